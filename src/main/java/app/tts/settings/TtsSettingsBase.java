/*
 * Abstract subclass of SoundPathStore that declares no members.
 */
package app.tts.settings;

import chime.prefs.SoundPathStore;

public abstract class TtsSettingsBase extends SoundPathStore
{
}
