/*
 * Shows a dialog preference for choosing an audio file from a media list that loads in the
 * background, with search, sort, storage filter, and a system document chooser as another way to
 * pick a file. A choice is made in two stages: pendingRingtonePath and pendingRingtoneTitle hold
 * what is picked while the dialog is open, and onDialogClosed copies them into ringtonePath and
 * ringtoneTitle and saves them only on a positive result. Every load goes through MediaLoadTask,
 * and its listeners push the results into the one RingtoneAdapter that this object owns.
 * setMediaPlayerActions and setMediaPlayerSate must be called before the dialog is shown, because
 * onViewShown throws otherwise. setKey reads the stored title, path, sort and storage, and the
 * saved state carries both the committed and the pending values across recreation.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.R;

import app.dialog.DialogViewListener;

import preference.adapters.RingtoneAdapter;

import audio.SongInfo;

import sound.MediaPlayerActions;
import sound.MediaPlayerState;
import app.sound.StreamTypes;

import filter.MediaFilter;

import app.media.MediaLoadTask;
import app.media.SongsLoadedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own dialog view listener and as the editor action listener of the search field.
 */
public class RingtonePreference extends DialogPreference implements DialogViewListener, TextView.OnEditorActionListener {
  public EditText searchEdit;

  public RecyclerView recyclerView;

  /**
   * Holds the latest full or search result. setSongsList makes this field and the adapter's songs
   * point to the same list.
   */
  public List<SongInfo> songs;

  public Fragment fragment;

  /**
   * When this is set, queryRingtones adds it to the task's pendingSongs before each full load.
   */
  public SongInfo defaultSound;

  public MediaFilter.MediaSource storage;

  /**
   * Holds the title picked in the open dialog. setSelectedSongText overwrites it as well, even
   * with null or an empty string.
   */
  public String pendingRingtoneTitle;

  /**
   * Holds the path picked but not yet committed. onDialogClosed either copies it into ringtonePath
   * or resets it from ringtonePath.
   */
  public String pendingRingtonePath;

  public String ringtoneTitle;

  public String ringtonePath;

  /**
   * Passed as the filter's sortOrder. setKey defaults it to "", and SortMenuItemListener sets
   * "title", "artist", "duration" or "".
   */
  public String sortBy;

  public ProgressBar progressBar;

  public View searchContainer;

  public ImageView sortButton;

  public ImageView storageButton;

  public View buttonsContainer;

  /**
   * Starts at -1 and is passed to the search and clear-search filters only, not to the
   * MediaFilter() used for full loads.
   */
  public long maxDuration;

  public int volume;

  public boolean increasing;

  public boolean repeating;

  public final RingtoneAdapter mediaPlayerAdapter;

  public MediaPlayerActions mediaPlayerActions;

  public StreamTypes streamType;

  public int increasingStartValue;

  public int increasingTime;

  public RingtonePreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    volume = 100;
    increasing = false;
    repeating = false;
    maxDuration = -1;
    increasingStartValue = 0;
    increasingTime = 60000;
    streamType = StreamTypes.STREAM_TYPE_PERCENTAGE;
    // The context is cast to FragmentActivity, so building this preference in any other kind of
    // context throws ClassCastException.
    mediaPlayerAdapter = new RingtoneAdapter(this, (FragmentActivity) getContext());

    setDialogLayoutResource(R.layout.preference_dialog_ringtone);

