/*
 * Base layout for preference rows that holds a key and two collaborators, a media player host and
 * an integer preference store, which subclasses provide through abstract getters.
 */
package ui.selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.sound.MediaPlayerServiceHost;

import chime.prefs.IntPrefStore;

public abstract class PreferenceLayout extends LinearLayout {
  public final MediaPlayerServiceHost mediaPlayerServiceActions;
  public final IntPrefStore countdownObserverTimes;
  public View         playButton;
  public String       key;

  public PreferenceLayout(Context c, AttributeSet attrs) {
    super(c, attrs);
    // These abstract getters run inside the superclass constructor, before any subclass field
    // initializers, so implementations must not rely on subclass instance state.
    mediaPlayerServiceActions = getMediaPlayerServiceActions();
    countdownObserverTimes = getCountdownObserverTimesProvider();
  }

  public abstract IntPrefStore getCountdownObserverTimesProvider();

  public abstract MediaPlayerServiceHost getMediaPlayerServiceActions();

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }
}
