/*
 * Task that registers a chime group's ids with the TTS file registry and builds a ChimeRepository
 * from those ids, the group ids, the registry and the shared text cache. It then has the voice
 * settings fragment speak that repository by default, but only while the fragment is alive.
 */
package app.settings2;

import app.chime.data.ChimeRepository;
import app.chime.export.ChimeGroup;
import app.workout.speech.TtsFileRegistry;
import app.workout.speech.TtsTextCache;

public final class DeferredLoadRunnable implements Runnable {

    public DeferredLoadRunnable(VoiceSettingsFragment voiceSettingsFragment, ChimeGroup chimeGroup) {
        this.fragment = voiceSettingsFragment;
        this.chimeGroup = chimeGroup;
    }

    @Override
    public final void run() {
        // Nothing is registered or spoken once the fragment is no longer alive.
        if(!fragment.isAlive()) {
            return;
        }
        ChimeGroup chimeGroup = this.chimeGroup;
        TtsFileRegistry fileRegistry = TtsFileRegistry.registerFiles(fragment.getActivity(), chimeGroup.chimeIds);
        TtsTextCache textCache = TtsTextCache.getInstance(fragment.getActivity());
        // The flag is set before speakDefault, which hands the repository to
        // permissionHelper.speakDefault.
        fragment.permissionHelper.dismissOnEnd = true;
        fragment.speakDefault(new ChimeRepository(chimeGroup.chimeIds, chimeGroup.groupIds,
                fileRegistry,
                textCache));
    }

    public final VoiceSettingsFragment fragment;
    public final ChimeGroup chimeGroup;
}
