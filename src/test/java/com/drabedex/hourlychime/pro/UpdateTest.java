/*
 * Tests the version check made at start, its dialogs and the package download, against a
 * MockWebServer on port 8765. The dispatcher answers the version file, the changelog and the
 * package, and gives 404 for anything else. The flags shortBody and noLink change the answers and
 * are set at the start of a test, before launch. The check and download run off the main thread,
 * so waitFor sleeps and runs the main looper until the expected dialog or started activity
 * appears. The dialogs are found by tag: "s" for the offer, "r" for the store offer and "x" for
 * the failure.
 */
package com.drabedex.hourlychime.pro;

import static com.drabedex.hourlychime.pro.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import app.res2.ViewIds;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The version check at start against the update server (a MockWebServer at the address the
 * setting toymhbkehLkzyPzs names, 127.0.0.1:8765), its changelog dialog and the package download.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The bytes served as the package, compared byte for byte with the saved file.
     */
    static final byte[] APK = "PK-the-new-package".getBytes(StandardCharsets.US_ASCII);
    MockWebServer server = new MockWebServer();
    boolean shortBody;
    boolean noLink;
    /**
     * Volatile because the server's thread increments it while the test thread reads it.
     */
    volatile int versionChecks;

    /** The server's text files are UTF-16 with a byte-order mark. */
    static MockResponse text(String s) {
        // Encoding with UTF_16 in Java writes the mark followed by big-endian text.
        return new MockResponse().setBody(new Buffer().write(s.getBytes(StandardCharsets.UTF_16)));
    }

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                switch (r.getPath()) {
                    case "/appversion.txt":
                        versionChecks++;
                        // Offers versionCode 130200; the link points back at this server's
                        // /update.apk unless noLink drops it.
                        return text("{\"versionName\":\"13.2.0\",\"versionCode\":130200" + (noLink ? "}" : ",\"link\":\"" + server.url("/update.apk") + "\"}"));
                    case "/changelog_en.json":
                        // Only the 13.2.0 entry is expected in the dialog; the 13.1.0 entry must
                        // not appear.
                        return text("{\"versions\":[{\"versionCode\":130200,\"versionName\":\"13.2.0\",\"changeLog\":\"Quieter nights\"},"
                                + "{\"versionCode\":130100,\"versionName\":\"13.1.0\",\"changeLog\":\"Old news\"}]}");
                    case "/update.apk":
                        MockResponse apk = new MockResponse().setBody(new Buffer().write(APK));
                        // announces more bytes than it sends
                        return shortBody ? apk.setHeader("Content-Length", APK.length + 10).setSocketPolicy(SocketPolicy.DISCONNECT_AT_END) : apk;
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        // Fixed port, because the app reads this address from its setting.
        server.start(8765);
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        // Reports the active network as Wi-Fi.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        quietDevice();
    }

    @After
    public void stop() throws Exception {
        // Freeing the port lets the next test start the server on 8765 again.
        server.shutdown();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds; if the condition still fails after
        // that, the assertion fails the test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static ProMainActivity launchAndWaitForTheOffer() throws Exception {
        ProMainActivity a = launch().get();
        waitFor(() -> dialog(a, "s") != null);
        return a;
    }

    @Test
    public void newerVersionShowsItsChangelog() throws Exception {
        ProMainActivity a = launchAndWaitForTheOffer();
        String message = ((TextView) dialogView(a, "s").findViewById(ViewIds.drabedexDialog_message)).getText().toString();
        assertTrue(message, message.contains("13.2.0\nQuieter nights"));
        assertFalse(message, message.contains("Old news"));
        // The offered versionCode is recorded under "a" in the preference file "cxappver".
        assertEquals(130200, a.getSharedPreferences("cxappver", 0).getInt("a", 0));

        // started again within three days: no new version check, and the offer just shown is not repeated
        ProMainActivity again = launch().get();
        // A fixed pause, since a correct second start shows nothing to wait for; the counter must
        // still read 1.
        Thread.sleep(200);
        idle();
        assertEquals(1, versionChecks);
        assertNull(dialog(again, "s"));
    }

    @Test
    public void withoutADownloadLinkTheOfferOpensTheStore() throws Exception {
        noLink = true;
        ProMainActivity a = launch().get();
        // Without a link, the offer appears as dialog "r", and its positive button opens the store
        // page for the app's package.
        waitFor(() -> dialog(a, "r") != null);
        // Clearing first makes the next started activity the one from the tap.
        shadowOf(app()).clearNextStartedActivities();
        tap(dialogView(a, "r"), ViewIds.drabedexDialog_btnPositive);
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(app()).getNextStartedActivity().getDataString());
    }

    /**
     * Two distinct signatures, one for the app and one for a foreign signer.
     */
    static final Signature OURS = new Signature("30820122"), THEIRS = new Signature("30820133");

    /** The app is signed by OURS; the package the server hands out is read as signed by the given signer. */
    static File served(Signature signer) {
        PackageManager pm = app().getPackageManager();
        // The installed app is given OURS, and the archive info registered at the save path
        // reports the chosen signer, so the test controls the signature comparison.
        shadowOf(pm).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{OURS};
        File saved = new File(app().getFilesDir(), "update.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = new Signature[]{signer};
        shadowOf(pm).setPackageArchiveInfo(saved.getAbsolutePath(), archive);
        return saved;
    }

    /** Taps "download" on the offer and waits until the task ends: the installer opens or the failure message shows. */
    static void download(ProMainActivity a) throws Exception {
        shadowOf(app()).clearNextStartedActivities();
        tap(dialogView(a, "s"), ViewIds.drabedexDialog_btnPositive);
        // Stops on either result: an activity start means the installer, and dialog "x" means the
        // download was refused.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null || dialog(a, "x") != null);
    }

    @Test
    public void downloadSavesThePackageAndOpensTheInstaller() throws Exception {
        // Clears the cached paths so the content URI resolves against this test's files directory.
        freshFileProvider();
        File saved = served(OURS);
        ProMainActivity a = launchAndWaitForTheOffer();
        download(a);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI under the authority "<package>.fileprovider", not a
        // file path.
        assertEquals("content://" + a.getPackageName() + ".fileprovider/files/update.apk", install.getDataString());
        assertArrayEquals(APK, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void downloadSignedByAnotherIsRefused() throws Exception {
        served(THEIRS);
        ProMainActivity a = launchAndWaitForTheOffer();
        download(a);
        // A refused download shows the failure dialog and starts nothing.
        assertNotNull(dialog(a, "x"));
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void downloadShorterThanAnnouncedIsRefused() throws Exception {
        shortBody = true;
        served(OURS);
        ProMainActivity a = launchAndWaitForTheOffer();
        download(a);
        assertNotNull(dialog(a, "x"));
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }
}
