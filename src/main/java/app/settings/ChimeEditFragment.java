/*
 * Edits one chime row of the "chime" table, read together with its category's days through a join.
 * In create mode, onCreate first inserts a draft row built from the category and loads it, so
 * every edit works on a stored row. If the user leaves without saving, saveOrDiscard deletes that
 * draft again. onCreate must set `chime` before onCreateView binds the views, onActivityCreated
 * then fills them through populateFields, and each change arrives in onSharedPreferenceChanged,
 * which writes into the shared `chime` object and marks the screen dirty. The Save action checks
 * the days and sun settings, schedules the next time, updates the row and leaves, while spoken
 * texts are written at once by saveTtsTexts.
 */
package app.settings;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Environment;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import app.chime.data.ChimeNotFoundException;
import app.chime.data.ChimeRepository;
import app.chime.db.CategoryColumns;
import app.chime.db.CategoryNotFoundException;
import app.chime.ui.NavigationDrawerActivity;
import app.chime2.ChimeAlarm;
import app.chime2.ChimeSpeechText;
import app.chime2.SunEventHolder;
import app.dialogs.MessageDialog;
import app.dialogs.PermissionDialog;
import app.dialogs.TitleMessageDialog;
import app.sound.StreamTypes;
import app.media2.SoundFileManager;
import app.settings2.ResultDispatcher;
import app.workout.speech.TtsFileNames;
import app.workout.speech.TtsFileRegistry;
import audio.MissingPermissionException;
import audio.PathException;
import audio.RingtoneSource;
import audio.SongInfo;
import chime.scheduler.ChimeScheduler;
import database.ChimeDatabaseHelper;
import app.messages.Toaster;
import obfuscation.ObfuscatedStrings;
import permission.PermissionCallback;
import permission.PermissionHelper;
import permission.PermissionListener;
import permissions.PermissionMessages;
import app.playback.AudioActivity;
import app.alarm.AlarmSettings;
import tts.TtsEngineRegistry;
import res.ArrayRes;
import app.res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;
import resources.StringIds;
import util.ResourceStrings;

import com.drabedex.hourlychime.view.TtsSoundSelector;
import com.drabedex.preference.EditTextPreference;
import com.drabedex.preference.ListPreference;
import com.drabedex.preference.NumberPickerPreference;
import com.drabedex.preference.Preference;
import com.drabedex.preference.PreferenceStrings;
import com.drabedex.preference.SeekBarPreference;
import com.drabedex.preference.Separator;
import com.drabedex.preference.SunriseSunsetPreference;
import com.drabedex.preference.TogglePreference;
import com.drabedex.preference.v3.MultipleItemsListPreference;
import com.drabedex.preference.v3.RingtonePreference;
import com.drabedex.utils.system.android.permission.RequestPermissionData;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileNotFoundException;

