/*
 * Carries out the button choice of each tagged dialog on behalf of the host activity. Depending on
 * the tag, it deletes a chime row directly, starts background tasks to delete categories, clear
 * chimes, export chimes or download an update, or opens store, settings or picker screens. Other
 * tags forward the choice to whichever fragment findCurrentFragment returns, so the result depends
 * on which screen is showing. The handler also acts as the UpdateListener for the APK download it
 * starts. onDialogAction rejects every call.
 */
package app.settings3;

import app.settings.ChimeEditFragment;
import app.settings.ChimeListFragment;
import app.settings2.VoiceSettingsFragment;
import app.base.BackPressHandler;
import app.chime.ChimeCategoryAdapter;
import app.chime.export.ExportChimesTask;
import app.chime.ui.MainActivityBase;
import app.chime2.ClearChimesTask;
import app.chime2.DeleteCategoriesTask;
import app.dialog2.BaseDialogFragment;
import app.dialog2.DialogActionListener;
import app.fragments.ChangerHost;
import app.purchase.ui.AppUpdateHelper;
import app.update.ApkDownloadTask;
import app.update.UpdateListener;
import app.update.UpdateRequest;
import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drabedex.utils.appversion.NoCachedVersionException;
import com.drabedex.utils.appversion.UpdateInfo;
import com.drabedex.utils.appversion.VersionChecker;
import com.drabedex.utils.system.android.permission.RequestPermissionData;

import app.res.IdRes;
import resources.StringIds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import util.ResourceStrings;

import tts.TtsDataOpener;
import tts.TtsStateListener;

import permission.PermissionCallback;

import database.ChimeDatabaseHelper;

/**
 * Routes dialog answers by the dialog tag. Each branch checks its own tag, and an unrecognised
 * tag throws.
 */
public final class ActionHandler implements DialogActionListener, UpdateListener {
    /**
     * Every branch uses this activity for context, toasts and startActivity. It must be set before
     * any dialog callback, because nothing checks it for null.
     */
    public MainActivityBase host;

    // Lets the fragment handle the confirmation, otherwise uses the value stored under "ab".
    public final void onConfirmed(Fragment fragment) {
        if (fragment instanceof TtsStateListener) {
            ((TtsStateListener) fragment).onReady();
        } else {
            MainActivityBase mainActivityBase = this.host;
            TtsDataOpener.open(PreferenceManager.getDefaultSharedPreferences(mainActivityBase).getString("ab", ""), mainActivityBase);
        }
    }

