/*
 * Carries a load result from the executor thread to the handler thread and hands it to the task's
 * callback.
 */
package translation;

public final class LoadCallbackRunnable implements Runnable {
  public final LoadTask loadTask;
  public final TranslationSet translations;

  public LoadCallbackRunnable(LoadTask loadTask, TranslationSet translations) {
    this.loadTask = loadTask;
    this.translations = translations;
  }

  @Override
  public final void run() {
    loadTask.callback.onLoaded(translations);
  }
}
