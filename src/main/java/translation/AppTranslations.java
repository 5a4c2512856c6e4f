/*
 * Holds the app-wide translation state and loads the translation list off the calling thread. A
 * TranslationLoader runs on the single-thread executor and fetches a TranslationSet through
 * JsonLoader, with HTTP listed before bundled assets. It stores the result, or null on failure, in
 * the owner's translations field and posts the callback to the owner's Handler. Callers reach this
 * state through the static instance.
 */
package translation;

import android.content.Context;
import android.os.Handler;

import com.drabedex.utils.json.JsonLoader;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import network.NetworkUtils;

public final class AppTranslations {
  public static AppTranslations instance;
  /**
   * With a single worker thread, queued loads run one after another and never concurrently.
   */
  public final ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Created in the constructor, so callbacks are posted to the looper of the thread that
   * constructs this object.
   */
  public final Handler handler;

  public final Locale locale;
  public final String url;
  /**
   * Cache timeout in milliseconds.
   */
  public final long cacheTimeout = 7 * 24 * 60 * 60 * 1000;
  /**
   * Null until a load succeeds, and set back to null after a failed load so that the next request
   * loads again.
   */
  public TranslationSet translations;
  public final boolean cacheEnabled;

  public AppTranslations(String url, Locale locale) {
    this.url = url;
    this.locale = locale;
    this.cacheEnabled = true;
    this.handler = new Handler();
  }

  public interface TranslationLoadCallback {
    void onLoaded(TranslationSet translationSet);
  }

  public abstract class TranslationLoader implements Runnable {
    public final Context context;

    public TranslationLoader(Context context) {
      this.context = context;
    }

    @Override
    public final void run() {
      try {
        long t1 = System.currentTimeMillis();
        JsonLoader loader = new JsonLoader(context, JsonLoader.Source.HTTP, JsonLoader.Source.ASSETS) {
          @Override
          public final boolean checkConnection(JsonLoader.Source source) {
            // Disable network if the connection is bad
            if (source == JsonLoader.Source.HTTP) {
              // HTTP is allowed only for grades 3 and 4, while every other source is always
              // allowed.
              int quality = NetworkUtils.getConnectionQuality(TranslationLoader.this.context);
              // HTTP is skipped when offline (quality 1) or on a slow mobile link (quality 2).
              boolean isBad = quality == 1 ||
                  quality == 2;

              return !isBad;
            }
            return true;
          }
        };
        loader.setHttpRootUrl(url);
        loader.setUseGzip(true);
        // cacheTimeout is 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, or seven days, which fits in
        // an int, so this cast keeps the value.
        loader.setOfflineCacheTimeout(((int) cacheTimeout));
        loader.setOfflineCacheEnabled(cacheEnabled);

        TranslationSet translationSet = (TranslationSet) loader.getObject(TranslationSet.class);
        if (translationSet != null) {
          long t2 = System.currentTimeMillis();
        }

        // run relies on this object being a LoadTask to reach the owner and the callback, so
        // TranslationLoader is used through LoadTask.
        LoadTask loadTask = (LoadTask) this;
        AppTranslations owner = loadTask.owner;
        owner.translations = translationSet;

        if (loadTask.callback != null) {
          // The callback is posted rather than called directly, so it runs on the handler's thread
          // and not on the executor thread.
          owner.handler.post(new LoadCallbackRunnable(loadTask, translationSet));
        }
      } catch (Exception t) {
        t.printStackTrace();

        LoadTask loadTask = (LoadTask) this;
        AppTranslations owner = loadTask.owner;
        owner.translations = null;

        if (loadTask.callback != null) {
          owner.handler.post(new LoadCallbackRunnable(loadTask, null));
        }
      }
    }
  }
}
