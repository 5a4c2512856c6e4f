/*
 * Checks which locales the translations screen lists, served by a MockWebServer on port 8087.
 * Before each test a connected Wi-Fi network is faked, the manifest's network permissions are
 * granted, the cached table is cleared and the server starts. After each test the server shuts
 * down. Each test queues one response, starts the app, opens the screen and reads locale names
 * from its adapter. An error response leads to the five bundled locales, each with a flag image,
 * plus a screenshot. A UTF-16 JSON body leads to its two locales, in served order.
 */
package com.drabedex.hourlychime.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.chime.ui.MainActivityBase;
import translation.AppTranslations;
import translation.TranslationAdapter;
import translation.TranslationsFragment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The translations screen (type 7) loads its table from the translations server, else the bundled one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranslationsTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh server.
     */
    final MockWebServer server = new MockWebServer();

    @Before
    public void onWifiWithServer() throws Exception {
        Context c = App.context();
        // Reports a network that is connected and available, of type Wi-Fi with subtype 0.
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // install-time permissions of the manifest, as a device grants them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // the table loaded by an earlier test of this JVM is kept in the app-wide holder
        AppTranslations.instance.translations = null;
        // A fixed port: start() throws if another process holds it. The bundled-table test asserts
        // that the app's request arrives here.
        server.start(8087);
    }

    @After
    public void stopServer() throws Exception {
        // Frees the port for the next test's server.
        server.shutdown();
    }

    static List<String> shownLocales(MainActivityBase activity) throws InterruptedException {
        TranslationsFragment screen = (TranslationsFragment) App.open(activity, 7);
        // Either outcome ends loading: an adapter is set, or the empty view shows.
        App.until(() -> screen.views.recyclerView.getAdapter() != null || screen.views.emptyView.getVisibility() == View.VISIBLE);
        TranslationAdapter adapter = (TranslationAdapter) screen.views.recyclerView.getAdapter();
        List<String> names = new ArrayList<>();
        // With no adapter, as when only the empty view showed, the result is an empty list.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            names.add(adapter.translations.get(i).getLocaleName());
        }
        return names;
    }

    @Test
    public void listsTheBundledTableWhenTheServerFails() throws Exception {
        // The one queued answer is an HTTP 500, so the app has to fall back to its bundled table.
        server.enqueue(new MockResponse().setResponseCode(500));
        MainActivityBase activity = App.start();
        assertEquals(List.of("English", "Deutsch", "Français", "Português (Brasil)", "Čeština"), shownLocales(activity));
        // takeRequest waits up to 5 s and gives null if no request came, which fails the test.
        assertEquals("/app_translation.json", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // Each row shows a flag
        RecyclerView list = activity.findViewById(R.id.app_translate_list);
        // Flags are checked only once the RecyclerView has laid out all five rows.
        App.until(() -> list.getChildCount() == 5);
        for (int i = 0; i < 5; i++) {
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.app_translate_imgFlag)).getDrawable());
        }
        // Needs an existing target/ directory, like Start's picture.
        Start.shot(activity, "target/translations.png");
    }

    @Test
    public void listsTheServedTableWhenTheServerAnswers() throws Exception {
        // Polski comes first in the body, so the expected order shows the list keeps the server's
        // order.
        String json = "{\"translations\":[{\"localeName\":\"Polski\",\"localeCode\":\"pl\",\"progress\":64.0,\"url\":\"/p/pl\"},"
                + "{\"localeName\":\"English\",\"localeCode\":\"en\",\"progress\":100.0,\"url\":\"/p/en\"}],\"date\":1}";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Java's UTF-16 encoder writes a byte order mark and then big-endian chars, so the app has
        // to accept that encoding for the assert to pass.
        body.write(json.getBytes(StandardCharsets.UTF_16));
        server.enqueue(new MockResponse().setBody(new Buffer().write(body.toByteArray())));
        MainActivityBase activity = App.start();
        assertEquals(List.of("Polski", "English"), shownLocales(activity));
    }
}
