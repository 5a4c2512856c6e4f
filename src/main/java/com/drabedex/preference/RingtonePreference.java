/*
 * Dialog preference for picking a ringtone from a list loaded asynchronously by
 * RingtoneLoaderTask, with text search, a system file picker and preview playback through a player
 * service. Two pairs hold the choice: ringtonePath with selectedSongText is the committed value
 * kept in shared preferences, and pendingRingtonePath with songTitle is the choice inside the open
 * dialog; onDialogClosed copies one pair onto the other. A full load becomes both the shown list
 * and a backup, searches replace only the shown list, and cancelling a search or closing the
 * dialog restores the backup. setMediaPlayerActions and setMediaPlayerSate must run before the
 * dialog opens.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.Fragment;

import app.core.chime.media.ChimeMediaPlayerActions;
import app.core.chime.theme.ChimeTheme;
import app.core.dialog.DialogListener;
import app.core.dialog.OnBindDialogViewListener;
import app.core.media.ringtone.RingtoneItem;
import app.core.media.ringtone.loader.RingtoneLoaderTask;
import app.core.media.ringtone.loader.RingtonesLoadedListener;
import app.core.media.ringtone.player.MediaPlayerActions;
import app.core.media.ringtone.player.MediaPlayerState;
import app.core.media.ringtone.player.MediaPlayerStreamType;
import app.core.media.ringtone.query.RingtoneQuery;
import app.core.preference.R;
import app.core.preference.adapter.RingtoneAdapter;

import java.util.ArrayList;
import java.util.List;

public class RingtonePreference extends DialogPreference implements OnBindDialogViewListener, TextView.OnEditorActionListener, DialogListener, RingtonesLoadedListener {


    //visible
    public ProgressBar loadingBar;
    public ImageView loadButton, searchButton, cancelButton;
    public AutoCompleteTextView searchField;
    public View searchContainer, buttonsContainer;
    public ListView listView;

    /**
     * ringtonePath and selectedSongText are the committed path and title that persistRingtone
     * stores; pendingRingtonePath and songTitle are the path and title picked while the dialog is
     * open, and setSelectedSongText writes songTitle together with the dialog subtitle.
     */
    public String ringtonePath, pendingRingtonePath, selectedSongText, songTitle;
    public RingtoneAdapter ringtoneAdapter;
    public boolean loading;
    /**
     * ringtones is the list currently shown, which may be search results; ringtonesBackup keeps
     * the last full load from onRingtonesFetched, so a search can be undone without a new query.
     */
    public List<RingtoneItem> ringtones, ringtonesBackup;
    /**
     * Extra items queued on the loader task in onBindDialogView on every full load; this class
     * itself never adds to the list.
     */
    public List<RingtoneItem> ringtoneItems;
    /**
     * Display titles kept alongside the ringtone lists; refreshList feeds titles to the search
     * field's autocomplete.
     */
    public List<String> titles, titlesBackup;

    public Fragment fragment;
    public MediaPlayerActions mediaPlayerActions;
    public int sdCardResId;
    public int volume = 100;
    public boolean increasing = false;
    public boolean repeating = false;
    /**
     * Passed to the RingtoneQuery built by searchRingtones and by the reload in
     * cancelSearchListener.
     */
    public long maxDuration = -1;
    public int increasingStartValue = 0;
    /**
     * Ramp duration in milliseconds; the default 1000 * 60 is 60 000 ms, one minute.
     */
    public int increasingTime = 1000 * 60;
    public MediaPlayerStreamType mediaPlayerStreamType = MediaPlayerStreamType.STREAM_TYPE_PERCENTAGE;
    public String defaultSoundType = "CODE_default_alarm";
    public boolean showMediaProgress = true;

    /**
     * ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE exists only from KitKat (API 19), so older
     * devices fall back to ACTION_GET_CONTENT; both filter to audio MIME types.
     */
    private Intent getSelectAudioIntent() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            return intent;
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("audio/*");
            return intent;
        }
    }

    /**
     * True when the search field holds at least one character; searchField is bound only in
     * onBindDialogView, so calling this earlier throws NullPointerException.
     */
    public final boolean hasSearchQuery() {
        return searchField.getText() != null && searchField.getText().length() > 0;
    }

    /**
     * Swaps the button row for the search bar; the second stage of cancelSearchListener swaps them
     * back.
     */
    public View.OnClickListener showSearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            buttonsContainer.setVisibility(View.GONE);
            searchContainer.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Dismisses the dialog before launching the chooser, then starts it for result with request
     * code 3333 through the fragment if one was set, otherwise through the context, which must
     * then be an Activity; that host's onActivityResult receives the chosen file under this code.
     */
    public View.OnClickListener selectFileListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            preferenceDialog.dialog.dismiss();

            if (fragment != null) {
                fragment.startActivityForResult(Intent.createChooser(getSelectAudioIntent(), getResources().getString(R.string.ringtonePreference_selectFile)), 3333);
            } else {
                ((Activity) getContext()).startActivityForResult(Intent.createChooser(getSelectAudioIntent(), getResources().getString(R.string.ringtonePreference_selectFile)), 3333);
            }
        }
    };
    /**
     * Only onTextChanged acts, switching the cancel button's icon as the field becomes empty or
     * non-empty.
     */
    public TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            updateSearchIcon();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    /**
     * Receives the full load started from onBindDialogView; the list is made visible before
     * onRingtonesFetched stores the result as both current list and backup.
     */
    public RingtonesLoadedListener loadedRingtonesListener = new RingtonesLoadedListener() {
        @Override
        public void onRingtonesLoaded(List<RingtoneItem> bytes, List<String> titles) {
            listView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            onRingtonesFetched(bytes, titles);
        }
    };
    /**
     * Receives search results and reloads; they replace only the shown list and titles, leaving
     * ringtonesBackup unchanged so a later cancel can restore the full list.
     */
    public RingtonesLoadedListener fetchedRingtonesListener = new RingtonesLoadedListener() {
        @Override
        public void onRingtonesLoaded(List<RingtoneItem> items, List<String> titles) {
            ringtones = items;
            RingtonePreference.this.titles = titles;
            setRingtones(items, titles);
        }
    };
    /**
     * Two-stage cancel: with text in the field, a tap clears it and restores the backup list, or
     * reloads when no backup exists; with an empty field, a tap closes the search bar and hides
     * the keyboard. Clearing the text fires searchTextWatcher, which switches the icon to back.
     * Example: after searching "rain", the first tap restores the full list and the second closes
     * search.
     */
    public View.OnClickListener cancelSearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isSearchActive()) {
                searchField.setText("");
                if (ringtonesBackup != null) {
                    setRingtones(ringtonesBackup, titlesBackup);
                } else {
                    loadRingtones(new RingtoneQuery(maxDuration));
                }
            } else {
                buttonsContainer.setVisibility(View.VISIBLE);
                searchContainer.setVisibility(View.GONE);
                hideKeyboard();
            }
        }
    };

    /**
     * Uses the search field's window token, so the field must be bound and attached.
     */
    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The icon shows which stage cancelSearchListener will run: cancel while the field has text,
     * back when it is empty.
     */
    private void updateSearchIcon() {
        if (hasSearchQuery())
            cancelButton.setImageResource(R.drawable.navigation_cancel);
        else
            cancelButton.setImageResource(R.drawable.navigation_back);
    }

    private boolean isSearchActive() {
        return hasSearchQuery();
    }

    /**
     * Wraps the text in % wildcards for an SQL LIKE substring match and repeats it once per
     * column. Example: "rain" becomes "%rain%", matching any item whose artist, file name, title
     * or album contains rain. Results arrive through fetchedRingtonesListener.
     */
    public final void searchRingtones() {
        String s = "%" + searchField.getText().toString() + "%";
        String[] selectionArgs = new String[]{s, s, s, s};
        String searchCriteria = "artist like ? OR _display_name like ? OR title like ? OR album like ?";
        loadRingtones(new RingtoneQuery(searchCriteria, selectionArgs, maxDuration));
    }

    /**
     * Reads the committed title and path from the key plus "_title" and "_path" through the
     * inherited sharedPreferences, so the summary appears before any list loads, and registers
     * itself to run when the dialog view is bound.
     */
    public RingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setSummary(sharedPreferences.getString(getKey() + "_title", null));
        ringtonePath = sharedPreferences.getString(getKey() + "_path", null);
        titles = new ArrayList<>();
        ringtoneAdapter = new RingtoneAdapter(this, getContext());
        ringtoneItems = new ArrayList<>();
        setDialogLayoutResource(R.layout.preference_dialog_ringtone);
        setOnBindDialogViewListener(this);
    }

    /**
     * Завершить воспроизведение трека.
     */
    public void stopPlayback() {
        ringtoneAdapter.detach();

        // Stopping the service needs mediaPlayerActions to be set and to be a
        // ChimeMediaPlayerActions; otherwise this line throws.
        Intent intent = new Intent(getContext(), ((ChimeMediaPlayerActions) mediaPlayerActions).getServiceClass());
        getContext().stopService(intent);
    }

    /**
     * Reattaches the adapter and moves the list to the first item matching the committed path read
     * through the adapter's preference, where an item with no path compares as
     * "CODE_default_alarm". Example: with committed path "CODE_default_alarm", the first path-less
     * item is chosen. It then rebuilds the search autocomplete from titles.
     */
    public final void refreshList() {
        if (listView != null) {
            listView.setAdapter(ringtoneAdapter);
            RingtoneAdapter adapter = ringtoneAdapter;
            ListView listView = this.listView;

            if (adapter.items != null && adapter.items.size() != 0) {
                if (!TextUtils.isEmpty(adapter.preference.getRingtonePath())) {
                    for (int i = 0; i < adapter.items.size(); i++) {
                        String soundToCompare;
                        String pathToCompare = adapter.preference.getRingtonePath();

                        RingtoneItem ringtone = adapter.items.get(i);
                        if (ringtone.path != null) {
                            soundToCompare = ringtone.path;
                        } else {
                            soundToCompare = "CODE_default_alarm";
                        }

                        if (pathToCompare.equals(soundToCompare)) {
                            listView.setSelection(i);
                            break;
                        }
                    }
                }
            }
        }

        // Runs even when no list is bound, re-showing songTitle as the dialog subtitle when it is
        // non-empty.
        setSelectedSongText(songTitle);

        if (searchField != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, titles);
            searchField.setAdapter(adapter);
        }
    }

    /**
     * Hardware Enter runs the search only on key down but consumes both down and up, so one press
     * searches once; the IME Done action searches and hides the keyboard; any other action returns
     * false to keep default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                searchRingtones();
            }
            return true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            searchRingtones();
            hideKeyboard();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Back stops preview playback; call, end-call, home, camera and focus keys send the pause
     * action to the player service instead, and throw NullPointerException when mediaPlayerActions
     * is unset. Every event, Back included, still reaches super afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event == null) {
            return super.onKeyDown(keyCode, null);
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            stopPlayback();
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_CALL
                || event.getKeyCode() == KeyEvent.KEYCODE_ENDCALL
                || event.getKeyCode() == KeyEvent.KEYCODE_HOME
                || event.getKeyCode() == KeyEvent.KEYCODE_CAMERA
                || event.getKeyCode() == KeyEvent.KEYCODE_FOCUS) {
            if (mediaPlayerActions == null) {
                throw new NullPointerException();
            }
            Intent intent = new Intent("com.drabedex.hourlychime.pro.ACTION_PAUSESONG");
            intent.setClass(getContext(), ((ChimeMediaPlayerActions) mediaPlayerActions).getServiceClass());
            getContext().startService(intent);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Exact class equality means only a SavedState written by onSaveInstanceState is unpacked;
        // anything else goes straight to super.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Restores both the committed and the pending pair, and shows the committed title as the
        // summary.
        selectedSongText = myState.savedSongText;
        songTitle = myState.savedSongTitle;
        ringtonePath = myState.savedRingtonePath;
        pendingRingtonePath = myState.savedPendingRingtonePath;
        setSummary(myState.savedSongText);

        Parcelable parcelable = myState.getSuperState();
        // When the wrapped state records an open dialog, restoredFromState makes the next
        // onBindDialogView select the pending path instead of the committed one, and the dialog
        // subtitle is put back.
        if (parcelable == null || !parcelable.getClass().equals(DialogPreference.SavedState.class)) {

        } else {
            DialogPreference.SavedState savedState = (DialogPreference.SavedState) myState.getSuperState();
            if (savedState != null && savedState.dialogShowing) {
                restoredFromState = true;
                preferenceDialog.setSubtitle(savedState.dialogSubtitle);
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the parent state so onRestoreInstanceState can hand it back to super before
        // reading the four strings.
        final Parcelable superState = super.onSaveInstanceState();

        SavedState myState = new SavedState(superState);
        myState.savedSongText = selectedSongText;
        myState.savedSongTitle = songTitle;
        myState.savedRingtonePath = ringtonePath;
        myState.savedPendingRingtonePath = pendingRingtonePath;

        return myState;
    }

    @Override
    public void setSummary(String text) {
        super.setSummary(text);
    }

    public static class SavedState extends AbsSavedState {

        public String savedSongText, savedSongTitle, savedRingtonePath, savedPendingRingtonePath;

        public SavedState(Parcelable state) {
            super(state);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            // Reads in the same order writeToParcel writes; changing one order without the other
            // swaps the fields.
            savedSongText = in.readString();
            savedSongTitle = in.readString();
            savedRingtonePath = in.readString();
            savedPendingRingtonePath = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int i) {
            super.writeToParcel(out, i);

            out.writeString(savedSongText);
            out.writeString(savedSongTitle);
            out.writeString(savedRingtonePath);
            out.writeString(savedPendingRingtonePath);
        }

        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /* SETTERS */

    public void setDefaultSoundType(String defaultSoundPath) {
        defaultSoundType = defaultSoundPath;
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

    public void setIncreasingTime(int increasingTimeInMillis) {
        this.increasingTime = increasingTimeInMillis;
    }

    /**
     * The same actions object is shared with the adapter; onBindDialogView throws if this was
     * never called.
     */
    public void setMediaPlayerActions(MediaPlayerActions mediaPlayerActions) {
        this.mediaPlayerActions = mediaPlayerActions;
        this.ringtoneAdapter.mediaPlayerActions = mediaPlayerActions;
    }

    /**
     * Stored only on the adapter; onBindDialogView reads it back from there and throws if it is
     * null.
     */
    public void setMediaPlayerSate(MediaPlayerState mediaPlayerState) {
        this.ringtoneAdapter.mediaPlayerState = mediaPlayerState;
    }

    public void setMediaPlayerStreamType(MediaPlayerStreamType streamType) {
        this.mediaPlayerStreamType = streamType;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    /**
     * Sets the committed and pending paths together, replacing any choice made in an open dialog.
     * The two default codes map to fixed summary strings and are not persisted; example:
     * setRingtone("CODE_default") shows the alarm-clock string. Other paths are looked up in the
     * list currently held, which may be search results.
     */
    public void setRingtone(String ringtonePath) {
        this.ringtonePath = ringtonePath;
        this.pendingRingtonePath = ringtonePath;
        String ringtoneUri = "";
        if (TextUtils.isEmpty(ringtoneUri)) {
            if ("CODE_default_alarm".equals(ringtonePath) || "CODE_default".equals(ringtonePath))
                setSummary(getContext().getString(R.string.cx_preferences_ringtone_alarmclock));
            else if ("CODE_default_notification".equals(ringtonePath))
                setSummary(getContext().getString(R.string.cx_preferences_ringtone_notification));
            else {
                // Before the list is loaded the title cannot be found, so a placeholder summary is
                // shown. If the path is not in the list, it is stored without a title and the summary
                // is left unchanged.
                if (ringtones != null) {
                    // This local shadows the songTitle field, which setSelectedSongText below
                    // updates along with the subtitle.
                    String songTitle = findTitleForPath(this.ringtonePath);
                    if (!TextUtils.isEmpty(songTitle)) {
                        selectedSongText = songTitle;
                        setSelectedSongText(songTitle);
                        persistRingtone(songTitle, ringtonePath);
                        setSummary(songTitle);
                    } else
                        persistRingtone("", ringtonePath);
                } else {
                    setSummary(getContext().getString(R.string.cx_preferences_ringtone_gettingRingtoneName));
                }
            }
        } else {
            selectedSongText = "";
            setSelectedSongText("");
            persistRingtone("", ringtonePath);
            setSummary("");
        }
        // The adapter's selection is updated here only when needsRefresh() is false; otherwise
        // onRingtonesFetched selects the path after the next load.
        if (!ringtoneAdapter.needsRefresh())
            ringtoneAdapter.setSelectedPath(this.ringtonePath);
    }

    public void setRingtoneMaxDuration(long milliseconds) {
        this.maxDuration = milliseconds;
    }

    /**
     * Kept here and copied to the adapter.
     */
    public void setSdCardResId(int sdCardResId) {
        this.sdCardResId = sdCardResId;
        ringtoneAdapter.sdCardResId = sdCardResId;
    }

    /**
     * Writes the pending title songTitle, not selectedSongText; an empty text updates the field
     * but leaves the dialog subtitle as it was.
     */
    public void setSelectedSongText(String text) {
        songTitle = text;
        if (!TextUtils.isEmpty(songTitle)) {
            preferenceDialog.setSubtitle(songTitle);
        }
    }

    public void setShowMediaProgress(boolean showMediaProgress) {
        this.showMediaProgress = showMediaProgress;
    }

    public void setVolume(int vol) {
        volume = vol;
    }

    @Override
    public void onBindDialogView(View view) {
        // Both playback collaborators are required before the dialog view binds; the message
        // reports which one is missing as true/false flags.
        if (mediaPlayerActions == null || ringtoneAdapter.mediaPlayerState == null) {
            throw new IllegalStateException("Preference " + RingtonePreference.class + " has empty MediaPlayerActions (" + (mediaPlayerActions == null) + ") and/or MediaPlayerState objects (" + (ringtoneAdapter.mediaPlayerState == null) + ").");
        }

        preferenceDialog.fullWidth = true;
        preferenceDialog.fullHeight = true;
        preferenceDialog.customContent = true;
        preferenceDialog.customButtons = true;

        loadingBar = (ProgressBar) view.findViewById(R.id.ringtones_barLoading);
        listView = (ListView) view.findViewById(R.id.ringtones_list);

        searchField = (AutoCompleteTextView) view.findViewById(R.id.ringtones_search);
        searchField.setHint(getContext().getString(R.string.cx_preferences_ringtone_search));
        loadButton = (ImageView) view.findViewById(R.id.ringtones_btnLoad);
        loadButton.setOnClickListener(selectFileListener);
        searchButton=(ImageView) view.findViewById(R.id.ringtones_btnSearch);
        searchButton.setOnClickListener(showSearchListener);
        cancelButton = (ImageView) view.findViewById(R.id.ringtones_btnCancelCloseSearch);
        cancelButton.setOnClickListener(cancelSearchListener);
        searchContainer = view.findViewById(R.id.ringtones_laySearchContainer);
        buttonsContainer = view.findViewById(R.id.ringtones_layButtonsContainer);

        // The divider is changed only for a ChimeTheme with a palette; a theme of another type
        // throws ClassCastException here.
        if (theme != null && ((ChimeTheme) theme).getPalette() != null) {
            if (app.core.design.R.drawable.list_divider_material_dark != 0)
                listView.setDivider(resources.getDrawable(app.core.design.R.drawable.list_divider_material_dark));
        }
        listView.setVerticalScrollBarEnabled(true);

        searchField.setOnEditorActionListener(this);
        searchField.addTextChangedListener(searchTextWatcher);

        // Three cases: a load already running shows the progress bar and waits for
        // onRingtonesLoaded; stale, missing or empty data starts a full load; otherwise the cached
        // list is shown at once.
        if (loading) {
            listView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            if (ringtoneAdapter.needsRefresh() || ringtones == null || ringtones.size() == 0) {
                listView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);

                // A full load uses a RingtoneQuery with no search criteria or duration; the extra
                // items are queued on the task before execute starts it.
                RingtoneQuery params = new RingtoneQuery();

                RingtoneLoaderTask loadingTask = new RingtoneLoaderTask(params, getContext());
                for (int i = 0; i < ringtoneItems.size(); i++) {
                    RingtoneItem ringtone = ringtoneItems.get(i);
                    loadingTask.additionalItems.add(ringtone);
                }
                loadingTask.listeners.add(loadedRingtonesListener);
                loadingTask.execute();
            } else {
                listView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                setRingtones(ringtones, titles);
                // After a state restore with the dialog open, the pending choice is reselected;
                // otherwise the committed path is.
                if (restoredFromState) {
                    ringtoneAdapter.setSelectedPath(pendingRingtonePath);
                } else {
                    ringtoneAdapter.setSelectedPath(ringtonePath);
                }
            }
        }
        // Runs in all three cases, so the adapter is attached on every bind; stopPlayback detaches
        // it.
        ringtoneAdapter.attach();
        // While the dialog is shown, the volume keys adjust the audio stream matching
        // mediaPlayerStreamType.
        preferenceDialog.dialog.setVolumeControlStream(MediaPlayerStreamType.toAudioStream(mediaPlayerStreamType));
        // Cleared so the restore flag affects only the first bind after onRestoreInstanceState.
        restoredFromState = false;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // A positive close commits the pending pair, persists it, updates the summary and notifies
        // the change listener if one is set; a negative close reverts the pending pair. Example:
        // committed "a", pending "b": OK stores "b", Cancel resets pending to "a".
        if (positiveResult) {
            ringtonePath = pendingRingtonePath;
            selectedSongText = songTitle;
            persistRingtone(selectedSongText, ringtonePath);
            setSummary(selectedSongText);
            if (sharedPreferenceChangeListener != null)
                sharedPreferenceChangeListener.onSharedPreferenceChanged(sharedPreferences, preferenceKey);
        } else {
            pendingRingtonePath = ringtonePath;
            songTitle = selectedSongText;
        }

        // In both cases search results are dropped in favour of the last full list, and preview
        // playback stops.
        ringtones = ringtonesBackup;
        titles = titlesBackup;

        stopPlayback();
    }

    /**
     * Replaces the shown list and titles, pushes the items to the adapter and refreshes the view;
     * the backups are not touched.
     */
    public void setRingtones(List<RingtoneItem> items, List<String> titles) {
        ringtones = items;
        this.titles = titles;
        if (ringtoneAdapter != null) {
            ringtoneAdapter.items = ringtones;
            ringtoneAdapter.notifyDataSetChanged();
        }
        refreshList();
    }

    /**
     * Keeps a full load as the backup and shows it, selecting the pending path only when both
     * paths are non-empty and differ, else the committed one. Example: committed "a", pending "b"
     * selects "b"; pending empty selects "a". If no committed title is known yet, it is looked up
     * in the new list and persisted.
     */
    public final void onRingtonesFetched(List<RingtoneItem> bytes, List<String> titles) {
        ringtonesBackup = bytes;
        titlesBackup = titles;
        setRingtones(bytes, titles);
        if (!TextUtils.isEmpty(pendingRingtonePath) && !TextUtils.isEmpty(ringtonePath) && !pendingRingtonePath.equals(ringtonePath)) {
            ringtoneAdapter.setSelectedPath(pendingRingtonePath);
        } else {
            ringtoneAdapter.setSelectedPath(ringtonePath);
        }
        if (TextUtils.isEmpty(selectedSongText)) {
            String songTitle = findTitleForPath(ringtonePath);
            if (!TextUtils.isEmpty(songTitle)) {
                selectedSongText = songTitle;
                setSelectedSongText(songTitle);
                persistRingtone(songTitle, ringtonePath);
                setSummary(songTitle);
            }
        }
    }

    /**
     * Writes only when shouldPersist() allows, to the default shared preferences: the key itself
     * gets the current time in milliseconds, and the key plus "_title" and "_path" get the strings
     * the constructor reads back. Example: key "chime" writes "chime", "chime_title" and
     * "chime_path".
     */
    public void persistRingtone(String songName, String songPath) {
        if (shouldPersist()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(getKey(), System.currentTimeMillis());
            editor.putString(getKey() + "_title", songName);
            editor.putString(getKey() + "_path", songPath);
            editor.apply();
        }
    }

    /**
     * Used for searches and reloads; results go to fetchedRingtonesListener, which leaves the
     * backup list untouched.
     */
    public final void loadRingtones(RingtoneQuery params) {
        RingtoneLoaderTask loadingTask = new RingtoneLoaderTask(params, getContext());
        loadingTask.listeners.add(fetchedRingtonesListener);
        loadingTask.execute();
    }

    /**
     * Linear search of the list currently held, returning the first match's title, or an empty
     * string when the list is null, the path is empty or nothing matches; items with a null path
     * never match.
     */
    public final String findTitleForPath(String song_path) {
        if (ringtones != null && !TextUtils.isEmpty(song_path)) {
            for (int i = 0; i < ringtones.size(); i++) {
                String previousSong = ringtones.get(i).path;
                if (song_path.equals(previousSong)) {
                    return ringtones.get(i).getTitle();
                }
            }
        }
        return "";
    }

    /**
     * This instance's own listener method, separate from loadedRingtonesListener; listView is null
     * until the dialog view binds, so the visibility switch is skipped then, while loading is
     * cleared either way.
     */
    @Override
    public void onRingtonesLoaded(List<RingtoneItem> bytes, List<String> titles) {
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
        loading = false;
        onRingtonesFetched(bytes, titles);
    }

    public int getVolume() {
        return volume;
    }

    public String getRingtonePath() {

        return ringtonePath;
    }

    public String getSelectedSongText() {
        return selectedSongText;
    }

    public MediaPlayerStreamType getMediaPlayerStreamType() {
        return mediaPlayerStreamType;
    }

    public int getIncreasingStartValue() {
        return increasingStartValue;
    }

    public int getIncreasingTime() {
        return increasingTime;
    }

    public String getDefaultSoundType() {
        return defaultSoundType;
    }

    @Deprecated
    public String getRingtoneUri() {
        // Returns the same path as getRingtonePath.
        return ringtonePath;
    }
}
