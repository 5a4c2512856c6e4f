/*
 * Holds one engine voice with the flags attachVoices read from its feature strings.
 */
package tts;

import android.annotation.TargetApi;
import android.speech.tts.Voice;

@TargetApi(21)
public final class VoiceEntry {
    public boolean installed;
    public Voice voice;
    public boolean legacySetLanguage;
    public boolean male;
    public boolean female;
}