    // Fragment in the main container, or else the one attached to the content view.
    public final Fragment findCurrentFragment() {
        FragmentActivity activity = this.host;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(IdRes.dhgm_izoDvvmwya);
        return fragment != null ? fragment : activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public void onDialogButton(boolean positive, DialogFragment dialog) {
        // A dialog with no tag returns quietly here, so it never reaches the throwing else at the
        // end.
        if (dialog.getTag() == null) {
            return;
        }
        boolean equals = "a".equals(dialog.getTag());
        MainActivityBase mainActivityBase = this.host;
        if (equals) {
            if (positive) {
                // The chime id must be in the arguments. If it is missing, the row is not touched
                // and the failure toast below is shown instead.
                if (dialog.getArguments() != null && dialog.getArguments().containsKey("Key_ChimeId")) {
                    Context applicationContext = mainActivityBase.getApplicationContext();
                    ChimeDatabaseHelper chimeDatabaseHelper = new ChimeDatabaseHelper(applicationContext);
                    SQLiteDatabase writableDatabase = chimeDatabaseHelper.getWritableDatabase();
                    long chimeId = dialog.getArguments().getLong("Key_ChimeId");
                    // delete returns the number of rows removed, and only exactly 1 counts as
                    // success. For example, id 42 becomes the selection argument "42"; if that row
                    // is already gone, 0 rows are removed and the failure toast appears.
                    if (writableDatabase.delete("chime", "_id = ?", new String[]{Long.toString(chimeId)}) == 1) {
                        Toast.makeText(mainActivityBase, ResourceStrings.getString(mainActivityBase, StringIds.toglfWziDvnqhrl), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mainActivityBase, ResourceStrings.getString(mainActivityBase, StringIds.toglfWziokDqzrbiu), Toast.LENGTH_SHORT).show();
                    }
                    // The helper is opened for this one delete and closed before the screen is
                    // updated.
                    chimeDatabaseHelper.close();
                    Fragment fragment = findCurrentFragment();
                    // Both paths return here, so a successful delete never shows the failure toast
                    // below.
                    if (fragment instanceof ChimeEditFragment) {
                        ((ChimeEditFragment) fragment).saveOrDiscard();
                        return;
                    }
                    return;
                }
                Toast.makeText(mainActivityBase, ResourceStrings.getString(mainActivityBase, StringIds.toglfWziokDqzrbiu), Toast.LENGTH_SHORT).show();
            }
        } else if ("b".equals(dialog.getTag())) {
            // A negative answer or a missing category id does nothing, and no toast is shown.
            if (positive && dialog.getArguments() != null && dialog.getArguments().containsKey("Key_ChimeCategoryId")) {
                long categoryId = dialog.getArguments().getLong("Key_ChimeCategoryId");
                new DeleteCategoriesTask(dialog.getActivity()).execute(Long.valueOf(categoryId));
            }
        } else if ("c".equals(dialog.getTag())) {
            if (positive) {
                ClearChimesTask clearChimesTask = new ClearChimesTask();
                // The task holds the activity only weakly, so a destroyed activity can still be
                // collected while the task runs.
                clearChimesTask.fragmentRef = new WeakReference<>(dialog.getActivity());
                clearChimesTask.execute(new Void[0]);
            }
        } else if ("d".equals(dialog.getTag())) {
            if (positive) {
                Fragment fragment = findCurrentFragment();
                if (fragment instanceof ChimeListFragment) {
                    ChimeListFragment chimeListFragment = (ChimeListFragment) fragment;
                    ChimeCategoryAdapter chimeCategoryAdapter = chimeListFragment.adapter;
                    FragmentActivity activity = chimeListFragment.getActivity();
                    ArrayList<Long> arrayList = chimeCategoryAdapter.checkedIds;
                    // The checked ids are copied into a separate array for the varargs execute.
                    // Clearing the adapter's list afterwards therefore leaves the task's ids
                    // intact. For example, if 3 and 7 are checked, the task gets {3, 7} and the
                    // selection ends up empty.
                    Long[] ids = new Long[arrayList.size()];
                    for (int i = 0; i < arrayList.size(); i++) {
                        ids[i] = arrayList.get(i);
                    }
                    new DeleteCategoriesTask(activity).execute(ids);
                    arrayList.size();
                    arrayList.clear();
                }
            }
        } else if ("r".equals(dialog.getTag())) {
            if (positive) {
                try {
                    // The market: URI is tried first. If no app handles it, startActivity throws
                    // and the catch opens the web page instead; that second start is not guarded.
                    mainActivityBase.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + mainActivityBase.getPackageName())));
                } catch (Exception e) {
                    mainActivityBase.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + mainActivityBase.getPackageName())));
                }
            }
        } else if ("e".equals(dialog.getTag())) {
            if (positive) {
                Fragment fragment = findCurrentFragment();
                if (fragment instanceof VoiceSettingsFragment) {
                    VoiceSettingsFragment voiceSettingsFragment = (VoiceSettingsFragment) fragment;
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("*/*");
                    // The picked file comes back to this fragment's onActivityResult under request
                    // code 324235, so the handler there must check the same code.
                    voiceSettingsFragment.startActivityForResult(Intent.createChooser(intent, voiceSettingsFragment.getString(StringIds.te_abzjkqRgehbzi_zckfzsFjcg)), 324235);
                }
            }
        } else if ("g".equals(dialog.getTag())) {
            if (positive) {
                new ExportChimesTask(mainActivityBase).execute(new Void[0]);
            }
        } else if (!"h".equals(dialog.getTag())) {
            if ("s".equals(dialog.getTag())) {
                if (positive) {
                    try {
                        if (AppUpdateHelper.updateInfo == null) {
                            VersionChecker.getCachedVersion(mainActivityBase);
                        }
                        ResourceStrings.getString(mainActivityBase, StringIds.cx_appVersionUtils_DownloadingLatestAppVersion);
                        UpdateInfo updateInfo = AppUpdateHelper.updateInfo;
                        if (updateInfo == null) {
                            updateInfo = VersionChecker.getCachedVersion(mainActivityBase);
                        }
                        // The download URL comes from AppUpdateHelper.updateInfo, or from the
                        // cached version when that is null. This handler is passed to the task as
                        // its UpdateListener.
                        new ApkDownloadTask(new UpdateRequest(updateInfo.downloadUrl), this, mainActivityBase).execute(new Void[0]);
                    } catch (NoCachedVersionException e) {
                        e.printStackTrace();
                        // A missing cached version is reported in a long toast, since 1 is
                        // Toast.LENGTH_LONG, and no download starts.
                        Toast.makeText(mainActivityBase, e.getMessage(), 1).show();
                    }
                }
            } else if ("k".equals(dialog.getTag())) {
                if (positive) {
                    mainActivityBase.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ResourceStrings.getString(mainActivityBase, StringIds.translateApp_TranslatorLink))));
                }
            } else if ("m".equals(dialog.getTag())) {
                // This branch runs for both answers: the boolean is forwarded as the user's
                // decision, together with the permission name and request code. If the code is
                // absent, Bundle.getInt gives 0.
                if (dialog.getArguments() != null && dialog.getArguments().containsKey("KEY_Permission")) {
                    Fragment fragment = findCurrentFragment();
                    if (fragment instanceof PermissionCallback) {
                        ((PermissionCallback) fragment).onPermissionResult(positive, new RequestPermissionData(dialog.getArguments().getString("KEY_Permission"), dialog.getArguments().getInt("KEY_RequestCode")));
                    }
                }
            } else if ("n".equals(dialog.getTag())) {
                if (positive) {
                    try {
                        // The developer settings screen is tried first, then the general
                        // application settings. If both fail to start, the error is swallowed and
                        // nothing is shown.
                        Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                        intent.setFlags(1073741824);
                        mainActivityBase.startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Intent intent2 = new Intent("android.settings.APPLICATION_SETTINGS");
                            intent2.setFlags(1073741824);
                            mainActivityBase.startActivity(intent2);
                        } catch (Exception e2) {
                        }
                    }
                }
            } else if ("z".equals(dialog.getTag())) {
                Fragment fragment = findCurrentFragment();
                if (fragment instanceof ChimeEditFragment) {
                    // Positive saves through the edit fragment's menu handler. Negative first
                    // clears hasUnsavedChanges, so saveOrDiscard then runs with the flag false.
                    if (positive) {
                        ((ChimeEditFragment) fragment).saveChimeMenuClick();
                    } else {
                        ((ChimeEditFragment) fragment).hasUnsavedChanges = false;
                        ((ChimeEditFragment) fragment).saveOrDiscard();
                    }
                }
            } else if ("aa".equals(dialog.getTag())) {
                if (positive) {
                    ((ChangerHost) mainActivityBase.helper).fragmentChanger.navigateTo(12);
                }
            } else if ("ac".equals(dialog.getTag())) {
                Fragment fragment = findCurrentFragment();
                if (positive) {
                    // Negative is forwarded as onFailed only when the fragment is a
                    // TtsStateListener; otherwise it is ignored.
                    onConfirmed(fragment);
                } else if (fragment instanceof TtsStateListener) {
                    ((TtsStateListener) fragment).onFailed();
                }
            } else if ("ae".equals(dialog.getTag())) {
                Fragment fragment = findCurrentFragment();
                // Positive maps to -1 and negative to -2, the DialogInterface button values, so
                // this test holds exactly when positive is true. A negative answer triggers back
                // navigation on fragments that handle it.
                if (-1 == (positive ? -1 : -2)) {
                    onConfirmed(fragment);
                } else if (fragment instanceof BackPressHandler) {
                    ((BackPressHandler) fragment).onBackPressed();
                }
            } else if ("ai".equals(dialog.getTag())) {
                if (positive) {
                    Fragment fragment = findCurrentFragment();
                    if (fragment instanceof ChimeEditFragment) {
                        ((ChimeEditFragment) fragment).refreshTtsText();
                        ((ChimeEditFragment) fragment).saveTtsTexts();
                    }
                }
            } else if ("aj".equals(dialog.getTag())) {
                if (positive) {
                    // This start is not guarded, so a device with no screen for this action throws
                    // here.
                    mainActivityBase.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"));
                }
            } else if ("ak".equals(dialog.getTag())) {
                if (positive) {
                    // On API 26 and above, the app's notification settings page opens, with the
                    // package name passed as an extra. Older versions fall back to the app
                    // settings page.
                    if (Build.VERSION.SDK_INT >= 26) {
                        Intent putExtra = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").addFlags(268435456).putExtra("android.provider.extra.APP_PACKAGE", dialog.getActivity().getPackageName());
                        dialog.getActivity().startActivity(putExtra);
                    } else {
                        AppUtils.openAppSettings(dialog.getActivity());
                    }
                }
            } else if ("al".equals(dialog.getTag())) {
                if (positive) {
                    AppUtils.openAppSettings(dialog.getActivity());
                }
            } else {
                // Any tag not matched above ends here, and the exception message names that tag.
                throw new IllegalArgumentException("Activity " + ActionHandler.class.toString() + " must implement OnDialogPositiveResultListener for tag " + dialog.getTag());
            }
        }
    }

    @Override
    public void onDialogAction(int which, BaseDialogFragment baseDialogFragment) {
        // Every call throws, whatever the button index, and the message names the dialog's tag.
        throw new IllegalArgumentException("Activity " + ActionHandler.class.toString() + " must implement OnDialogPositiveResultListener for tag " + baseDialogFragment.getTag());
    }
}
