package app.tts.settings;

/**
 * Posted to a Handler, so the controller refreshes after the current call has returned.
 */
public final class SettingsRefresher implements Runnable {
    public final TtsSettingsController controller;

    public SettingsRefresher(TtsSettingsController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.refresh();
    }
}
