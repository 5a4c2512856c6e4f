package callbacks;

import app.purchase.ui.AppUpdateHelper;

/**
 * The outcome of a speech file generation.
 */
public interface TtsSettingsListener {

    /**
     * The Huawei ML TTS build needs a network connection, and there is none; nothing was
     * generated.
     */
    void onHuaweiUnsupported();

    /**
     * Every text was handed to the engine; result holds the generated keys (kind 2).
     */
    void onGenerationDone(AppUpdateHelper result);
}