public class ChimeEditFragment extends BaseChimeFragment
  implements SharedPreferences.OnSharedPreferenceChangeListener, PermissionCallback
{
  public static final int FIRST_INDEX = 0;
  /**
   * Request code that onActivityResult accepts for a sound file the user picked; any other code
   * goes to the superclass.
   */
  private static final int REQ_CODE_LOAD_TTS_SOUND = 3333;

  public View timeFrame;
  public ViewGroup viewGroupSoundsOne;
  public ViewGroup viewGroupSoundsTwo;
  public ViewGroup titleContainer;
  public Preference resetPreference;
  public TogglePreference soundEnabledToggle;
  public TogglePreference vibrateToggle;
  public TogglePreference muteToggle;
  public TogglePreference silentModeToggle;
  public TogglePreference dndToggle;
  public TogglePreference showNotificationToggle;
  public TogglePreference lockScreenToggle;
  public TogglePreference overrideToggle;
  public TogglePreference brightnessToggle;
  public ListPreference dndModeList;
  public ListPreference silentModeList;
  public Preference soundPreference;
  public sound.MediaPlayerActions mediaPlayerActions;
  public sound.MediaPlayerState mediaPlayerState;
  public Snackbar snackbar;
  public MenuItem saveMenuItem;
  public ChimeAlarm chime;
  public ListPreference soundTypeList;
  public ListPreference ringtoneList;
  public ListPreference repeatList;
  public ListPreference sunriseList;
  public Preference textActionPreference;
  public Preference sunriseSummary;
  public RingtonePreference ringtonePreference;
  public SeekBarPreference volumeSeekBar;
  public View volumeLabel;
  /**
   * One selector per hour, where index i is hour i (0..23), bound from selectorIds in
   * onCreateView; the loops in this class index it without null checks, so they run only after
   * onCreateView.
   */
  public TtsSoundSelector[] ttsSoundSelectors;
  public TtsSoundSelector ttsSoundSelector;
  /**
   * Holds 23 dividers, one after each hour selector except the last. Divider i is shown or hidden
   * together with hour i.
   */
  public View[] separators;
  public PermissionHelper permissionRequester;
  public NumberPickerPreference minutesPicker;
  public NumberPickerPreference secondsPicker;
  public MultipleItemsListPreference multiItemsList;
  public SunriseSunsetPreference sunriseSunsetPreference;
  public NumberPickerPreference volumeNumberPicker;
  /**
   * The name does not match its use: loadChime and a successful Save set it true, and it is false
   * only for the draft row inserted in create mode. saveOrDiscard deletes the row while it is
   * false, and onCreateOptionsMenu uses it to pick the save title and to decide whether to add
   * Delete.
   */
  public boolean isNewChime;
  public TogglePreference enabledToggle;
  public EditTextPreference titleEditor;
  public EditTextPreference passwordEditor;
  public EditTextPreference ttsTextEditor;
  /**
   * Preference key for each hour selector, built from the chime's row id.
   * onSharedPreferenceChanged matches incoming keys against it, so saveChime rebuilds it after the
   * row id changes.
   */
  public final String[] ttsKeys = new String[24];
  /**
   * Position i holds the view id of hour i's selector; the order must follow the hours because the
   * loop in onCreateView pairs index with hour.
   */
  public final int[] selectorIds = {IdRes.toglf_sjtAvFiytHfbp00, IdRes.toglf_sjtAvFiytHfbp01, IdRes.toglf_sjtAvFiytHfbp02,
      IdRes.toglf_sjtAvFiytHfbp03, IdRes.toglf_sjtAvFiytHfbp04, IdRes.toglf_sjtAvFiytHfbp05,
      IdRes.toglf_sjtAvFiytHfbp06, IdRes.toglf_sjtAvFiytHfbp07, IdRes.toglf_sjtAvFiytHfbp08,
      IdRes.toglf_sjtAvFiytHfbp09, IdRes.toglf_sjtAvFiytHfbp10, IdRes.toglf_sjtAvFiytHfbp11,
      IdRes.toglf_sjtAvFiytHfbp12, IdRes.toglf_sjtAvFiytHfbp13, IdRes.toglf_sjtAvFiytHfbp14,
      IdRes.toglf_sjtAvFiytHfbp15, IdRes.toglf_sjtAvFiytHfbp16, IdRes.toglf_sjtAvFiytHfbp17,
      IdRes.toglf_sjtAvFiytHfbp18, IdRes.toglf_sjtAvFiytHfbp19, IdRes.toglf_sjtAvFiytHfbp20,
      IdRes.toglf_sjtAvFiytHfbp21, IdRes.toglf_sjtAvFiytHfbp22, IdRes.toglf_sjtAvFiytHfbp23};
  /**
   * Holds 23 view ids, one less than selectorIds, because the last hour has no divider after it.
   */
  public final int[] separatorIds = {IdRes.toglf_cywzfqf00, IdRes.toglf_cywzfqf01, IdRes.toglf_cywzfqf02,
      IdRes.toglf_cywzfqf03, IdRes.toglf_cywzfqf04, IdRes.toglf_cywzfqf05, IdRes.toglf_cywzfqf06,
      IdRes.toglf_cywzfqf07, IdRes.toglf_cywzfqf08, IdRes.toglf_cywzfqf09, IdRes.toglf_cywzfqf10,
      IdRes.toglf_cywzfqf11, IdRes.toglf_cywzfqf12, IdRes.toglf_cywzfqf13, IdRes.toglf_cywzfqf14,
      IdRes.toglf_cywzfqf15, IdRes.toglf_cywzfqf16, IdRes.toglf_cywzfqf17, IdRes.toglf_cywzfqf18,
      IdRes.toglf_cywzfqf19, IdRes.toglf_cywzfqf20, IdRes.toglf_cywzfqf21, IdRes.toglf_cywzfqf22};
  /**
   * Longest allowed sound in milliseconds, compared with MediaPlayer.getDuration, where -1 means
   * no limit. The constructor sets -1, so isRingtoneDurationValid returns true at once and
   * onCreateView sets no maximum on the ringtone preference.
   */
  public final long preselectedRingtone;
  /**
   * Row id that loadChime last asked for or that saveChime last inserted; saveOrDiscard deletes
   * the draft by this id.
   */
  public long insertedChimeId;
  public final PermissionListener permissionListener;
  /**
   * Set by any preference change and by a picked sound file, and cleared only after a successful
   * Save. While it is set, leaving shows the confirm dialog instead of leaving.
   */
  public boolean hasUnsavedChanges;
  /**
   * registerForActivityResult must run before the fragment reaches the created state, which is why
   * this is done in the constructor and not in onCreate.
   */
  public final ActivityResultLauncher<String> activityResultLauncher;

  public ChimeEditFragment() {
    preselectedRingtone = -1L;
    insertedChimeId = 0L;
    // Shown when the permission helper needs a rationale: it opens a PermissionDialog tagged "m"
    // that carries the request data and the rationale text.
    permissionListener = new PermissionListener() {
      @Override
      public final void onShowRationale(RequestPermissionData requestPermissionData) {
        int messageId = StringIds.glpljprypeIztb_RvhbEyqdhornShbzexl_Rjkfjpege;
        ChimeEditFragment fragment = ChimeEditFragment.this;
        PermissionDialog.newInstance(requestPermissionData, fragment.getStringRes(messageId)).show(fragment.getParentFragmentManager(), "m");
      }
    };
    hasUnsavedChanges = false;
    ActivityResultContracts.RequestPermission contract = new ActivityResultContracts.RequestPermission();
    activityResultLauncher = registerForActivityResult(contract, new ResultDispatcher(this, 1));
  }

  public void refreshViews() {
    refreshAfterReturn();
  }

  @Override
  public final String getLogTag() {
    return getStringRes(StringIds.toglf_SssvgzNnui_CfhnbDugzpuhvwr);
  }

  /**
   * Hides Save and locks the day list, sound type, sun picker and every spoken-text selector,
   * putting the message in place of their summaries. The 24 hour selectors are all changed,
   * visible or not. The text action and text editor are only disabled; their summaries are left as
   * they are.
   */
  public final void disableEditing(String message) {
    MenuItem item = saveMenuItem;
    if (item != null) {
      item.setVisible(false);
    }
    multiItemsList.setEnabled(false);
    multiItemsList.setSummary(message);
    soundTypeList.setEnabled(false);
    soundTypeList.setSummary(message);
    sunriseSunsetPreference.setEnabled(false);
    sunriseSunsetPreference.setSummary(message);
    ttsSoundSelector.setEnabled(false);
    ttsSoundSelector.setSummary(message);
    textActionPreference.setEnabled(false);
    ttsTextEditor.setEnabled(false);
    for (int i = 0; i < 24; i++) {
      ttsSoundSelectors[i].setSummary(message);
      ttsSoundSelectors[i].setEnabled(false);
    }
  }

  /**
   * For a sun chime, builds one text from the day period and offset and stores it as the sun's
   * custom text. For any other chime, it regenerates all 24 hour texts and stores what each
   * selector reads back after setText, so the stored value equals what is shown.
   */
  public void refreshTtsText() {
    if (chime.flags.hasFlag(32768L)) {
      String dayPeriod = ChimeSpeechText.describeOffset(chime.sun.getDayPeriod(), chime.sun.offsetMinutes, getActivity());
      chime.sun.customText = dayPeriod;
      ttsSoundSelector.setText(dayPeriod);
    } else {
      String[] buildTexts = ChimeSpeechText.buildTexts(chime, getActivity());
      String[] strArr = new String[24];
      for (int i2 = 0; i2 < 24; i2++) {
        ttsSoundSelectors[i2].setText(buildTexts[i2]);
        strArr[i2] = ttsSoundSelectors[i2].getText();
      }
      chime.labels.ttsTexts = strArr;
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    // Each lifecycle hook in this class logs its stage through Toaster before doing its own work.
    super.onCreate(bundle);
    String logMessage = getStringRes(StringIds.toglf_Cxjdg_caCvvhrd);
    getActivity();
    Toaster.showMessage(logMessage);
    // Arguments come from the fragment first and fall back to the host activity's intent extras.
    // With neither present the activity is finished, because nothing can be edited.
    BaseBundle args = getArguments();
    if (args == null) {
      Intent intent = getActivity().getIntent();
      if (intent == null) {
        getActivity().finish();
        return;
      }
      args = intent.getExtras();
      if (args == null) {
        getActivity().finish();
        return;
      }
    }

    // This is the edit path: it needs both a false create flag and a category id. If Key_ChimeId
    // is absent, Bundle.getLong returns 0, the joined query finds no row and the activity
    // finishes.
    if (!args.getBoolean("Key_IsInCreateMode", false) && args.containsKey("Key_ChimeCategoryId")) {
      if (!loadChime(args.getLong("Key_ChimeId"))) {
        getActivity().finish();
        return;
      }
    } else {
      // This is the create path, which requires a category id. Without it a toast is shown and the
      // activity closes before any row is written.
      if (!args.containsKey("Key_ChimeCategoryId")) {
        Toast.makeText(getActivity(), ResourceStrings.getString(getActivity(), StringIds.toglfCzjfxqdm_mvi_agjjdCbkgscegWrzlsPonljugp), Toast.LENGTH_SHORT).show();
        getActivity().finish();
        return;
      }
      String[] selectionArgs = new String[1];
      long categoryId = args.getLong("Key_ChimeCategoryId");
      FragmentActivity activity = getActivity();
      ChimeDatabaseHelper categoryHelper = new ChimeDatabaseHelper(activity);
      SQLiteDatabase readableDatabase = categoryHelper.getReadableDatabase();
      Cursor cursorLoadCursor;
      try {
        String[] projection = CategoryColumns.projection;
        selectionArgs[0] = Long.toString(categoryId);
        // Reads the category row by id. The distinct flag has no effect on a primary-key match,
        // which can return at most one row.
        cursorLoadCursor = readableDatabase.query(true, "chimecategory", projection, "_id = ?", selectionArgs, null, null, null, null);
        if (!cursorLoadCursor.moveToFirst()) {
          cursorLoadCursor.close();
          throw new CategoryNotFoundException(ResourceStrings.getString(activity, StringIds.toglfCzjfxqdm_mvi_azubfespNahFwyek));
        }
      } catch (CategoryNotFoundException e) {
        String message = e.getMessage();
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        e.printStackTrace();
        cursorLoadCursor = null;
      }
      int status;
      if (cursorLoadCursor != null) {
        FragmentActivity cursorActivity = getActivity();
        // Only column 2, used as the status, affects the new chime; the other reads here have no
        // effect on the result.
        cursorLoadCursor.getLong(0);
        if (TextUtils.isEmpty(cursorLoadCursor.getString(1))) {
          ResourceStrings.getString(cursorActivity, StringIds.yvsqmvCxjdg_Cuqqv);
        }
        status = cursorLoadCursor.getInt(2);
        cursorLoadCursor.getLong(3);
        cursorLoadCursor.close();
      } else {
        status = 0;
      }
      categoryHelper.close();

      // The draft starts from the category's status with repeat type 5, a fixed minute. It is
      // inserted right away so that the rest of the screen can work on a real row id.
      chime = new ChimeAlarm(categoryId, status, 1, getActivity());
      chime.repeatType = 5;

      Context applicationContext = getActivity().getApplicationContext();
      ChimeDatabaseHelper helper = new ChimeDatabaseHelper(applicationContext);
      // SQLiteDatabase.insert returns -1 on failure. loadChime(-1) then finds no row and the
      // activity finishes instead of editing nothing.
      long l2 = helper.getWritableDatabase().insert("chime", null, ChimeRepository.toContentValues(chime, applicationContext));
      helper.close();
      if (!loadChime(l2)) {
        getActivity().finish();
        return;
      }
      // Marks the row as a draft: saveOrDiscard deletes it, together with its spoken-audio files,
      // unless Save sets this back to true first.
      isNewChime = false;
    }

    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
    String screenName = getStringRes(StringIds.toglf_SssvgzNnui_CfhnbDugzpuhvwr);
    Bundle screenBundle = new Bundle(1);
    screenBundle.putString("screen_name", screenName);
    analytics.logEvent("screen_view", screenBundle);
    // The helper needs the listener built in the constructor, and it must exist before
    // onActivityResult or onPermissionResult can use it.
    permissionRequester = new PermissionHelper(this, permissionListener);
    mediaPlayerActions = ResourceStrings.createMediaPlayerActions(getActivity());
    mediaPlayerState = new sound.MediaPlayerState();
    setHasOptionsMenu(true);
    if (getActivity() != null) {
      getActivity().setTitle(chime.title);
    }
  }

  /**
   * Fills placeholders {0} to {3} of a template string. {1} and {3} are sunriseList entries 1 and
   * 0, so this works only after onCreateView has given that list its two entries.
   */
  public final String buildSunriseSummary() {
    String selectedOption = getStringRes(StringIds.toglf_hddfobzrbiSblqjpdSveuqhSmxkplftWzhozps);
    return selectedOption.replace("{0}", getStringRes(StringIds.kprkf_synvtAznzqHvsqt)).replace("{1}", sunriseList.getEntries()[1]).replace("{2}", getStringRes(StringIds.toglf_bxjdgSsgbmenq_ufluRrpss)).replace("{3}", sunriseList.getEntries()[0]);
  }

  /**
   * Writes only the two text columns of the current row, leaving other edits unsaved. The hour
   * texts are joined into one string by joinTexts. A toast confirms only when at least one row
   * changed; if nothing was updated, nothing is shown.
   */
  public final void saveTtsTexts() {
    Context applicationContext = getActivity().getApplicationContext();
    ChimeDatabaseHelper helper = new ChimeDatabaseHelper(applicationContext);
    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
    String[] strArr = new String[1];
    ChimeAlarm chimeVar = chime;
    ContentValues contentValues = new ContentValues();
    contentValues.put("ttstext", ChimeSpeechText.joinTexts(chimeVar.labels.ttsTexts));
    contentValues.put("gpsttstext", chimeVar.sun.getDisplayText(applicationContext));
    strArr[0] = Long.toString(chimeVar.rowId);
    if (writableDatabase.update("chime", contentValues, "_id= ? ", strArr) > 0)
      Toast.makeText(getActivity(), ResourceStrings.getString(getActivity(), StringIds.toglfAcqqkgd_ppmdlDdgfmyuzqzWnaUgkysfa), Toast.LENGTH_SHORT).show();
    helper.close();
  }

  public final boolean loadChime(long rowId) {
    // The id is stored before the query, so even when loading fails, insertedChimeId holds the
    // requested id.
    insertedChimeId = rowId;
    Context appContext = getActivity().getApplicationContext();
    ChimeDatabaseHelper helper = new ChimeDatabaseHelper(appContext);
    SQLiteDatabase db = helper.getReadableDatabase();
    Cursor cursor = null;

    try {
      // The inner join means a chime whose category row no longer exists is reported as not found,
      // just like a missing chime.
      cursor = db.rawQuery(
          "SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime._id = ? ",
          new String[]{Long.toString(insertedChimeId)});
      if (cursor.moveToFirst()) {
        // Replaces the shared chime object. Views bound to the old object, such as the selectors
        // given setChime in onCreateView, keep their old reference.
        chime = new ChimeAlarm(cursor, getActivity());
        isNewChime = true;
        cursor.close();
      } else {
        cursor.close();
        throw new ChimeNotFoundException(ResourceStrings.getString(appContext, StringIds.vyp_CehcfDgrwaqxzvlWbpmjFfwzr));
      }
    } catch (ChimeNotFoundException e) {
      Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
      return false;
    } finally {
      if (cursor != null)
        cursor.close();
      helper.close();
    }

    // Older repeat types are converted to a fixed minute with repeat type 5.
    if (chime.repeatType != 5) {
      if (chime.repeatType == 1)
        chime.setMinute(0);
      else if (chime.repeatType == 2)
        chime.setMinute(15);
      else if (chime.repeatType == 3)
        chime.setMinute(30);
      else if (chime.repeatType == 4)
        chime.setMinute(45);
      chime.repeatType = 5;
    }
    return true;
  }

  @Override
  public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    String logMessage = getStringRes(StringIds.toglf_Cxjdg_caAgkpthuvChfrvqr);
    getActivity();
    Toaster.showMessage(logMessage);
    // If isAlive fails, onCreateView returned the layout without binding any views, so filling the
    // fields here would touch null references.
    if (!isAlive()) return;

    // Fields are filled before enabled states are worked out, because updateEnabledStates reads
    // the toggles' checked values that populateFields sets.
    populateFields();
    updateEnabledStates();
    if (!enabledToggle.hasFocus()) {
      enabledToggle.requestFocus();
    }
  }

  /**
   * Empty hook, called once for the sun selector and once for each hour selector in onCreateView,
   * after key and title are set and before the change listener is attached.
   */
  public void configureTtsSelector(TtsSoundSelector selector) {
  }

  /**
   * Hook for the spoken audio files of the chime; TtsGenerationFragment deletes and generates them
   * again.
   */
  public void regenerateAudioFiles() {
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // resultCode -1 is Activity.RESULT_OK; cancelled picks and a missing intent fall through to
    // the superclass.
    if (requestCode == REQ_CODE_LOAD_TTS_SOUND && resultCode == -1 && intent != null) {
      Uri data = intent.getData();
      RequestPermissionData permissionData = new RequestPermissionData(PermissionMessages.getStoragePermission(), 14);
      try {
        String path = SongInfo.getFilePath(getActivity(), data);
        if (isRingtoneDurationValid(path)) {
          // Java's && binds tighter than ||, so the sound is accepted right away when the path is
          // outside external storage and the provider is not the external-storage documents
          // provider. Otherwise it is accepted only if checkPermission passes. Because of
          // short-circuiting, the permission is checked only in that second case.
          if ((TextUtils.isEmpty(path) || !path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()))
              && !"com.android.externalstorage.documents".equals(data.getAuthority()) || permissionRequester.checkPermission(permissionData)) {
            // Accepting a file sets the chime's sound, updates the picker and shows Save, just as
            // a preference change would.
            chime.sound = path;
            ringtonePreference.setRingtone(path);
            hasUnsavedChanges = true;
            MenuItem item = saveMenuItem;
            if (item != null) {
              item.setVisible(true);
            }
          }
        } else {
          FragmentActivity activity = getActivity();
          int messageId = StringIds.kprkf_qyoxvabrMeo15rfz;
          Toast.makeText(activity, ResourceStrings.getString(getActivity(), messageId), Toast.LENGTH_LONG).show();
        }
      } catch (MissingPermissionException e) {
        // A missing-permission failure while measuring the file leads to a request for the storage
        // permission with code 14, and the picked file is dropped.
        permissionRequester.checkPermission(permissionData);
      } catch (PathException e) {
        FragmentActivity activity = getActivity();
        int messageId = StringIds.err_UseDifferentAppToPickAFile;
        Toast.makeText(activity, ResourceStrings.getString(getActivity(), messageId), Toast.LENGTH_LONG).show();
      }
    } else {
      super.onActivityResult(requestCode, resultCode, intent);
    }
  }

  /**
   * Measures the file by preparing it in a MediaPlayer and comparing getDuration with the limit. A
   * missing file, or a SecurityException that names the storage permission, is raised as
   * MissingPermissionException. Any other failure returns false, and the player is released in
   * every case.
   */
  public final boolean isRingtoneDurationValid(String path) throws MissingPermissionException {
    long maxDuration = this.preselectedRingtone;
    if (maxDuration == -1L) {
      return true;
    }
    MediaPlayer player = null;
    boolean valid = false;
    try {
      player = new MediaPlayer();
      player.setDataSource(path);
      player.prepare();
      valid = player.getDuration() <= maxDuration;
    } catch (FileNotFoundException e) {
      throw new MissingPermissionException(e);
    } catch (SecurityException e) {
      if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(PermissionMessages.getStoragePermission())) {
        throw new MissingPermissionException(e);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (player != null) {
        player.release();
      }
    }
    return valid;
  }

  /**
   * Inserts a copy of the current chime under the title plus a suffix in brackets, then reloads
   * the copy and makes it the row being edited. The suffix is built into the content values before
   * the insert; only on failure is the title put back.
   */
  public void saveChime() {
    Context applicationContext = getActivity().getApplicationContext();
    ChimeDatabaseHelper helper = new ChimeDatabaseHelper(applicationContext);
    SQLiteDatabase d = helper.getReadableDatabase();
    String origTitle = chime.title;
    chime.title = chime.title + " (" + getStringRes(StringIds.toglf_beqp) + ")";
    ContentValues values = ChimeRepository.toContentValues(chime, applicationContext);
    // insertedChimeId takes the new id, or -1 when the insert fails, before the failure is
    // checked.
    long chimeRowId = insertedChimeId = d.insert("chime", null, values);

    if (chimeRowId != -1L) {
      String message = getStringRes(StringIds.toglf_bxjdgCccgWrzCqfxsue);
      snackbar = Snackbar.make(getActivity().findViewById(IdRes.teMzjkCepifubnbsiLyxprs), message,
          BaseTransientBottomBar.LENGTH_LONG);
      snackbar.show();
      Cursor cursor = null;

      try {
        cursor = d.rawQuery(
            "SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime._id = ? ",
            new String[]{Long.toString(insertedChimeId)});
        if (cursor.moveToFirst()) {
          // The copy is loaded back from the table, so `chime` now has the new rowId and the
          // suffixed title, and isNewChime becomes true so leaving will not delete it.
          chime = new ChimeAlarm(cursor, getActivity());
          isNewChime = true;
          cursor.close();
        } else {
          cursor.close();
          throw new ChimeNotFoundException(ResourceStrings.getString(applicationContext, StringIds.vyp_CehcfDgrwaqxzvlWbpmjFfwzr));
        }
      } catch (ChimeNotFoundException e) {
        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        return;
      } finally {
        if (cursor != null)
          cursor.close();
        helper.close();
      }

      // Spoken-text keys depend on the row id, so the sound registry, the sun key and every hour
      // key are rebuilt for the copy before the fields are filled again.
      String[] alltExtsKeysInLabels = chime.labels.getAllKeys();
      TtsFileRegistry.registerFiles(getContext(), alltExtsKeysInLabels);
      ttsSoundSelector.setKey(chime.labels.getSunKey());
      for (int i = 0; i < 24; i++) {
        ChimeSpeechText labels = chime.labels;
        String key = labels.buildKey(i, labels.settings.rowId);
        ttsKeys[i] = key;
        ttsSoundSelectors[i].setKey(key);
      }
      populateFields();
      getActivity().setTitle(chime.title);
      return;
    }
    chime.title = origTitle;
    String message = getStringRes(StringIds.toglf_bxjdgCccgCilysjlmFbznqr);
    snackbar = Snackbar.make(getActivity().findViewById(IdRes.teMzjkCepifubnbsiLyxprs), message,
        BaseTransientBottomBar.LENGTH_LONG);
    snackbar.show();
    helper.close();
  }

  /**
   * First every control follows the master toggle, then some are narrowed: the note editor needs
   * flag 4096, and the DND and silent-mode lists need their own toggles. Those narrowing steps
   * must come after the broad pass, which would otherwise undo them. The else branch repeats the
   * disabling for controls already turned off above.
   */
  public final void updateEnabledStates() {
    final boolean enabled = enabledToggle.checked;
    titleEditor.setEnabled(enabled);
    sunriseList.setEnabled(enabled);
    repeatList.setEnabled(enabled);
    multiItemsList.setEnabled(enabled);
    sunriseSunsetPreference.setEnabled(enabled);
    ttsSoundSelector.setEnabled(enabled);
    minutesPicker.setEnabled(enabled);
    secondsPicker.setEnabled(enabled);
    ringtonePreference.setEnabled(enabled);
    brightnessToggle.setEnabled(enabled);
    ringtoneList.setEnabled(enabled);
    volumeSeekBar.setEnabled(enabled);
    soundPreference.setEnabled(enabled);
    resetPreference.setEnabled(enabled);
    textActionPreference.setEnabled(enabled);
    ttsTextEditor.setEnabled(enabled);
    overrideToggle.setEnabled(enabled);
    passwordEditor.setEnabled(enabled);
    soundEnabledToggle.setEnabled(enabled);
    vibrateToggle.setEnabled(enabled);
    muteToggle.setEnabled(enabled);
    silentModeToggle.setEnabled(enabled);
    dndToggle.setEnabled(enabled);
    showNotificationToggle.setEnabled(enabled);
    lockScreenToggle.setEnabled(enabled);
    soundTypeList.setEnabled(enabled);

    for (int i = 0; i < 24; i++) {
      ttsSoundSelectors[i].setEnabled(enabled);
    }

    if (enabled) {
      // Example: with the chime enabled and flag 4096 clear, the note editor turns off again after
      // the broad pass turned it on.
      passwordEditor.setEnabled(chime.flags.hasFlag(4096L));
      dndModeList.setEnabled(dndToggle.checked);
      silentModeList.setEnabled(silentModeToggle.checked);
    } else {
      ringtonePreference.setEnabled(false);
      ringtoneList.setEnabled(false);
      dndModeList.setEnabled(false);
      silentModeList.setEnabled(false);
    }
  }

  public void saveOrDiscard() {
    // An unsaved edit stops the exit: dialog "z" opens and the fragment stays. saveChimeMenuClick
    // clears the flag before calling this, so a successful save always leaves.
    if (hasUnsavedChanges) {
      TitleMessageDialog titleMessageDialog = TitleMessageDialog.newInstance(
          "",
          getStringRes(StringIds.toglf_vevcfYchLmblTnSxuuCyczura));
      titleMessageDialog.negativeText = getStringRes(StringIds.te_avqseo_umjr);
      titleMessageDialog.show(getParentFragmentManager(), "z");
      return;
    }
    // Returns to the previous screen with the category id and create mode off, so that screen
    // opens the chime's category.
    Bundle bundle = new Bundle();
    bundle.putLong("Key_ChimeCategoryId", chime.id);
    bundle.putBoolean("Key_IsInCreateMode", false);
    getPresenter().fragmentChanger.popFragment(bundle);
    // A draft that was never saved is removed completely: its spoken-audio wav files are deleted
    // from the sound directory and its row is deleted by insertedChimeId.
    if (!isNewChime) {
      new TtsFileNames(TtsFileNames.toWavFileNames(chime.labels.getAllKeys())).deleteFiles(SoundFileManager.getSoundDirectory(getActivity()));
      Context applicationContext = getActivity().getApplicationContext();
      ChimeDatabaseHelper helper = new ChimeDatabaseHelper(applicationContext);
      helper.getWritableDatabase().delete("chime", "_id = ?", new String[]{Long.toString(insertedChimeId)});
      helper.close();
    }
  }

  public final void updateVolumeVisibility() {
    // The volume slider and its label appear only for the percentage stream type, which is derived
    // from the chime status.
    if (StreamTypes.getStreamType(chime.status) == StreamTypes.STREAM_TYPE_PERCENTAGE) {
      volumeSeekBar.setVisibility(View.VISIBLE);
      volumeLabel.setVisibility(View.VISIBLE);
    } else {
      volumeSeekBar.setVisibility(View.GONE);
      volumeLabel.setVisibility(View.GONE);
    }
  }

  public final void updateReminderState() {
    // Any chime that is not a sun chime counts as ready. A sun chime is ready only when isSunBased
    // holds. If it is not, the sunrise hint is shown and the sound controls are disabled.
    boolean sunChime = chime.flags.hasFlag(32768L);
    boolean isOk = !sunChime || chime.isSunBased();
    boolean enabled = false;

    if (!isOk) {
      sunriseSummary.setSummary(buildSunriseSummary());
      sunriseSummary.setVisibility(View.VISIBLE);
    } else {
      sunriseSummary.setVisibility(View.GONE);
      enabled = isOk;
    }

    soundTypeList.setEnabled(enabled);
    ringtoneList.setEnabled(enabled);
    soundPreference.setEnabled(enabled);
    resetPreference.setEnabled(enabled);
    volumeSeekBar.setEnabled(enabled);
    textActionPreference.setEnabled(enabled);
    ringtonePreference.setEnabled(enabled);
  }

  public final void updateSunriseViews() {
    // Sun chimes show the sun picker in place of the title block, and all other chimes show the
    // title block; only one of the two is visible.
    if (chime.flags.hasFlag(32768L)) {
      sunriseSunsetPreference.setVisibility(View.VISIBLE);
      titleContainer.setVisibility(View.GONE);
    } else {
      sunriseSunsetPreference.setVisibility(View.GONE);
      titleContainer.setVisibility(View.VISIBLE);
    }
  }

  public final void updateTtsVisibility() {
    boolean sunChime = chime.flags.hasFlag(32768L);
    // isOk is true for a non-sun chime, so in the else branch every hour selector stays enabled.
    boolean isOk = !sunChime || chime.isSunBased();

    if (chime.flags.hasFlag(32768L)) {
      ttsSoundSelector.setVisibility(View.VISIBLE);
      // When the period has no label, the title falls back to the two words joined by a slash.
      if (TextUtils.isEmpty(chime.sun.getDayPeriodLabel(getActivity()))) {
        ttsSoundSelector.setTitle(getString(PreferenceStrings.cx_preferences_sunrisesunset_Sunrise) + "/"
            + getString(PreferenceStrings.cx_preferences_sunrisesunset_Sunset));
      } else {
        ttsSoundSelector.setTitle(chime.sun.getDayPeriodLabel(getActivity()));
      }
      ttsSoundSelector.setEnabled(isOk);

      // All 24 hour selectors and all 23 dividers are hidden, because a sun chime speaks only the
      // sun text.
      for (int i = 0; i < 24; i++) {
        ttsSoundSelectors[i].setVisibility(View.GONE);
        if (i < 23) {
          separators[i].setVisibility(View.GONE);
        }
      }
    } else {
      ttsSoundSelector.setVisibility(View.GONE);
      for (int i = 0; i < 24; i++) {
        // Example: if days[7] is false, hour 7 and divider 7 are hidden. Hour 23 has no divider,
        // so only its selector changes.
        ttsSoundSelectors[i].setVisibility((chime.days[i] ? View.VISIBLE : View.GONE));
        ttsSoundSelectors[i].setEnabled(isOk);
        if (i < 23) {
          separators[i].setVisibility((chime.days[i] ? View.VISIBLE : View.GONE));
        }
      }
    }
  }

  public final void saveChimeMenuClick() {
    // The empty-days check applies only to non-sun chimes. It counts unchecked hours: with all 24
    // false, num reaches 24 and the save stops with a toast.
    if (!chime.flags.hasFlag(32768L)) {
      int num = 0;
      for (int i = 0; i < chime.days.length; i++) {
        if (chime.days[i]) continue;
        num++;
      }
      if (num == chime.days.length) {
        Toast.makeText(getActivity(), getStringRes(StringIds.yvsqmvCxjdg_vbcvjNmsSbs), Toast.LENGTH_LONG).show();
        return;
      }
    }

    // A sun chime without sun-based data gets the same hint as buildSunriseSummary gives and is
    // not saved.
    if (chime.flags.hasFlag(32768L) && !chime.isSunBased()) {
      MessageDialog.newInstance(buildSunriseSummary()).show(getParentFragmentManager(), "af");
    } else {
      Context applicationContext = getActivity().getApplicationContext();
      ChimeDatabaseHelper helper = new ChimeDatabaseHelper(applicationContext);
      SQLiteDatabase writableDatabase = helper.getWritableDatabase();
      // The next time is computed before any write. If it comes out as -1, dialog "ah" opens and
      // nothing is stored.
      chime.scheduleNextChime(getActivity());
      if (chime.nextChimeTime == -1L) {
        MessageDialog.newInstance(
                getStringRes(StringIds.toglf_IddftdspbCypkdDbeyozvuca))
            .show(getParentFragmentManager(), "ah");
        helper.close();
      } else {
        // Only a stored change sets isNewChime to true, which keeps a draft row. If no row is
        // updated, the toast shows but the scheduling, clearing and exit below still run.
        if (writableDatabase.update(
            "chime",
            ChimeRepository.toContentValues(chime, applicationContext),
            "_id= ? ",
            new String[]{Long.toString(chime.rowId)}
        ) > 0)
          isNewChime = true;
        else
          Toast.makeText(getActivity(), ResourceStrings.getString(getActivity(), StringIds.toglfAcqqkgd_ppmdlDdgfmyuzqzWnarkUncbqdt), Toast.LENGTH_SHORT).show();

        helper.close();
        // After the row is stored, the global scheduler runs. The dirty flag is cleared before
        // saveOrDiscard so that it leaves instead of asking.
        ChimeScheduler.scheduleNextChime(getActivity());
        hasUnsavedChanges = false;
        saveOrDiscard();
      }
    }
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    String saveTitle = getStringRes(StringIds.te_avqseo_umjr);
    // isNewChime is true for stored rows, so those get the other save label; a draft keeps the
    // default one.
    if (isNewChime) {
      saveTitle = getStringRes(StringIds.te_avqseo_wbrnbi);
    }
    Context context = getActivity();
    // The save action is only offered when the package signature matches.
    verification: {
      Signature signature;
      int signatureMismatch;
      try {
        // The method name is decoded at run time from encodedName with this key, called by
        // reflection on PackageManager with the app's own package name and flag 64, and its result
        // is cast to PackageInfo so that the first signature can be read.
        String cipherKey = "CIPHER_KEY_PLACEHOLDER";
        ObfuscatedStrings cipher = new ObfuscatedStrings();
        cipher.key = cipherKey;
        byte[] encodedName = {121, 108, 104, 80, 109, 103, 100, 104, 107, 113, 73, 97, 106, 109};
        signature = ((PackageInfo) PackageManager.class.getMethod(cipher.decode(new String(encodedName)), String.class, int.class)
            .invoke(context.getPackageManager(), context.getPackageName(), 64)).signatures[0];
        // A signature whose hashCode differs from the fixed value marks a mismatch. Any exception
        // while getting the signature leaves the block, so the Save item is never added.
        signatureMismatch = signature.hashCode() != 1613885284 ? 1 : 0;
      } catch (Exception e) {
        break verification;
      }
      try {
        byte[] signatureBytes = signature.toByteArray();
        int[][] expectedBytes = new int[10][];
        expectedBytes[0] = new int[]{115, 97};
        expectedBytes[1] = new int[]{154, 23};
        expectedBytes[2] = new int[]{25, 72};
        expectedBytes[3] = new int[]{543, 78};
        expectedBytes[4] = new int[]{77, 7};
        expectedBytes[5] = new int[]{238, 49};
        expectedBytes[6] = new int[]{186, 48};
        expectedBytes[7] = new int[]{105, 48};
        expectedBytes[8] = new int[]{401, 32};
        expectedBytes[9] = new int[]{47, 80};
        // Each pair is a byte index and the value expected there. One mismatch leaves the block
        // without Save. An exception, such as an index beyond the array, is caught and ends the
        // loop, and the outcome then depends on the hash check alone.
        for (int i = 0; i < 10; i++) {
          int[] expected = expectedBytes[i];
          if (signatureBytes[expected[0]] != expected[1]) {
            break verification;
          }
        }
      } catch (Exception e) {
      }
      // The Save item is added only when the hash matched and no byte check failed. It starts
      // hidden, and a later change or a picked file shows it.
      if (signatureMismatch == 0) {
        saveMenuItem = menu.add(saveTitle);
        saveMenuItem.setIcon(DrawableRes.zj_cpkd_xykfs_24uw);
        saveMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
          @Override
          public final boolean onMenuItemClick(MenuItem item) {
            ChimeEditFragment.this.saveChimeMenuClick();
            return true;
          }
        });
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which puts Save in the toolbar; the other items use
        // 0 and stay in the overflow menu.
        saveMenuItem.setShowAsAction(2);
        saveMenuItem.setVisible(false);
      }
    }
    MenuItem copyItem = menu.add(getStringRes(StringIds.toglf_luol_Cccg));
    copyItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public final boolean onMenuItemClick(MenuItem item) {
        // The copy action is offered in every case, so copying never depends on the signature
        // checks.
        ChimeEditFragment.this.saveChime();
        return true;
      }
    });
    copyItem.setShowAsAction(0);
    // Delete is offered only for stored rows, not for a draft, which leaving deletes anyway.
    if (isNewChime) {
      MenuItem deleteItem = menu.add(getStringRes(StringIds.te_avqseo_fqzrbi));
      deleteItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
        @Override
        public final boolean onMenuItemClick(MenuItem item) {
          // The dialog's arguments carry both the row id and the category id, so it can act on
          // them without this fragment. It is shown with tag "a".
          int index = ChimeEditFragment.FIRST_INDEX;
          int messageId = StringIds.toglfCzjfxqdm_qrwv_cpYnkWrpfTbDiclrdTehiCykys;
          ChimeEditFragment fragment = ChimeEditFragment.this;
          TitleMessageDialog dialog = TitleMessageDialog.newInstance("", ResourceStrings.getString(fragment.getActivity(), messageId));
          dialog.negativeText = fragment.getStringRes(StringIds.te_avqseo_fqzrbi);
          Bundle dialogArgs = dialog.getArguments();
          dialogArgs.putLong("Key_ChimeId", fragment.chime.rowId);
          dialogArgs.putLong("Key_ChimeCategoryId", fragment.chime.id);
          dialog.setArguments(dialogArgs);
          dialog.show(fragment.getParentFragmentManager(), "a");
          return true;
        }
      });
      deleteItem.setShowAsAction(0);
    }
  }

  public final void populateFields() {
    enabledToggle.setChecked(chime.flags.hasFlag(1L));
    // Lists hold zero-based values: repeat type 5 is shown as "4". Sound type uses the same offset
    // below.
    repeatList.setValue(Integer.toString(chime.repeatType - 1));
    titleEditor.setText(chime.title);

    sunriseList.setValue(chime.isSunBased() ? "1" : "0");

    // The sun flag 32768 is cleared whenever isSunBased is false, so a chime left without sun data
    // opens as a chime that follows the hours.
    if (!chime.isSunBased()) chime.flags.setFlag(false, 32768L);
    sunriseSunsetPreference.setLocation(chime.sun.location);
    sunriseSunsetPreference.setSunriseSunsetOption(chime.sun.getDayPeriod());
    sunriseSunsetPreference.setMinutesChange(chime.sun.offsetMinutes);
    sunriseSunsetPreference.setCalendar(chime.nextChimeTime);
    // The sun picker's summary is built from its own option and a sample time, taken from
    // nextChimeTime as set just above.
    sunriseSunsetPreference.setSummary(sunriseSunsetPreference.getSelectedOptionWithSampleTime());

    multiItemsList.setNoneItemSelectedMessage(ResourceStrings.getString(getActivity(), StringIds.yvsqmvCxjdg_vbcvjNmsSbs));
    multiItemsList.setCheckedItems(chime.days);

    minutesPicker.setValue(chime.minute);

    secondsPicker.setValue(chime.seconds);
    overrideToggle.setChecked(chime.flags.hasFlag(4096L));
    passwordEditor.setText(chime.getNote());

    soundTypeList.setValue(Integer.toString(chime.ringType - 1));

    ringtonePreference.setRingtone(chime.sound);

    ringtoneList.setValue(Integer.toString(chime.status));

    volumeSeekBar.setPosition(chime.volume);
    ringtonePreference.setVolume(chime.volume);

    brightnessToggle.setChecked(chime.flags.hasFlag(1048576L));
    // The picker shows getMonth and is disabled while the 1048576 toggle is checked, matching the
    // change handler further down.
    volumeNumberPicker.setValue(chime.getMonth());
    volumeNumberPicker.setEnabled(!brightnessToggle.checked);

    soundEnabledToggle.setChecked(chime.flags.hasFlag(32L));
    vibrateToggle.setChecked(chime.flags.hasFlag(64L));
    muteToggle.setChecked(chime.flags.hasFlag(16L));
    silentModeToggle.setChecked(chime.flags.hasFlag(128L));

    dndToggle.setChecked(chime.flags.hasFlag(256L));
    dndModeList.setValue(chime.flags.hasFlag(8192L) ? "1" : "0");
    silentModeList.setValue(chime.flags.hasFlag(2097152L) ? "1" : "0");

    showNotificationToggle.setChecked(chime.flags.hasFlag(512L));
    lockScreenToggle.setChecked(chime.flags.hasFlag(2048L));

    // The visibility helpers run last, because they read the ring type, sun flag and days that the
    // lines above have just set.
    updateSunriseSummary();
    updateRingtoneVisibility();
    updateSunriseViews();
    updateTtsVisibility();
    updateVolumeStream();
  }

  @Override
  public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
    int textIndex = 0;
    // The layout is inflated first. If isAlive fails it is returned unbound, and onActivityCreated
    // returns early for the same reason.
    ViewGroup viewgroup1 = (ViewGroup) layoutinflater.inflate(LayoutRes.toglf_ehbxoqbg_gypkd, viewgroup, false);
    if (!isAlive()) return viewgroup1;

    Button soundPreviewButton = (Button) viewgroup1.findViewById(IdRes.toglf_ajoTgeh);
    soundPreviewButton.setOnClickListener(new SoundPreviewClickListener(this));

    enabledToggle = (TogglePreference) viewgroup1.findViewById(IdRes.toglf_swmEpmpymh);
    enabledToggle.setOnPreferenceChangedListener(this);
    enabledToggle.setTitle(ResourceStrings.getString(getActivity(), StringIds.toglfCzjfxqdm_mrrijde));

    titleContainer = (ViewGroup) viewgroup1.findViewById(IdRes.toglf_kqzHqgffTmdlRzodd);

    titleEditor = (EditTextPreference) viewgroup1.findViewById(IdRes.toglf_dtuTkfzr);
    titleEditor.setOnPreferenceChangedListener(this);
    titleEditor.setTitle(ResourceStrings.getString(getActivity(), StringIds.yvsqmvCxjdg_Tvbpv));

    sunriseList = (ListPreference) viewgroup1.findViewById(IdRes.toglf_kiuTkysRirxl);
    // These short keys are what onSharedPreferenceChanged compares against to tell which control
    // changed; two controls with the same key would hit the same branch.
    sunriseList.setKey("bc");
    sunriseList.setOnPreferenceChangedListener(this);
    sunriseList.setTitle(ResourceStrings.getString(getActivity(), StringIds.toglf_bxjdgSsgbmenq_ufluRrpss));
    String[] strArr = {
            getStringRes(StringIds.kprkf_synvtAznzqHvsqt),
            getString(StringIds.cx_preferences_sunrisesunset_Sunrise) + "/" + getString(StringIds.cx_preferences_sunrisesunset_Sunset)
    };
    String[] strArr2 = {"0", "1"};
    sunriseList.setEntries(strArr);
    sunriseList.setEntryValues(strArr2);

    sunriseSunsetPreference = (SunriseSunsetPreference) viewgroup1.findViewById(IdRes.toglf_ohgSwzfvaiSblrfq);
    sunriseSunsetPreference.setKey("bd");
    sunriseSunsetPreference.setTitle(ResourceStrings.getString(getActivity(), StringIds.kprkf_synvtAznzqHvsqt));
    sunriseSunsetPreference.setOnPreferenceChangedListener(this);

    multiItemsList = (MultipleItemsListPreference) viewgroup1.findViewById(IdRes.toglf_kiuHqgff);
    multiItemsList.setColorButtonsPanel(true);
    multiItemsList.setOnPreferenceChangedListener(this);
    multiItemsList.setTitle(ResourceStrings.getString(getActivity(), StringIds.kprkf_synvtAznzqHvsqt));

    repeatList = (ListPreference) viewgroup1.findViewById(IdRes.toglf_kiuCjuarTcgl);
    repeatList.setOnPreferenceChangedListener(this);
    repeatList.setTitle(ResourceStrings.getString(getActivity(), StringIds.kprkf_synvtAznzqMpltubr));
    repeatList.setEntries(ResourceStrings.getStringArray(getActivity(), ArrayRes.toglfTxff));
    repeatList.setEntryValues(ResourceStrings.getStringArray(getActivity(), ArrayRes.toglfTxffVcxira));
    repeatList.setKey("u");
    // The repeat-type list and its divider are hidden for good, and only the minute picker stays
    // available when the repeat type is 5.
    repeatList.setVisibility(View.GONE);
    viewgroup1.findViewById(IdRes.toglf_cywzfqfCpmdlTxqb).setVisibility(View.GONE);

    minutesPicker = (NumberPickerPreference) viewgroup1.findViewById(IdRes.toglf_mrsMkzigmw);
    minutesPicker.setKey("key_hourlyChime_minutes");
    minutesPicker.setTitle(ResourceStrings.getString(getActivity(), StringIds.kprkf_synvtAznzqMpltubr));
    minutesPicker.setMinValue(0);
    minutesPicker.setMaxValue(59);
    // Reads `chime` directly, which is why onCreate must have loaded or created the row before the
    // view is built.
    minutesPicker.setValue(chime.minute);
    minutesPicker.setOnPreferenceChangedListener(this);
    timeFrame = viewgroup1.findViewById(IdRes.toglf_cywzfqfMqrlacr);

    if (chime.repeatType != 5) {
      minutesPicker.setVisibility(View.GONE);
      timeFrame.setVisibility(View.GONE);
    }

    secondsPicker = (NumberPickerPreference) viewgroup1.findViewById(IdRes.toglf_mrsSgocalw);
    secondsPicker.setKey("ae");
    secondsPicker.setTitle(ResourceStrings.getString(getActivity(), StringIds.toglf_Sudfppg));
    secondsPicker.setMinValue(0);
    secondsPicker.setMaxValue(59);
    secondsPicker.setValue(chime.seconds);
    secondsPicker.setOnPreferenceChangedListener(this);
    // The hour labels for the day list depend on chime.minute, so this runs after the minute
    // picker exists and before the list is shown.
    refreshRepeatEntries();

    overrideToggle = (TogglePreference) viewgroup1.findViewById(IdRes.toglf_swmSjakAlhzagnoxkMfjumur);
    overrideToggle.setKey("p");
    overrideToggle.setOnPreferenceChangedListener(this);
    overrideToggle.setTitle(getStringRes(StringIds.toglf_SxpnAprvbmfuykMbribxg));
    overrideToggle.setSummary(getStringRes(StringIds.toglf_SxpnAprvbmfuykMbribxg_Shuqryw));

    passwordEditor = (EditTextPreference) viewgroup1.findViewById(IdRes.toglf_dtuAfpwgqsehjMfprqhv);
    passwordEditor.setKey("r");
    passwordEditor.setOnPreferenceChangedListener(this);
    passwordEditor.setTitle(ResourceStrings.getString(getActivity(), StringIds.toglf_AtezvucaipMlqrbdd));

    sunriseSummary = (Preference) viewgroup1.findViewById(IdRes.toglf_ohgCjuarMsulWzskhdh);

    soundTypeList = (ListPreference) viewgroup1.findViewById(IdRes.toglf_kiuCjuarMsul);
    soundTypeList.setOnPreferenceChangedListener(this);
    String[] soundTypes = ResourceStrings.getStringArray(getActivity(), ArrayRes.toglfMntf51000);
    // Entry 2 is replaced by the two group names joined with " + ". It matches ring type 3, the
    // value for which updateRingtoneVisibility shows both sound groups.
    soundTypes[2] = getStringRes(StringIds.toglf_bxjdgMcqm_Svsme) + " + " + getStringRes(StringIds.toglf_bxjdgMcqm_Taq);
    soundTypeList.setEntries(soundTypes);
    soundTypeList.setEntryValues(ResourceStrings.getStringArray(getActivity(), ArrayRes.toglfMntfVcxira51000));
    soundTypeList.setTitle(ResourceStrings.getString(getActivity(), StringIds.toglf_bxjdgMcqm));
    soundTypeList.setKey("j");

    viewGroupSoundsOne = (ViewGroup) viewgroup1.findViewById(IdRes.toglf_kqzSqgbqCseayhobq);
    viewGroupSoundsTwo = (ViewGroup) viewgroup1.findViewById(IdRes.toglf_kqzTveCbvxrplds);

    Separator separator = (Separator) viewgroup1.findViewById(IdRes.toglf_ruqSqgbq);
    separator.setTitle(getStringRes(StringIds.toglf_bxjdgMcqm_Svsme));

    separator = (Separator) viewgroup1.findViewById(IdRes.toglf_ruqTve);
    separator.setTitle(getStringRes(StringIds.toglf_bxjdgMcqm_Taq));

    ringtoneList = (ListPreference) viewgroup1.findViewById(IdRes.toglf_kiuVqxizmTpwc);
    ringtoneList.setOnPreferenceChangedListener(this);
    ringtoneList.setEntries(ResourceStrings.getStringArray(getActivity(), ArrayRes.mvjtnbToqv));
    ringtoneList.setEntryValues(ResourceStrings.getStringArray(getActivity(), ArrayRes.mvjtnbToqvVmzhmw));
    ringtoneList.setTitle(ResourceStrings.getString(getActivity(), StringIds.te_rfqsyoxu_jbtydlTxqb));

    soundPreference = (Preference) viewgroup1.findViewById(IdRes.toglf_ohgVqxizmLvcckIkee);
    soundPreference.setSummary(
        ResourceStrings.getString(getActivity(), StringIds.toglf_ruukkzufCeklensv_VpcwysLmzvsImgl)
            .replace("{0}", ResourceStrings.getString(getActivity(), StringIds.te_rfqsyoxu_jbtydlTxqb_vpcnakMmhzh))
    );
    resetPreference = (Preference) viewgroup1.findViewById(IdRes.toglf_ohgVqxizmLvcckTqrIowq);

    ringtonePreference = (RingtonePreference) viewgroup1.findViewById(IdRes.toglf_ohgRkzugwrv);

    String notificationDescription = getStringRes(StringIds.te_osbeusvposf_vzuespkd_ofvutvkekpmm);
    FragmentActivity host = getActivity();
    // Builds the entry for the system default sound: the default notification URI (type 2), id -2
    // and internal source. Its duration is filled in only when MediaPlayer.create succeeds; a
    // failure is ignored, and the duration is then never set.
    SongInfo originalNotificationSound = new SongInfo();
    originalNotificationSound.path = "CODE_default_notification";
    originalNotificationSound.title = notificationDescription;
    Uri defaultNotificationSound = RingtoneManager.getDefaultUri(2);
    originalNotificationSound.id = -2L;
    originalNotificationSound.source = RingtoneSource.INTERNAL;
    MediaPlayer mediaplayer = null;
    try {
      mediaplayer = MediaPlayer.create(host, defaultNotificationSound);
    } catch (Exception ex) {
    }
    if (mediaplayer != null) {
      originalNotificationSound.duration = Integer.toString(mediaplayer.getDuration());
      mediaplayer.release();
    }
    ringtonePreference.setDefaultSound(originalNotificationSound);

    ringtonePreference.setOnPreferenceChangedListener(this);

    if (preselectedRingtone != -1L) {
      ringtonePreference.setRingtoneMaxDuration(preselectedRingtone);
    }

    ringtonePreference.setMediaPlayerActions(mediaPlayerActions);
    ringtonePreference.setMediaPlayerSate(mediaPlayerState);
    ringtonePreference.setTitle(ResourceStrings.getString(getActivity(), StringIds.toglf_syucg_fvvkkvld));
    ringtonePreference.setFragment(this);
    // Clicks on the sound picker go through a permission check first; when code 13 is later
    // granted, onRequestPermissionsResult opens the picker.
    ringtonePreference.setOnPreferenceClickListener(new PermissionCondition(this));

    brightnessToggle = (TogglePreference) viewgroup1.findViewById(IdRes.toglf_swmRgbsnbFfyHnvo);
    brightnessToggle.setKey("bl");
    brightnessToggle.setTitle(getStringRes(StringIds.toglf_quqvcfFbzHfbpr));
    brightnessToggle.setSummary(getStringRes(StringIds.toglf_quqvcfShuqryw));
    brightnessToggle.setOnPreferenceChangedListener(this);

    volumeNumberPicker = (NumberPickerPreference) viewgroup1.findViewById(IdRes.toglf_oslRgbsnbMruszmix);
    volumeNumberPicker.setKey("br");
    volumeNumberPicker.setTitle(getStringRes(StringIds.toglf_quqvcfSbcru));
    volumeNumberPicker.setOnPreferenceChangedListener(this);
    volumeNumberPicker.setMinValue(1);
    volumeNumberPicker.setMaxValue(12);

    volumeSeekBar = (SeekBarPreference) viewgroup1.findViewById(IdRes.toglf_aqsCjuarVscbkdPlvus);
    volumeSeekBar.setOnPreferenceChangedListener(this);
    volumeSeekBar.setValuesSummary("%");
    volumeSeekBar.setTitle(ResourceStrings.getString(getActivity(), StringIds.yvsqmvCxjdg_CuqqvVmkvjd));

    volumeLabel = viewgroup1.findViewById(IdRes.toglf_cywzfqfBivCoglfVnbvdgPcjmv);

    textActionPreference = (Preference) viewgroup1.findViewById(IdRes.toglf_ohgRgehbziDldzvisTujTqlga);
    textActionPreference.setKey("x");
    textActionPreference.setTitle(getStringRes(StringIds.RlqspodDfwcgzgTxjTcwup));
    textActionPreference.setOnPreferenceClickListener(new FeedbackDialogCondition(this));

    ttsTextEditor = (EditTextPreference) viewgroup1.findViewById(IdRes.toglf_dtuDgrohtxCoglfTdnu);
    ttsTextEditor.setKey("bt");
    ttsTextEditor.setTitle(getStringRes(StringIds.toglf_DugrwxhTbwTlvs));
    ttsTextEditor.setOnPreferenceChangedListener(this);
    updateTtsTextEditor();

    soundEnabledToggle = (TogglePreference) viewgroup1.findViewById(IdRes.toglf_swmCjuarIrSpjdoqMeev);
    soundEnabledToggle.setOnPreferenceChangedListener(this);
    soundEnabledToggle.setTitle(ResourceStrings.getString(getActivity(), StringIds.kprkf_bxjdgIbSqpvurMpad));

    vibrateToggle = (TogglePreference) viewgroup1.findViewById(IdRes.toglf_swmCjuarIrVpzqbqdMpug);
    vibrateToggle.setOnPreferenceChangedListener(this);
    vibrateToggle.setTitle(ResourceStrings.getString(getActivity(), StringIds.kprkf_bxjdgIbVqfihrdMlcu));

    muteToggle = (TogglePreference) viewgroup1.findViewById(IdRes.toglf_swmVknfnbi);
    muteToggle.setOnPreferenceChangedListener(this);
    muteToggle.setTitle(ResourceStrings.getString(getActivity(), StringIds.toglf_syucg_jvjvrac));
    muteToggle.setSummary(ResourceStrings.getString(getActivity(), StringIds.toglf_rkndcdm_dmsyysf));

    silentModeToggle = (TogglePreference) viewgroup1.findViewById(IdRes.toglf_swmWkdsqHirkqdu);
    silentModeToggle.setOnPreferenceChangedListener(this);
    silentModeToggle.setTitle(ResourceStrings.getString(getActivity(), StringIds.kprkf_bxjdgIbWqvvkHdbaoxpegeMbli));
    silentModeToggle.setSummary(ResourceStrings.getString(getActivity(), StringIds.jbklbox_dykysIvWzyccHbztqyqzsfMsul));

    dndToggle = (TogglePreference) viewgroup1.findViewById(IdRes.toglf_swmBvHsnlwva);
    dndToggle.setOnPreferenceChangedListener(this);
    dndToggle.setTitle(ResourceStrings.getString(getActivity(), StringIds.kprkf_bxjdgIbBbA2DPHfxcfifpqgMwhv));
    dndToggle.setSummary(ResourceStrings.getString(getActivity(), StringIds.jbklbox_dykysIvBkA2DPHdqegjabraMfkc));

    dndModeList = (ListPreference) viewgroup1.findViewById(IdRes.toglf_kiuBvOigxyk);
    dndModeList.setKey("y");
    dndModeList.setOnPreferenceChangedListener(this);
    dndModeList.setEntries(ResourceStrings.getStringArray(getActivity(), ArrayRes.BaOtumtj));
    dndModeList.setEntryValues(ResourceStrings.getStringArray(getActivity(), ArrayRes.BaOtumtjVrngsf));
    dndModeList.setTitle(ResourceStrings.getString(getActivity(), StringIds.BaOtumtj));

    silentModeList = (ListPreference) viewgroup1.findViewById(IdRes.toglf_kiuWkdsqHirkqduOtjqlv);
    silentModeList.setKey("bn");
    silentModeList.setOnPreferenceChangedListener(this);
    silentModeList.setEntries(ResourceStrings.getStringArray(getActivity(), ArrayRes.WppdeHdqejgfOhbtla));
    silentModeList.setEntryValues(ResourceStrings.getStringArray(getActivity(), ArrayRes.WppdeHdqejgfOhbtlaVzmrdi));
    silentModeList.setTitle(ResourceStrings.getString(getActivity(), StringIds.BaOtumtj) + "*");
    silentModeList.setAdditionalSummary(getStringRes(StringIds.kprkf_hddigmgvvkRplfulmu_Swyanzc));

    showNotificationToggle = (TogglePreference) viewgroup1.findViewById(IdRes.toglf_swmSedsrvOe);
    showNotificationToggle.setOnPreferenceChangedListener(this);
    showNotificationToggle.setTitle(ResourceStrings.getString(getActivity(), StringIds.kprkf_bxjdgIbPpselSbsbddOe));
    showNotificationToggle.setSummary(ResourceStrings.getString(getActivity(), StringIds.jbklbox_dykysIvPyvldSzqufeOz));

    lockScreenToggle = (TogglePreference) viewgroup1.findViewById(IdRes.toglf_swmCjuarDyiplfPendfCcxz);
    lockScreenToggle.setOnPreferenceChangedListener(this);
    lockScreenToggle.setTitle(ResourceStrings.getString(getActivity(), StringIds.kprkf_bxjdgDieqrxPfnobCqmc));
    lockScreenToggle.setOnPreferenceClickListener(new PhoneStatePermissionRequester(this));

    Separator noteSeparator = (Separator) viewgroup1.findViewById(IdRes.toglf_ruqAfpwgqsehjMfprqhv);
    noteSeparator.setTitle(ResourceStrings.getString(getActivity(), StringIds.toglf_AtezvucaipMlqrbdd).toUpperCase());
    Separator settingsSeparator = (Separator) viewgroup1.findViewById(IdRes.toglf_ruqSgfhvvkj);
    settingsSeparator.setTitle(ResourceStrings.getString(getActivity(), StringIds.te_mbshwbkkab_aikagmhp).toUpperCase());
    Separator soundSeparator = (Separator) viewgroup1.findViewById(IdRes.toglf_ruqCjuarMsul);
    soundSeparator.setTitle(ResourceStrings.getString(getActivity(), StringIds.toglf_bxjdgMcqm).toUpperCase());

    // One registry built from every spoken-text key of the chime is shared by the sun selector and
    // all hour selectors.
    String[] allKeys = chime.labels.getAllKeys();
    TtsFileRegistry soundProvider = TtsFileRegistry.registerFiles(getContext(), allKeys);
    ttsSoundSelector = (TtsSoundSelector) viewgroup1.findViewById(IdRes.toglf_sjtAvSiazmjlStopdj);
    ttsSoundSelector.setChime(chime);
    ttsSoundSelector.setCountdownSoundProvider(soundProvider);
    ttsSoundSelector.setKey(chime.labels.getSunKey());
    configureTtsSelector(ttsSoundSelector);
    ttsSoundSelector.setOnPreferenceChangedListener(this);
    ttsSoundSelector.setTitle(chime.sun.getDayPeriodLabel(getActivity()));
    ttsSoundSelector.setText(chime.sun.getDisplayText(getActivity()));

    ttsSoundSelectors = new TtsSoundSelector[24];
    // Hour titles depend on the chime's minute; onSharedPreferenceChanged rebuilds them when the
    // minute changes.
    String[] hourTitles = ChimeAlarm.buildHourLabels(chime, getActivity());
    separators = new View[23];
    // For a sun chime every hour selector and divider starts hidden. Otherwise hour i shows only
    // when days[i] is true, as in updateTtsVisibility.
    boolean sunBased = chime.isSunBased();
    for (int i = 0; i < 24; i++) {
      ttsSoundSelectors[i] = (TtsSoundSelector) viewgroup1.findViewById(selectorIds[i]);
      ttsSoundSelectors[i].setChime(chime);
      ttsSoundSelectors[i].setCountdownSoundProvider(soundProvider);
      ChimeSpeechText labels = chime.labels;
      String key = labels.buildKey(i, labels.settings.rowId);
      ttsKeys[i] = key;
      ttsSoundSelectors[i].setKey(key);
      ttsSoundSelectors[i].setTitle(hourTitles[i]);
      configureTtsSelector(ttsSoundSelectors[i]);
      ttsSoundSelectors[i].setOnPreferenceChangedListener(this);
      if (sunBased) {
        ttsSoundSelectors[i].setVisibility(View.GONE);
      } else {
        ttsSoundSelectors[i].setVisibility(chime.days[i] ? View.VISIBLE : View.GONE);
      }
      if (i < 23) {
        separators[i] = viewgroup1.findViewById(separatorIds[i]);
        if (sunBased) {
          separators[i].setVisibility(View.GONE);
        } else {
          separators[i].setVisibility(chime.days[i] ? View.VISIBLE : View.GONE);
        }
      }
    }
    // Texts are set only after every selector has its chime, provider and key, and they assume
    // that ttsTexts holds at least 24 entries.
    for (; textIndex < 24; textIndex++) {
      ttsSoundSelectors[textIndex].setText(chime.labels.ttsTexts[textIndex]);
    }
    updateVolumeStream();
    updateVolumeVisibility();
    return viewgroup1;
  }

  public final void refreshRepeatEntries() {
    // Hour labels are rebuilt from the current minute, and the minute picker and its frame are
    // shown only for repeat type 5.
    String[] hourTitles = ChimeAlarm.buildHourLabels(chime, getActivity());
    multiItemsList.setEntries(hourTitles);
    if (chime.repeatType != 5) {
      minutesPicker.setVisibility(View.GONE);
      timeFrame.findViewById(IdRes.toglf_cywzfqfMqrlacr).setVisibility(View.GONE);
    } else {
      minutesPicker.setVisibility(View.VISIBLE);
      timeFrame.findViewById(IdRes.toglf_cywzfqfMqrlacr).setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onDestroy() {
    String logMessage = getStringRes(StringIds.toglf_Cxjdg_caDijapnz);
    getActivity();
    Toaster.showMessage(logMessage);
    // A snackbar shown by save, copy or a permission denial may still be on screen; it is
    // dismissed so it does not outlive the fragment.
    BaseTransientBottomBar bar = snackbar;
    if (bar != null) {
      bar.dismiss();
    }
    super.onDestroy();
  }

  public final void updateTtsTextEditor() {
    // An empty description falls back to a default: the offset wording for a sun chime, or the
    // engine's chime text for any other chime.
    if (TextUtils.isEmpty(chime.description)) {
      ttsTextEditor.setText(chime.flags.hasFlag(32768L)
          ? ChimeSpeechText.describeOffset(chime.sun.getDayPeriod(), chime.sun.offsetMinutes, getActivity())
          : TtsEngineRegistry.getChimeText(getActivity()));
    } else {
      ttsTextEditor.setText(chime.description);
    }
  }

  public final void updateVolumeStream() {
    ChimeAlarm chimeVar = chime;
    // The preview plays at the chime's volume only for status 0; any other status passes -1 to the
    // ringtone preference.
    if (chimeVar.status == 0) {
      ringtonePreference.setVolume(chimeVar.volume);
    } else {
      ringtonePreference.setVolume(-1);
    }
    int streamType = chime.status;
    // Example: with status 0 and the alternate-stream setting on, index 6 is used instead. The
    // same stream then drives the preview, the activity's volume keys and the host's media player,
    // which must be an AudioActivity for the cast to work.
    if (streamType == 0 && AlarmSettings.useAlternateStream(getActivity())) {
      streamType = 6;
    }
    ringtonePreference.setMediaPlayerStreamType(StreamTypes.getStreamType(streamType));
    getActivity().setVolumeControlStream(StreamTypes.toAudioStream(StreamTypes.getStreamType(streamType)));
    ((AudioActivity) getActivity()).getMediaPlayer().setAudioStreamType(StreamTypes.toAudioStream(StreamTypes.getStreamType(streamType)));
  }

  public final void updateRingtoneVisibility() {
    // Ring type 1 shows only the first sound group, 3 shows both, and any other value shows only
    // the second group.
    final int ringType = chime.ringType;
    if (ringType == 3) {
      viewGroupSoundsOne.setVisibility(View.VISIBLE);
      viewGroupSoundsTwo.setVisibility(View.VISIBLE);
    } else if (ringType == 1) {
      viewGroupSoundsOne.setVisibility(View.VISIBLE);
      viewGroupSoundsTwo.setVisibility(View.GONE);
    } else {
      viewGroupSoundsOne.setVisibility(View.GONE);
      viewGroupSoundsTwo.setVisibility(View.VISIBLE);
    }
  }

  public final void refreshAfterReturn() {
    // Runs when the screen returns from elsewhere. It shows Save only if edits are pending and
    // reloads every text and summary from `chime`.
    MenuItem item = saveMenuItem;
    if (item != null && hasUnsavedChanges) {
      item.setVisible(true);
    }
    multiItemsList.setCheckedItems(chime.days);
    soundTypeList.setValue(Integer.toString(chime.ringType - 1));
    sunriseSunsetPreference.setSummary(sunriseSunsetPreference.getSelectedOptionWithSampleTime());
    updateTtsTextEditor();
    ttsSoundSelector.setText(chime.sun.getDisplayText(getActivity()));
    for (int i = 0; i < 24; i++) {
      ttsSoundSelectors[i].setText(chime.labels.ttsTexts[i]);
    }
    // When the chime is disabled, the method returns before re-enabling anything, leaving the
    // controls as updateEnabledStates set them.
    if (!chime.flags.hasFlag(1L)) {
      return;
    }
    multiItemsList.setEnabled(true);
    soundTypeList.setEnabled(true);
    sunriseSunsetPreference.setEnabled(true);
    if (chime.flags.hasFlag(32768L)) {
      // Inside this branch the sun flag is known to be set, so isOk is just isSunBased.
      boolean isOk = !chime.flags.hasFlag(32768L) || chime.isSunBased();
      textActionPreference.setEnabled(isOk);
      ttsTextEditor.setEnabled(isOk);
      ttsSoundSelector.setEnabled(isOk);
    } else {
      textActionPreference.setEnabled(true);
      ttsTextEditor.setEnabled(true);
      ttsSoundSelector.setEnabled(true);
    }
    for (int i = 0; i < 24; i++) {
      ttsSoundSelectors[i].setEnabled(true);
    }
  }

  public final void updateSunriseSummary() {
    // Despite its name, this method manages the reset entry: it is shown only for ring types 2 and
    // 3, with the chosen stream's entry placed into {0}.
    int ringType = chime.ringType;
    if (ringType != 2 && ringType != 3) {
      resetPreference.setVisibility(View.GONE);
    } else {
      String summary = ResourceStrings.getString(getActivity(), StringIds.toglf_ruukkzufCeklensv_TujVazhuiLltdmImvp).replace("{0}", ringtoneList.getEntry());
      resetPreference.setSummary(summary);
      resetPreference.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onPause() {
    String logMessage = getStringRes(StringIds.toglf_Cxjdg_caPelzc);
    getActivity();
    Toaster.showMessage(logMessage);
    super.onPause();
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only code 13, the sound-picker permission, is handled here; other codes are ignored.
    if (requestCode == 13) {
      if (grantResults.length > 0 && grantResults[0] == 0) {
        try {
          ringtonePreference.setRingtone(chime.sound);
          // The picker dialog opens 100 ms later on a new Handler instead of inside this callback;
          // an IllegalStateException from setting the ringtone is caught and only printed.
          new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
              ChimeEditFragment.this.ringtonePreference.customDialog.show(null);
            }
          }, 100L);
        } catch (IllegalStateException e) {
          e.printStackTrace();
        }
      } else if (permissions != null && permissions.length > 0) {
        // A denial shows an indefinite snackbar whose action asks for the first denied permission
        // again, under the same code 13.
        RequestPermissionData data = new RequestPermissionData(permissions[0], 13);
        snackbar = Snackbar.make(getActivity().findViewById(IdRes.teMzjkCepifubnbsiLyxprs),
            getStringRes(StringIds.glpljprypeIztb_RvhbEyqdhornShbzexl_Rjkfjpege), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getStringRes(StringIds.glpljprypeIztb_CyhlffAbsfju), new PermissionClickListener(this, data));
        snackbar.show();
      }
    }
  }

  @Override
  public final boolean onBackPressed() {
    // Back is always consumed, so leaving goes through saveOrDiscard's confirm dialog or its
    // cleanup of the draft.
    saveOrDiscard();
    return true;
  }

  @Override
  public void onResume() {
    String logMessage = getStringRes(StringIds.toglf_Cxjdg_caRijbkd);
    getActivity();
    Toaster.showMessage(logMessage);
    super.onResume();
    // The elevation is set only when the host is a NavigationDrawerActivity; other hosts are left
    // as they are.
    if (getContext() instanceof NavigationDrawerActivity) {
      ((NavigationDrawerActivity) getContext()).setToolbarElevation();
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // The loop does not stop at the first match, and the chains below still run. An emptied hour
    // text is replaced by a default string, shown again in its selector, and the texts are saved
    // to the row at once.
    for (int i = 0; i < 24; i++) {
      if (ttsKeys[i].equals(key)) {
        if (!TextUtils.isEmpty(ttsSoundSelectors[i].getText())) {
          chime.labels.ttsTexts[i] = ttsSoundSelectors[i].getText();
        } else {
          String[] texts = chime.labels.ttsTexts;
          texts[i] = ResourceStrings.getString(getActivity(), StringIds.yvsqmvCxjdg_TgaDvmytmqTuyk);
          ttsSoundSelectors[i].setText(chime.labels.ttsTexts[i]);
        }
        saveTtsTexts();
      }
    }
    // The sun selector works the same way: an empty text falls back to the period label, and the
    // result is saved to the row at once.
    if (ttsSoundSelector.getKey().equals(key)) {
      if (!TextUtils.isEmpty(ttsSoundSelector.getText())) {
        chime.sun.customText = ttsSoundSelector.getText();
      } else {
        SunEventHolder sun = chime.sun;
        sun.customText = sun.getDayPeriodLabel(getActivity());
        ttsSoundSelector.setText(chime.sun.getDisplayText(getActivity()));
      }
      saveTtsTexts();
    } else if (enabledToggle.getKey().equals(key)) {
      chime.flags.setFlag(enabledToggle.checked, 1L);
      updateEnabledStates();
    }

    if (repeatList.getKey().equals(key)) {
      // The list value is zero-based: "4" becomes repeat type 5.
      chime.repeatType = Integer.parseInt(repeatList.getValue()) + 1;
      refreshRepeatEntries();
    } else if (titleEditor.getKey().equals(key)) {
      chime.title = titleEditor.getText();
      if (getActivity() != null) {
        getActivity().setTitle(chime.title);
      }
      // A title equal to a fixed string sets preference "ad". A numeric title sets another
      // preference when its sum with versionCode is divisible by 69 and versionCode % 60 equals
      // the minute. Example: title "38" with versionCode 100 gives 138, which is 2 × 69, so the
      // minute must be 40.
      if (getStringRes(StringIds.toglf_kytrHmfywa).equalsIgnoreCase(chime.title)) {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("ad", true).commit();
      }
      try {
        int parsedTitle = Integer.parseInt(chime.title);
        int versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
        if ((parsedTitle + versionCode) % 69 == 0 && versionCode % 60 == chime.minute) {
          PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
              .putBoolean(getStringRes(StringIds.DpqzcidLqMqpCumgb), true).commit();
        }
      } catch (NumberFormatException | PackageManager.NameNotFoundException e) {
      }
    } else if (multiItemsList.getKey().equals(key)) {
      chime.days = multiItemsList.getCheckedItems();
      updateTtsVisibility();
    } else if (minutesPicker.getKey().equals(key)) {
      // Snapshots are taken before the minute changes: the generated texts for the old minute and
      // a copy of the current texts. The comparison that follows is made against these two.
      String[] oldTexts = ChimeSpeechText.buildTexts(chime, getActivity());
      ChimeSpeechText labels = chime.labels;
      String[] currentTexts = labels.ttsTexts.clone();
      chime.setMinute(minutesPicker.getValue());
      refreshRepeatEntries();
      String[] hourTitles = ChimeAlarm.buildHourLabels(chime, getActivity());
      String[] newTexts = ChimeSpeechText.buildTexts(chime, getActivity());
      for (int i = 0; i < 24; i++) {
        ttsSoundSelectors[i].setTitle(hourTitles[i]);
        // Only hours whose current text is still the old generated text get new text. Hours 0 and
        // 12 also match their own fixed strings.
        if (oldTexts[i].equals(currentTexts[i]) || i == 0 && getStringRes(StringIds.kaq_jqrMjupuuub).equals(currentTexts[i])
            || i == 12 && getStringRes(StringIds.kaq_jqrNpfp).equals(currentTexts[i])) {
          // Example: moving from minute 0 to 15 replaces an hour's text that still equals its old
          // generated text, and leaves a text the user typed as it is.
          ttsSoundSelectors[i].setText(newTexts[i]);
          labels.ttsTexts[i] = ttsSoundSelectors[i].getText();
        }
      }
    } else if (secondsPicker.getKey().equals(key)) {
      ChimeAlarm chimeVar = chime;
      int value = secondsPicker.getValue();
      // Out-of-range picker values are clamped: 75 becomes 59 and -3 becomes 0.
      if (value > 59) {
        chimeVar.seconds = 59;
      } else if (value < 0) {
        chimeVar.seconds = 0;
      } else {
        chimeVar.seconds = value;
      }
    } else if (overrideToggle.getKey().equals(key)) {
      chime.flags.setFlag(overrideToggle.checked, 4096L);
      passwordEditor.setEnabled(chime.flags.hasFlag(4096L));
    } else if (passwordEditor.getKey().equals(key)) {
      chime.note = passwordEditor.getText();
    } else if (soundTypeList.getKey().equals(key)) {
      chime.ringType = Integer.parseInt(soundTypeList.getValue()) + 1;
      updateRingtoneVisibility();
      updateTtsTextEditor();
      updateTtsVisibility();
      updateEnabledStates();
      updateSunriseSummary();
    } else if (ringtonePreference.getKey().equals(key)) {
      // Takes the path straight from the picker; this path does not go through the duration or
      // storage checks in onActivityResult.
      chime.sound = ringtonePreference.getRingtonePath();
    } else if (ringtoneList.getKey().equals(key)) {
      chime.status = Integer.parseInt(ringtoneList.getValue());
      updateVolumeStream();
      updateVolumeVisibility();
      updateSunriseSummary();
    } else if (volumeSeekBar.getKey().equals(key)) {
      chime.volume = volumeSeekBar.getPosition();
      ringtonePreference.setVolume(chime.volume);
    } else if (soundEnabledToggle.getKey().equals(key)) {
      chime.flags.setFlag(soundEnabledToggle.checked, 32L);
    } else if (vibrateToggle.getKey().equals(key)) {
      chime.flags.setFlag(vibrateToggle.checked, 64L);
    } else if (muteToggle.getKey().equals(key)) {
      chime.flags.setFlag(muteToggle.checked, 16L);
    } else if (silentModeToggle.getKey().equals(key)) {
      chime.flags.setFlag(silentModeToggle.checked, 128L);
      silentModeList.setEnabled(silentModeToggle.checked);
    } else if (silentModeList.getKey().equals(key)) {
      // Any value other than "0" sets flag 2097152, while the DND list below sets flag 8192 only
      // for exactly "1".
      chime.flags.setFlag(!"0".equals(silentModeList.getValue()), 2097152L);
    } else if (dndToggle.getKey().equals(key)) {
      chime.flags.setFlag(dndToggle.checked, 256L);
      dndModeList.setEnabled(dndToggle.checked);
    } else if (dndModeList.getKey().equals(key)) {
      chime.flags.setFlag("1".equals(dndModeList.getValue()), 8192L);
    } else if (showNotificationToggle.getKey().equals(key)) {
      chime.flags.setFlag(showNotificationToggle.checked, 512L);
    } else if (lockScreenToggle.getKey().equals(key)) {
      chime.flags.setFlag(lockScreenToggle.checked, 2048L);
    } else if (sunriseList.getKey().equals(key)) {
      // Turning the sun option on fills in any missing location, zero offset or NONE period from
      // the picker's current values, then opens the picker dialog. Switching the option either way
      // refreshes the text, the editor and the sound controls.
      chime.flags.setFlag("1".equals(sunriseList.getValue()), 32768L);
      updateSunriseViews();
      if (chime.flags.hasFlag(32768L)) {
        sunriseSunsetPreference.setSummary(buildSunriseSummary());
        SunEventHolder sun = chime.sun;
        if (sun.location == null) {
          sun.location = sunriseSunsetPreference.getLocation();
        }
        SunEventHolder currentSun = chime.sun;
        if (currentSun.offsetMinutes == 0) {
          currentSun.offsetMinutes = sunriseSunsetPreference.getMinutesChange();
        }
        if (chime.sun.getDayPeriod() == SunriseSunsetPreference.DayPeriod.NONE) {
          chime.sun.setDayPeriod(sunriseSunsetPreference.getSunriseSunsetOption());
        }
        sunriseSunsetPreference.customDialog.show(null);
      }
      updateTtsVisibility();
      updateTtsTextEditor();
      updateReminderState();
    } else if (sunriseSunsetPreference.getKey().equals(key)) {
      // All three sun values are copied from the picker together, and the selector title and
      // readiness are refreshed to match.
      chime.sun.location = sunriseSunsetPreference.getLocation();
      chime.sun.offsetMinutes = sunriseSunsetPreference.getMinutesChange();
      chime.sun.setDayPeriod(sunriseSunsetPreference.getSunriseSunsetOption());
      ttsSoundSelector.setTitle(chime.sun.getDayPeriodLabel(getActivity()));
      updateTtsTextEditor();
      updateReminderState();
    } else if (brightnessToggle.getKey().equals(key)) {
      chime.flags.setFlag(brightnessToggle.checked, 1048576L);
      volumeNumberPicker.setEnabled(!brightnessToggle.checked);
    } else if (volumeNumberPicker.getKey().equals(key)) {
      chime.month = volumeNumberPicker.getValue();
    } else if (ttsTextEditor.getKey().equals(key)) {
      chime.description = ttsTextEditor.getText();
    }

    MenuItem item = saveMenuItem;
    // An edit counts even when the Save item is not offered, so leaving asks through dialog "z".
    if (!hasUnsavedChanges) {
      hasUnsavedChanges = true;
      if (item != null)
        item.setVisible(true);
    }
  }

  @Override
  public final void onPermissionResult(boolean granted, RequestPermissionData data) {
    // A granted result goes on to the actual request. A refusal of anything other than storage
    // code 14 still opens the sound picker dialog.
    if (granted) {
      permissionRequester.requestPermission(data);
    } else if (14 != data.requestCode) {
      ringtonePreference.customDialog.show(null);
    }
  }
}
