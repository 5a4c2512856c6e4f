/*
 * A TTS sound selector tied to a chime alarm. Countdown times come from the per-context
 * TtsTextCache instance, and countdown sounds come from TtsFileRegistry, built from the alarm's
 * label keys. The selector also acts as its own media player host. Until setChime is called, the
 * sound provider is null.
 */
package com.drabedex.hourlychime.view;

import android.content.Context;
import android.util.AttributeSet;

import app.sound.MediaPlayerServiceHost;

import app.chime.res.ThemeColorResources;
import app.res2.ViewIds;

import app.workout.speech.TtsFileRegistry;
import app.workout.speech.TtsTextCache;

import chime.prefs.IntPrefStore;
import chime.prefs.SoundPathStore;

import ui.selector.TtsSoundSelectorBase;

import app.chime2.ChimeAlarm;

public class TtsSoundSelector extends TtsSoundSelectorBase implements MediaPlayerServiceHost {
    public ChimeAlarm chime;

    public TtsSoundSelector(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The divider's background is set after the parent constructor has run, because the view
        // is looked up by id and must already exist.
        int i = ThemeColorResources.cx_list_divider_material_dark;
        findViewById(ViewIds.ttsSoundSelector_divider).setBackgroundResource(i);
    }

    @Override
    public IntPrefStore getCountdownObserverTimesProvider() {
        return TtsTextCache.getInstance(getContext());
    }

    @Override
    public SoundPathStore getCountdownSoundProvider() {
        ChimeAlarm chimeAlarm = this.chime;
        if (chimeAlarm == null) {
            // If no chime has been set yet, there is no sound provider, and callers get null.
            return null;
        }
        // Each call registers the files for every key in the chime's labels again. The result is
        // not kept in this class.
        return TtsFileRegistry.registerFiles(getContext(), chimeAlarm.labels.getAllKeys());
    }

    @Override
    public MediaPlayerServiceHost getMediaPlayerServiceActions() {
        return this;
    }

    public void setChime(ChimeAlarm chimeAlarm) {
        this.chime = chimeAlarm;
    }

    /**
     * This writes the inherited field directly. The getter above does not read it.
     */
    public void setCountdownSoundProvider(SoundPathStore soundPathStore) {
        this.countdownSoundProvider = soundPathStore;
    }
}
