/*
 * A preference row that pairs an editable text-to-speech text with a play button. When the text
 * changes, the sound file stored for that key is deleted and the key's stored int is reset to 0.
 * The TtsEngineCallback is then asked to generate speech for the new text, and only after that is
 * any outside change listener told. The play button starts a service with the key's sound path and
 * playback options. A TtsEngineCallback must be set before the view is attached. Listeners are
 * wired in onAttachedToWindow and removed in onDetachedFromWindow.
 */
package ui.selector;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.drabedex.hourlychime.application.ChimeApplication;
import com.drabedex.hourlychime.view.TtsSoundSelector;
import com.drabedex.preference.EditTextPreference;
import com.drabedex.preference.PreferenceClickListener;

import app.chime.data.ChimeRepository;
import com.drabedex.preference.LayoutIds;
import app.chime.res.ThemeColorResources;
import app.res2.ViewIds;
import app.sound.SoundService;
import app.sound.StreamTypes;

import chime.prefs.SoundPathStore;

import util.ResourceStrings;

import app.alarm.AlarmSettings;
import callbacks.TtsEngineCallback;

import java.io.File;

public abstract class TtsSoundSelectorBase extends PreferenceLayout implements SharedPreferences.OnSharedPreferenceChangeListener {
  public final PlayClickListener                   playClickListener;
  public final EditTextPreference                  ttsTextPreference;
  public SoundPathStore countdownSoundProvider;
  public OnSharedPreferenceChangeListener   preferenceChangedListener;
  public PreferenceClickListener            preferenceClickListener;
  public TtsEngineCallback ttsGeneratorActions;

  public TtsSoundSelectorBase(Context context, AttributeSet attrs) {
    super(context, attrs);
    playClickListener = new PlayClickListener();
    ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
        inflate(LayoutIds.cx_view_ttssoundselector_material, this);
    countdownSoundProvider = getCountdownSoundProvider();
    playButton = findViewById(ViewIds.soundSelector_btnPlay);
    ttsTextPreference = (EditTextPreference) findViewById(ViewIds.ttsSoundSelector_edtTtsText);
    // Turning off state saving stops the inner preference view from saving or restoring its own
    // state by view ID, which would clash when several selectors with the same inflated IDs share
    // one hierarchy.
    ttsTextPreference.setSaveEnabled(false);
    findViewById(ViewIds.ttsSoundSelector_divider).setBackgroundResource(ThemeColorResources.cx_list_divider_material_light);
  }

  public abstract SoundPathStore getCountdownSoundProvider();

  public String getText() {
    return ttsTextPreference.getText();
  }

  public String getTitle() {
    return ttsTextPreference.getTitle();
  }

  public String getTtsTextToGenerate() {
    return ttsTextPreference.getText();
  }

  @Override
  public final void onAttachedToWindow() {
    // Attaching without a callback fails at once, because a later text change would otherwise have
    // nothing to generate speech with.
    if (ttsGeneratorActions == null) {
      throw new IllegalStateException("TtsSoundSelector with key'" + key + "' must have TtsGeneratorActions set");
    } else {
      playButton.setOnClickListener(playClickListener);
      if (preferenceClickListener != null) {
        // The click listener is only applied here, so a listener set after attachment takes effect
        // on the next attach.
        ttsTextPreference.setOnPreferenceClickListener(preferenceClickListener);
      }
      ttsTextPreference.setOnPreferenceChangedListener(this);
      super.onAttachedToWindow();
    }
  }

  @Override
  public final void onDetachedFromWindow() {
    playButton.setOnClickListener(null);
    ttsTextPreference.setOnPreferenceChangedListener(null);
    super.onDetachedFromWindow();
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // The key parameter here is the changed preference's key. It shadows the field of the same
    // name. delete's result is ignored, so a file that does not exist is not an error.
    File soundFile = new File(countdownSoundProvider.getSoundPath(key));
    soundFile.delete();
    countdownObserverTimes.putClampedInt(0, key);
    // The repository is built from one-element arrays that pair the changed key with the current
    // text, so one sound is generated per change.
    ttsGeneratorActions.speakDefault(new ChimeRepository(new String[]{key}, new String[]{getTtsTextToGenerate()}, countdownSoundProvider, countdownObserverTimes));
    if (preferenceChangedListener != null) {
      preferenceChangedListener.onSharedPreferenceChanged(sharedPreferences, key);
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    ttsTextPreference.setEnabled(enabled);
    playButton.setEnabled(enabled);
    super.setEnabled(enabled);
  }

  @Override
  public void setKey(String key) {
    super.setKey(key);
    // The field is read after super.setKey has stored it, keeping the inner preference's key equal
    // to this row's key.
    ttsTextPreference.setKey(this.key);
  }

  public void setOnPreferenceChangedListener(OnSharedPreferenceChangeListener listener) {
    preferenceChangedListener = listener;
  }

  public void setOnPreferenceClickListener(PreferenceClickListener listener) {
    preferenceClickListener = listener;
  }

  public void setSummary(String summary) {
    ttsTextPreference.setSummary(summary);
  }

  public void setTag(String tag) {
    ttsTextPreference.setTag(tag);
  }

  public void setText(String newText) {
    ttsTextPreference.setText(newText);
  }

  public void setTitle(String title) {
    ttsTextPreference.setTitle(title);
  }

  public void setTtsGeneratorActions(TtsEngineCallback actions) {
    ttsGeneratorActions = actions;
  }

  private final class PlayClickListener implements OnClickListener {
    public final void onClick(View v) {
      // The cast requires the media player host supplied by the subclass to be a TtsSoundSelector;
      // any other host throws ClassCastException on click.
      TtsSoundSelector m = (TtsSoundSelector) mediaPlayerServiceActions;
      Context context = getContext();
      // These static SoundService flags are set before the intent is sent, so they apply to the
      // playback this intent starts.
      SoundService.destroyRequested = true;
      SoundService.failOnMissingFile = false;
      SoundService.keepPlayer = false;
      Intent intent = new Intent(context, ChimeApplication.instance.config.alarmReceiverClass);
      intent.setAction(ResourceStrings.createMediaPlayerActions(context).getPlayAction());
      intent.putExtra("INTENT_SongPath", countdownSoundProvider.getSoundPath(key));
      // Volume is sent only when the chime status is 0.
      if(m.chime.status == 0) {
        intent.putExtra("INTENT_SongVolume", m.chime.volume);
      }
      // When the status is 0 and alternate-stream mode is on, the notification-percentage stream
      // type is sent. Otherwise the status value itself goes out as the stream type, for example a
      // status of 3 sends stream type 3.
      if(m.chime.status == 0 &&
          AlarmSettings.useAlternateStream(context)) {
        intent.putExtra("INTENT_StreamType",
            StreamTypes.STREAM_TYPE_PERCENTAGE_NOTIFICATION.value);
      } else {
        intent.putExtra("INTENT_StreamType", m.chime.status);
      }
      intent.putExtra("INTENT_Looping", false);
      intent.putExtra("INTENT_Increasing", false);
      AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      // A silent ringer always suppresses vibration. Otherwise bit 0x10 of the chime flags decides
      // it.
      if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
        intent.putExtra("INTENT_Vibrate", false);
      } else {
        intent.putExtra("INTENT_Vibrate", m.chime.flags.hasFlag(0x10L));
      }
      // The service is started from the application context, so playback is not tied to this
      // view's lifetime.
      context.getApplicationContext().startService(intent);
    }
  }
}