    // Registers this object so that onViewCreated and onViewShown run for the dialog's view.
    setDialogBuildListener(this);
    customDialog.matchWidth = true;
    customDialog.panelBackgroundStyled = true;
    customDialog.compactTitle = true;
    customDialog.noListBottomPadding = true;
    customDialog.noSidePadding = true;
  }

  /**
   * Replaces the button row with the search row, then focuses the field and asks for the soft
   * keyboard.
   */
  public final View.OnClickListener searchClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      buttonsContainer.setVisibility(View.GONE);
      searchContainer.setVisibility(View.VISIBLE);
      searchEdit.requestFocus();
      ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
          searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }
  };

  /**
   * Dismisses the dialog before opening the chooser. The result comes back with request code 3333,
   * to the fragment if one was set, otherwise to the context, which must then be an Activity.
   */
  public final View.OnClickListener loadClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      customDialog.dialog.dismiss();
      if (fragment != null) fragment.startActivityForResult(Intent.createChooser(
          getSelectAudioIntent(),
          getResources().getString(R.string.ringtonePreference_selectFile)), 3333);
      else ((Activity) getContext()).startActivityForResult(Intent.createChooser(
          getSelectAudioIntent(),
          getResources().getString(R.string.ringtonePreference_selectFile)), 3333);
    }
  };

  /**
   * Completes a full load. The recyclerView check covers the case where no dialog view has been
   * created yet, and the selection is applied after the list is set.
   */
  public final SongsLoadedListener songsLoadedCallback = new SongsLoadedListener() {
    @Override
    public void onSongsLoaded(ArrayList<SongInfo> songs) {
      if (recyclerView != null) {
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
      }
      setControlStateAfterAllRingtonesWereLoaded(songs);
    }
  };

  public final SortClickListener sortClickListener = new SortClickListener(this);

  public final StorageClickListener storageClickListener = new StorageClickListener(this);

  /**
   * Search results only replace the list. The current selection is neither reloaded nor reapplied.
   */
  public final SongsLoadedListener songsSearchCallback = new SongsLoadedListener() {
    @Override
    public void onSongsLoaded(ArrayList<SongInfo> songs) {
      setSongsList(songs);
    }
  };

  /**
   * When the field holds text, a tap clears it and reloads the list without a search filter. When
   * the field is already empty, a tap closes the search row and hides the keyboard.
   */
  public final View.OnClickListener clearSearchListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      if (searchEdit.getText() == null || searchEdit.getText().length() <= 0) {
        buttonsContainer.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.GONE);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
        return;
      }
      // setText also fires searchTextWatcher, so a "%%" search starts alongside the load below.
      searchEdit.setText("");
      MediaFilter query = new MediaFilter("title != ? AND album != ?", MediaFilter.defaultArgs,
          maxDuration);
      query.sortOrder = sortBy;
      query.mediaSource = storage;
      MediaLoadTask mediaLoadTask = new MediaLoadTask(query, getContext());
      mediaLoadTask.listeners.add(songsSearchCallback);
      mediaLoadTask.execute();
    }
  };

  /**
   * Every text change, including programmatic ones, starts a new search task.
   */
  public final TextWatcher searchTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      searchRingtones();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
  };

  /**
   * setRingtone uses this when it is called before any list has loaded, so the title can be
   * resolved once the media query returns.
   */
  public final SongsLoadedListener ringtoneNameCallback = new SongsLoadedListener() {
    @Override
    public void onSongsLoaded(ArrayList<SongInfo> songs) {
      setRingtoneNameFromRingtonePath(songs);
    }
  };

  /**
   * Scans the list in order and returns the first entry whose path matches exactly. It returns
   * null for a null list, a null or empty path, or no match.
   */
  public static SongInfo findRingtoneByPath(String path, List<SongInfo> songs) {
    if (songs != null && !TextUtils.isEmpty(path)) {
      for (int i = 0; i < songs.size(); i++) {
        if (path.equals(songs.get(i).path)) return songs.get(i);
      }
    }
    return null;
  }

  private void setControlStateAfterAllRingtonesWereLoaded(List<SongInfo> songs) {
    setSongsList(songs);
    // This is true only when both paths are set and they differ, meaning an uncommitted pick
    // exists. For example, with ringtonePath "/a.mp3" and pendingRingtonePath "/b.mp3", "/b.mp3"
    // is loaded and selected; with an empty pending path, the committed one is used.
    boolean hasLoadedState = !TextUtils.isEmpty(pendingRingtonePath)
        && !TextUtils.isEmpty(ringtonePath)
        && !pendingRingtonePath.equals(ringtonePath);

    if (!hasLoadedState) {
      loadRingtone(ringtonePath, ringtoneTitle);
      mediaPlayerAdapter.selectSong(ringtonePath);
    } else {
      loadRingtone(pendingRingtonePath, pendingRingtoneTitle);
      mediaPlayerAdapter.selectSong(pendingRingtonePath);
    }
    // Without a stored title, one is derived from the list or the file name, and that step also
    // saves it.
    if (TextUtils.isEmpty(ringtoneTitle)) {
      setRingtoneNameFromRingtonePath(songs);
    }
  }

  /**
   * The fallback title is the last path segment, e.g. "/sdcard/Music/bell.mp3" gives "bell.mp3".
   * For "/" split yields no parts, so the whole path is used. Nothing changes while ringtonePath is
   * empty.
   */
  private void setRingtoneNameFromRingtonePath(List<SongInfo> songs) {
    if (TextUtils.isEmpty(ringtonePath)) return;
    SongInfo song = findRingtoneByPath(ringtonePath, songs);
    String title = "";
    if (song != null) {
      title = song.title;
    }
    // A listed title wins over the file name. Both titles, the subtitle, the saved preferences and
    // the summary all change here, outside the dialog's commit step.
    if (!TextUtils.isEmpty(title)) {
      ringtoneTitle = title;
      pendingRingtoneTitle = title;
    } else {
      String[] pathParts = ringtonePath.split(File.separator);
      if (pathParts.length > 0) {
        pendingRingtoneTitle = pathParts[pathParts.length - 1];
        ringtoneTitle = pendingRingtoneTitle;
      } else {
        ringtoneTitle = ringtonePath;
        pendingRingtoneTitle = ringtonePath;
      }
    }
    setSelectedSongText(ringtoneTitle);
    saveRingtonePrefs(ringtoneTitle, ringtonePath);
    setSummary(ringtoneTitle);
  }

  private void setSongsList(List<SongInfo> songs) {
    this.songs = songs;
    RingtoneAdapter adapter = mediaPlayerAdapter;
    if (adapter != null) {
      adapter.songs = songs;
      adapter.notifyDataSetChanged();
    }
    // Rebinds the adapter and scrolls to the committed path with the new list.
    refreshSongsView();
  }

  @Override
  public final void onViewCreated(View view) {
    progressBar = (ProgressBar) view.findViewById(R.id.ringtones_barLoading);
    recyclerView = (RecyclerView) view.findViewById(R.id.ringtones_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // The orientation argument 1 is DividerItemDecoration.VERTICAL, matching the vertical
    // LinearLayoutManager.
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), 1);
    recyclerView.addItemDecoration(dividerItemDecoration);
    searchEdit = (EditText) view.findViewById(R.id.cxPrefRingtones_edtSearch);
    searchEdit.setHint(getContext().getString(R.string.cx_preferences_ringtone_search));
    searchEdit.setOnEditorActionListener(this);
    searchEdit.addTextChangedListener(searchTextWatcher);
    ImageView buttonLoad = (ImageView) view.findViewById(R.id.ringtones_btnLoad);
    buttonLoad.setOnClickListener(loadClickListener);
    sortButton = (ImageView) view.findViewById(R.id.ringtones_btnSort);
    sortButton.setOnClickListener(sortClickListener);
    storageButton = (ImageView) view.findViewById(R.id.ringtones_btnStorage);
    storageButton.setOnClickListener(storageClickListener);
    ImageView searchButton = (ImageView) view.findViewById(R.id.ringtones_btnSearch);
    searchButton.setOnClickListener(searchClickListener);
    ImageView cancelCloseSearchButton = (ImageView) view.findViewById(R.id.ringtones_btnCancelCloseSearch);
    cancelCloseSearchButton.setOnClickListener(clearSearchListener);
    searchContainer = view.findViewById(R.id.ringtones_laySearchContainer);
    buttonsContainer = view.findViewById(R.id.ringtones_layButtonsContainer);
  }

  @Override
  public final void onViewShown(View view) {
    // Both the actions object and the adapter's playback state must be injected before the dialog
    // is shown.
    if (mediaPlayerActions == null || mediaPlayerAdapter.playbackController == null) {
      throw new IllegalStateException(
          new StringBuilder().append("Preference ").append(
              getClass().getName()).append(" has empty MediaPlayerActions (").append(mediaPlayerActions == null).append(")").append(
              " and/or MediaPlayerState objects (").append(mediaPlayerAdapter.playbackController == null).append(").").toString());
    }

    // With nothing loaded, a spinner shows and a full load starts, and songsLoadedCallback later
    // sets the list and the selection. Otherwise the cached list is reused right away.
    if (mediaPlayerAdapter.songs == null || mediaPlayerAdapter.getItemCount() == 0 || songs == null || songs.size() == 0) {
      recyclerView.setVisibility(View.GONE);
      progressBar.setVisibility(View.VISIBLE);
      MediaFilter query = new MediaFilter();
      query.sortOrder = sortBy;
      query.mediaSource = storage;
      queryRingtones(query);
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
      if (mediaPlayerAdapter != null) {
        mediaPlayerAdapter.songs = songs;
        mediaPlayerAdapter.notifyDataSetChanged();
      }
      refreshSongsView();

      // When the dialog was re-shown after recreation, the uncommitted pick is restored instead of
      // the committed one.
      if (showDialogOnRestore) {
        loadRingtone(pendingRingtonePath, pendingRingtoneTitle);
        mediaPlayerAdapter.selectSong(pendingRingtonePath);
      } else {
        loadRingtone(ringtonePath, ringtoneTitle);
        mediaPlayerAdapter.selectSong(ringtonePath);
      }
    }
    // The hardware volume keys adjust the stream that StreamTypes maps from streamType.
    customDialog.dialog.setVolumeControlStream(StreamTypes.toAudioStream(streamType));
    // This is cleared so that later openings select the committed ringtone.
    showDialogOnRestore = false;
  }

  public int getIncreasingStartValue() {
    return increasingStartValue;
  }

  public int getIncreasingTime() {
    return increasingTime;
  }

  public StreamTypes getMediaPlayerStreamType() {
    return streamType;
  }

  public String getRingtonePath() {
    return ringtonePath;
  }

  /**
   * Returns the same value as getRingtonePath.
   */
  @Deprecated
  public String getRingtoneUri() {
    return ringtonePath;
  }

  public String getSelectedSongText() {
    return ringtoneTitle;
  }

  public String getSortBy() {
    return sortBy;
  }

  public MediaFilter.MediaSource getStorage() {
    return storage;
  }

  public int getVolume() {
    return volume;
  }

  /**
   * On a positive result the pending pick is committed, saved, shown as the summary and reported
   * to the change listener. On a negative result the pending values are reset to the committed
   * ones. In both cases the service from mediaPlayerActions is stopped.
   */
  @Override
  public final void onDialogClosed(boolean positiveResultBool) {
    if (positiveResultBool) {
      ringtonePath = pendingRingtonePath;
      ringtoneTitle = pendingRingtoneTitle;
      saveRingtonePrefs(ringtoneTitle, ringtonePath);
      setSummary(ringtoneTitle);

      if (onPreferenceChangedListener != null) {
        onPreferenceChangedListener.onSharedPreferenceChanged(
            sharedPreferences, key);
      }
    } else {
      pendingRingtonePath = ringtonePath;
      pendingRingtoneTitle = ringtoneTitle;
    }

    Intent intent = new Intent(getContext(),
        mediaPlayerActions.getServiceClass());
    getContext().stopService(intent);
  }

  /**
   * Returns null for an empty path, and returns the listed entry unchanged when the path is found.
   * Otherwise it builds a SongInfo, sets it as the adapter's headerSong, and prepares a
   * MediaPlayer on the calling thread to read the duration. For example, "/sdcard/a/b.ogg" with no
   * title gets the title "b.ogg" and a duration string in milliseconds.
   */
  public final SongInfo loadRingtone(String path, String title) {
    SongInfo song;
    if (TextUtils.isEmpty(path)) return null;
    song = findRingtoneByPath(path, songs);
    if (song != null) {
      if (TextUtils.isEmpty(title)) {
        title = song.getTitle();
      }
      return song;
    }
    song = new SongInfo();
    song.path = path;
    if (TextUtils.isEmpty(title)) {
      String[] pathArray = path.split(File.separator);
      if (pathArray.length > 0) {
        song.title = pathArray[pathArray.length - 1];
      } else {
        song.title = path;
      }
    } else {
      song.title = title;
    }

    mediaPlayerAdapter.headerSong = song;
    MediaPlayer player = null;

    try {
      player = new MediaPlayer();
      player.setDataSource(path);
      player.prepare();
    } catch (Exception e) {
      e.printStackTrace();
      if (player != null) player.release();
      player = null;
    }

    if (player == null) {
      return song;
    }
    song.duration = Integer.toString(player.getDuration());
    player.release();
    return song;
  }

  /**
   * Results reach songsLoadedCallback, which sets the list and reapplies the selection.
   */
  public final void queryRingtones(MediaFilter query) {
    MediaLoadTask mediaLoadTask = new MediaLoadTask(query, getContext());
    if (defaultSound != null) {
      mediaLoadTask.pendingSongs.add(defaultSound);
    }
    mediaLoadTask.listeners.add(songsLoadedCallback);
    mediaLoadTask.execute();
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // A null event means the IME sent an action, so only actionId is checked below.
    int eventCode = event != null ? event.getKeyCode() : KeyEvent.KEYCODE_UNKNOWN;

    // Hardware Enter searches on key down only, but both the down and the up events are consumed.
    if (eventCode == KeyEvent.KEYCODE_ENTER) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        searchRingtones();
      }
      return true;
    }

    if (actionId == EditorInfo.IME_ACTION_DONE) {
      searchRingtones();
      ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
      return true;
    }

    // Returning false leaves any other action to the default handling.
    return false;
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event == null) {
      return super.onKeyDown(keyCode, event);
    }

    event.getAction();
    int eventCode = event.getKeyCode();

    // Back stops the media service.
    if (eventCode == KeyEvent.KEYCODE_BACK) {
      Intent previousVolumeKeyIntent = new Intent(getContext(), mediaPlayerActions.getServiceClass());
      getContext().stopService(previousVolumeKeyIntent);
    }

    // The call, end-call, home, camera and focus keys start the service with the action from
    // getIntentAction. Every key is then passed on to super.
    if (eventCode == KeyEvent.KEYCODE_CALL || eventCode == KeyEvent.KEYCODE_ENDCALL ||
        eventCode == KeyEvent.KEYCODE_HOME || eventCode == KeyEvent.KEYCODE_CAMERA ||
        eventCode == KeyEvent.KEYCODE_FOCUS) {
      Intent previousVolumeKeyIntent = new Intent(mediaPlayerActions.getIntentAction());
      previousVolumeKeyIntent.setClass(getContext(), mediaPlayerActions.getServiceClass());
      getContext().startService(previousVolumeKeyIntent);
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public final void onRestoreInstanceState(Parcelable state) {
    // The exact class is compared, so any other state type, including a subclass, goes straight to
    // super.
    if (state == null || !state.getClass().equals(SavedState.class)) {
      super.onRestoreInstanceState(state);
      return;
    }
    SavedState myState = (SavedState) state;
    Parcelable superState = myState.getSuperState();
    super.onRestoreInstanceState(superState);

    ringtoneTitle = myState.savedTitle;
    pendingRingtoneTitle = myState.savedPendingTitle;
    ringtonePath = myState.savedPath;
    pendingRingtonePath = myState.savedPendingPath;
    setSummary(ringtoneTitle);

    // If the dialog was open, the flag makes onViewShown select the pending pick, and the dialog
    // is re-shown from its saved state.
    if (superState != null && superState.getClass().equals(DialogPreference.SavedState.class)) {
      DialogPreference.SavedState superSavedState = (DialogPreference.SavedState) superState;
      if (superSavedState != null && superSavedState.dialogShowing) {
        showDialogOnRestore = true;
        customDialog.show(superSavedState.dialogState);
      }
    }
  }

  @Override
  public final Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState myState = new SavedState(superState);
    myState.savedTitle = ringtoneTitle;
    myState.savedPendingTitle = pendingRingtoneTitle;
    myState.savedPath = ringtonePath;
    myState.savedPendingPath = pendingRingtonePath;
    return myState;
  }

  /**
   * Carries the four title and path strings. The read order in the parcel constructor must match
   * the write order in writeToParcel: title, pending title, path, pending path.
   */
  public static class SavedState extends AbsSavedState {
    public String savedTitle;

    public String savedPendingTitle;

    public String savedPath;

    public String savedPendingPath;

    @TargetApi(24)
    public SavedState(Parcel parcel, ClassLoader loader) {
      super(parcel, loader);
      savedTitle = parcel.readString();
      savedPendingTitle = parcel.readString();
      savedPath = parcel.readString();
      savedPendingPath = parcel.readString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(savedTitle);
      dest.writeString(savedPendingTitle);
      dest.writeString(savedPath);
      dest.writeString(savedPendingPath);
    }

    public SavedState(Parcelable superState) {
      super(superState);
    }

    public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator() {
      @Override
      public SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
        return new SavedState(parcel, SavedState.class.getClassLoader());
      }

      @Override
      public SavedState createFromParcel(Parcel parcel) {
        return new SavedState(parcel, SavedState.class.getClassLoader());
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
  }

  public final void searchRingtones() {
    // Wraps the text for a SQL LIKE substring match over artist, display name, title and album.
    // For example, "bell" becomes "%bell%" in all four arguments, empty text gives "%%", and a
    // typed % or _ acts as a wildcard.
    String searchPattern = "%" + searchEdit.getText().toString() + "%";
    String[] args = {
        searchPattern, searchPattern, searchPattern, searchPattern
    };
    MediaFilter query = new MediaFilter(
        "artist like ? OR _display_name like ? " + "OR title like ? OR album like ?",
        args, maxDuration);
    query.sortOrder = sortBy;
    query.mediaSource = storage;
    MediaLoadTask mediaLoadTask = new MediaLoadTask(query, getContext());
    mediaLoadTask.listeners.add(songsSearchCallback);
    mediaLoadTask.execute();
  }

  /**
   * Nothing is written without a valid key. The key itself stores the save time in milliseconds,
   * next to "<key>_title" and "<key>_path". apply writes asynchronously.
   */
  public final void saveRingtonePrefs(String name, String path) {
    if (isKeyValid()) {
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
      editor.putLong(getKey(), System.currentTimeMillis());
      editor.putString(getKey() + "_title", name);
      editor.putString(getKey() + "_path", path);
      editor.apply();
    }
  }

  /**
   * Reattaches the adapter and scrolls to the row matching the committed path.
   */
  public final void refreshSongsView() {
    if (recyclerView != null) {
      recyclerView.setAdapter(mediaPlayerAdapter);
      int itemCount = mediaPlayerAdapter.getItemCount();
      if (mediaPlayerAdapter.songs != null && itemCount != 0) {
        RingtonePreference adapterPreference = mediaPlayerAdapter.preference;
        if (!TextUtils.isEmpty(adapterPreference.getRingtonePath())) {
          for (int songIndex = 0; songIndex < itemCount; songIndex++) {
            String ringtonePath = adapterPreference.getRingtonePath();
            String comparedPath = mediaPlayerAdapter.getSong(songIndex).path;
            if (comparedPath == null) {
              // A null row path is compared as "CODE_default_alarm", so that entry is found when
              // it is the committed path.
              comparedPath = "CODE_default_alarm";
            }
            if (ringtonePath.equals(comparedPath)) {
              recyclerView.scrollToPosition(songIndex);
              break;
            }
          }
        }
      }
    }
    // The subtitle shows the pending title only when a different pending path exists. Because
    // setSelectedSongText also writes pendingRingtoneTitle, the pending title is otherwise reset
    // to the committed one.
    setSelectedSongText(TextUtils.isEmpty(pendingRingtonePath) || pendingRingtonePath.equals(ringtonePath)
        ? ringtoneTitle : pendingRingtoneTitle);
  }

  public void setDefaultSound(SongInfo info) {
    defaultSound = info;
  }

  public void setFragment(Fragment fragment) {
    this.fragment = fragment;
  }

  public void setIncreasing(boolean increasing) {
    this.increasing = increasing;
  }

  public void setIncreasingStartValue(int increasingStartValue) {
    this.increasingStartValue = increasingStartValue;
  }

  public void setIncreasingTime(int increasingTime) {
    this.increasingTime = increasingTime;
  }

  @Override
  public void setKey(String key) {
    super.setKey(key);
    String lastSelectedRingtoneTitleKey = getKey() + "_title";
    // Both values are null on first use, so the summary starts as null.
    ringtoneTitle = sharedPreferences.getString(lastSelectedRingtoneTitleKey, null);
    setSummary(ringtoneTitle);
    String lastSelectedRingtonePathKey = getKey() + "_path";
    ringtonePath = sharedPreferences.getString(lastSelectedRingtonePathKey, null);
    sortBy = sharedPreferences.getString(getKey() + "_sortBy", "");
    // The storage defaults to "INTERNAL". Enum.valueOf throws IllegalArgumentException if the
    // stored name is not a MediaSource constant.
    storage = MediaFilter.MediaSource.valueOf(
        sharedPreferences.getString(getKey() + "_storage", "INTERNAL"));
  }

  public void setMediaPlayerActions(MediaPlayerActions actions) {
    mediaPlayerActions = actions;
    // The adapter receives the same object as its playbackCache.
    mediaPlayerAdapter.playbackCache = actions;
  }

  public void setMediaPlayerSate(MediaPlayerState state) {
    mediaPlayerAdapter.playbackController = state;
  }

  public void setMediaPlayerStreamType(StreamTypes streamType) {
    this.streamType = streamType;
  }

  public void setRepeating(boolean repeating) {
    this.repeating = repeating;
  }

  /**
   * Sets both the committed and the pending path and clears both titles before resolving a title.
   * The default alarm and notification codes get titles from string resources and set the summary
   * only, without saving.
   */
  public void setRingtone(String path) {
    ringtonePath = path;
    pendingRingtonePath = path;
    ringtoneTitle = "";
    pendingRingtoneTitle = "";
    String title = "";

    if (TextUtils.isEmpty("")) {
      if ("CODE_default_alarm".equals(path) || "CODE_default".equals(path)) {
        ringtoneTitle = getContext().getString(R.string.cx_preferences_ringtone_alarmclock);
        pendingRingtoneTitle = ringtoneTitle;
        setSummary(getContext().getString(R.string.cx_preferences_ringtone_alarmclock));
      } else if ("CODE_default_notification".equals(path)) {
        ringtoneTitle = getContext().getString(R.string.cx_preferences_ringtone_notification);
        pendingRingtoneTitle = ringtoneTitle;
        setSummary(getContext().getString(R.string.cx_preferences_ringtone_notification));
      } else {
        // With a list loaded, the title is resolved now and saved. Without one, a placeholder
        // summary is shown and ringtoneNameCallback finishes the work after a load from BOTH
        // storages.
        if (songs != null) {
          SongInfo result = findRingtoneByPath(ringtonePath, songs);
          if (result != null) {
            title = result.title;
          }
          pendingRingtoneTitle = title;
          ringtoneTitle = title;
          if (TextUtils.isEmpty("")) {
            title = "";
            // loadRingtone returns the listed SongInfo when the path is in the list, so its title
            // is kept. An unlisted path gets the file name as title and also becomes the adapter's
            // header song.
            result = loadRingtone(ringtonePath, ringtoneTitle);
            if (result != null) {
              title = result.title;
            }
            pendingRingtoneTitle = title;
            ringtoneTitle = title;
          }
          setSelectedSongText(ringtoneTitle);
          saveRingtonePrefs(ringtoneTitle, path);
          setSummary(ringtoneTitle);
        } else {
          setSummary(getContext().getString(R.string.cx_preferences_ringtone_gettingRingtoneName));
          MediaFilter query = new MediaFilter();
          query.mediaSource = MediaFilter.MediaSource.BOTH;
          MediaLoadTask mediaLoadTask = new MediaLoadTask(query, getContext());
          mediaLoadTask.listeners.add(ringtoneNameCallback);
          mediaLoadTask.execute();
        }
      }
    } else {
      setSelectedSongText(ringtoneTitle);
      saveRingtonePrefs(ringtoneTitle, path);
      setSummary(ringtoneTitle);
    }


    // The path is selected only when the adapter already has rows.
    if (mediaPlayerAdapter.songs != null && mediaPlayerAdapter.getItemCount() != 0) {
      mediaPlayerAdapter.selectSong(ringtonePath);
    }
  }

  public void setRingtoneMaxDuration(long maxDuration) {
    this.maxDuration = maxDuration;
  }

  /**
   * A null or empty title still clears pendingRingtoneTitle but leaves the previous subtitle on
   * screen.
   */
  public void setSelectedSongText(String title) {
    pendingRingtoneTitle = title;
    if (!TextUtils.isEmpty(title)) {
      customDialog.setSubtitle(pendingRingtoneTitle);
    }
  }

  @Override
  public void setSummary(String summary) {
    super.setSummary(summary);
  }

  public void setVolume(int volume) {
    this.volume = volume;
  }

  /**
   * Asks the system document picker for an openable file of any audio subtype.
   */
  private Intent getSelectAudioIntent() {
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("audio/*");
    return intent;
  }
}
