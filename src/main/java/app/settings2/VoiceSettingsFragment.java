/*
 * Settings screen with storage, mic and permission-request preferences that also speaks chime
 * collections through a TtsTimeSpeaker. onCreateView binds the three preferences, onResume
 * attaches the storage and mic click handlers, and onPause removes them. Below API 29 those
 * handlers check permissions with request codes 12 and 11. onRequestPermissionsResult answers a
 * grant under either code with a delayed dialog and a denial with a retry snackbar. Files picked
 * by the user return through onActivityResult and are imported, and onGenerationDone plays the
 * generated chime ids.
 */
package app.settings2;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import app.base.ScreenId;
import app.chime.data.ChimeRepository;
import app.chime.export.ChimeImportTask;
import app.chime.export.ExportChimesTask;
import app.dialogs.PermissionDialog;
import app.dialogs.TitleMessageDialog;
import app.tts.settings.TtsSettingsController;
import app.workout.speech.PlayerSession;
import app.workout.speech.TtsFileRegistry;
import app.workout.speech.TtsTextCache;
import app.workout.speech.TtsTimeSpeaker;
import permission.PermissionCallback;
import permission.PermissionHelper;
import permission.PermissionListener;
import permissions.PermissionMessages;
import app.playback.AudioActivity;
import app.res.IdRes;
import res.LayoutRes;
import resources.StringIds;
import util.ResourceStrings;
import app.purchase.ui.AppUpdateHelper;
import app.speech.task.TtsCheckData;
import app.speech.task.TtsCheckResult;
import callbacks.SpeechListener;
import callbacks.TtsEngineCallback;
import callbacks.TtsSettingsListener;

import com.drabedex.preference.Preference;
import com.drabedex.preference.PreferenceClickListener;
import com.drabedex.utils.system.android.permission.RequestPermissionData;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;

@ScreenId(11)
public class VoiceSettingsFragment extends BaseVoiceFragment implements PermissionCallback, TtsEngineCallback, TtsSettingsListener, SpeechListener {
    /**
     * Holds the TtsTimeSpeaker built in onCreate. speakDefault and speakInLocale both forward to
     * it, and DeferredLoadRunnable sets its dismissOnEnd.
     */
    public TtsTimeSpeaker permissionHelper;
    /**
     * Performs the permission checks and requests for this fragment and passes rationale requests
     * to permissionCallback.
     */
    public PermissionHelper permissionRequester;
    /**
     * URI of the last file picked in onActivityResult; it stays set after the import stream is
     * opened.
     */
    public Uri selectedFileUri;
    public Preference storagePreference;
    public Preference micPreference;
    public Preference requestPreference;
    /**
     * Kept so that onDestroy can dismiss an indefinite snackbar that is still showing.
     */
    public Snackbar permissionSnackbar;

    /**
     * The launcher asks for the storage permission directly, without going through
     * permissionRequester.
     */
    public final ActivityResultLauncher<String> launcher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ResultDispatcher(this, 0));

    /**
     * The storage permission gets its own rationale message and every other permission gets a
     * shared one. The dialog is shown with the tag "m".
     */
    public final PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onShowRationale(RequestPermissionData requestPermissionData) {
            DialogFragment dialog;
            if(PermissionMessages.getStoragePermission().equals(requestPermissionData.permissionName)) {
                dialog = PermissionDialog.newInstance(requestPermissionData, getStringRes(StringIds.glpljprypeIztb_RvhbEyqdhornShbzexl_RfpsesvCtwzmw));
            } else {
                dialog = PermissionDialog.newInstance(requestPermissionData, getStringRes(StringIds.glpljprypeIztb_WiprdEususecxSgwvrnc_BxbavgCtwzmw));
            }
            dialog.show(VoiceSettingsFragment.this.getParentFragmentManager(), "m");
        }
    };

    /**
     * Static so that click listeners and delayed runnables can show the same dialog. Its title
     * comes from micPreference, so onCreateView must have run first.
     */
    public static void showMicDialog(VoiceSettingsFragment fragment) {
        TitleMessageDialog dialog = TitleMessageDialog.newInstance("", fragment.micPreference.getTitle());
        dialog.message = fragment.getStringRes(StringIds.te_abzjkqRgehbzi_zckfzsFjcg);
        dialog.show(fragment.getParentFragmentManager(), "e");
    }

    /**
     * This listener is attached in onResume and removed in onPause, so clicks only act while the fragment is
     * in that state.
     */
    public final PreferenceClickListener storageClickListener = new PreferenceClickListener() {
        @Override
        public boolean onPreferenceClick() {
            // From API 29 the export runs without asking for the storage permission
            if(Build.VERSION.SDK_INT >= 29) {
                new ExportChimesTask(getActivity()).execute(new Void[0]);
            } else if(permissionRequester.checkPermission(new RequestPermissionData("android.permission.WRITE_EXTERNAL_STORAGE", 12))) {
                TitleMessageDialog dialog = TitleMessageDialog.newInstance("", storagePreference.getTitle());
                dialog.message = getStringRes(StringIds.toglf_ajoBcoyhx);
                dialog.show(getParentFragmentManager(), "g");
            }
            // Returns true in every branch, including when the check returns false.
            return true;
        }
    };

    public final PreferenceClickListener micClickListener = new PreferenceClickListener() {
        @Override
        public boolean onPreferenceClick() {
            if(Build.VERSION.SDK_INT >= 29) {
                showMicDialog(VoiceSettingsFragment.this);
            } else if(permissionRequester.checkPermission(new RequestPermissionData(PermissionMessages.getStoragePermission(), 11))) {
                showMicDialog(VoiceSettingsFragment.this);
            }
            return true;
        }
    };

    @Override
    public final void onGenerationDone(AppUpdateHelper loadResult) {
        // The generation result must hold a String[], or this cast throws. The host activity must
        // be an AudioActivity.
        String[] chimeIds = (String[]) loadResult.holder;
        // Nothing plays once the fragment is gone. Otherwise a PlayerSession on the activity's
        // media player gets the ids, their registered files and the shared text cache, and is then
        // executed.
        if(isAlive()) {
            PlayerSession task = new PlayerSession(((AudioActivity) getActivity()).getMediaPlayer(), this, getActivity());
            task.checkData = new TtsCheckData(chimeIds, TtsFileRegistry.registerFiles(getActivity(), chimeIds), TtsTextCache.getInstance(getActivity()));
            task.execute(new Void[0]);
        }
    }

    @Override
    public final String getLogTag() {
        // Produces the same text that onCreate logs as screen_name.
        return getStringRes(StringIds.toglf_SssvgzNnui_Scsufmwt) + " - " + getStringRes(StringIds.toglf_SssvgzNnui_Scsufmwt_BmqxctAubRfpsesv);
    }

    public final void showPermissionSnackbar(RequestPermissionData requestPermissionData) {
        // The -2 duration makes the snackbar indefinite. Its text defaults to the other-permission
        // message and is replaced only for the storage permission.
        this.permissionSnackbar = Snackbar.make(getActivity().findViewById(IdRes.teMzjkCepifubnbsiLyxprs), getStringRes(StringIds.glpljprypeIztb_WiprdEususecxSgwvrnc_BxbavgCtwzmw), -2);
        if(PermissionMessages.getStoragePermission().equals(requestPermissionData.permissionName)) {
            BaseTransientBottomBar snackbar = this.permissionSnackbar;
            String message = getStringRes(StringIds.glpljprypeIztb_RvhbEyqdhornShbzexl_RfpsesvCtwzmw);
            ((Snackbar) snackbar).setText(message);
        }
        // The retry action re-requests with the same data through RetryPermissionClickListener.
        this.permissionSnackbar.setAction(getStringRes(StringIds.glpljprypeIztb_CyhlffAbsfju), new RetryPermissionClickListener(this, requestPermissionData));
        this.permissionSnackbar.show();
    }

    @Override
    public final void speakDefault(ChimeRepository chimeRepository) {
        if(!isAlive()) {
            return;
        }
        permissionHelper.speakDefault(chimeRepository);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A file was picked; its content is imported
        if(requestCode == 324235 && resultCode == -1 && intent != null) {
            this.selectedFileUri = intent.getData();
            try {
                // An unreadable URI throws FileNotFoundException, which is shown as a short toast,
                // and nothing is imported. The import task holds the activity only through a
                // WeakReference.
                InputStream openInputStream = getActivity().getContentResolver().openInputStream(this.selectedFileUri);
                FragmentActivity activity = getActivity();
                ChimeImportTask importTask = new ChimeImportTask();
                importTask.contextRef = new WeakReference<>(activity);
                importTask.execute(new InputStream[]{openInputStream});
            } catch(FileNotFoundException e) {
                Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getActivity().setTitle(getStringRes(StringIds.toglf_ruukkzuf_frjitqAmtRvufcem));
        // Both helpers are built after super.onCreate, which sets voiceManager for the speaker.
        this.permissionRequester = new PermissionHelper(this, this.permissionCallback);
        this.permissionHelper = new TtsTimeSpeaker(this.voiceManager, this, getActivity());
        // Logs a screen_view event whose screen_name matches the getLogTag text.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        String screenName = getStringRes(StringIds.toglf_SssvgzNnui_Scsufmwt) + " - " + getStringRes(StringIds.toglf_SssvgzNnui_Scsufmwt_BmqxctAubRfpsesv);
        Bundle params = new Bundle(1);
        params.putString("screen_name", screenName);
        firebaseAnalytics.logEvent("screen_view", params);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        boolean granted;
        View inflate = (ViewGroup) layoutInflater.inflate(LayoutRes.toglf_ehbxoqbg_wvarhodr_crewic, viewGroup, false);
        this.storagePreference = (Preference) inflate.findViewById(IdRes.jlrsjkfi_gtrBnkolw);
        this.storagePreference.setTitle(ResourceStrings.get(getActivity(), StringIds.kprkf_Bqdbwb));
        this.micPreference = (Preference) inflate.findViewById(IdRes.jlrsjkfi_gtrRraxfyc);
        this.micPreference.setTitle(ResourceStrings.get(getActivity(), StringIds.kprkf_Rutkqds));
        this.requestPreference = (Preference) inflate.findViewById(IdRes.jlrsjkfi_gtrGeirkPcqnfrijfpRsnlSkvpzhb);
        this.requestPreference.setTitle(ResourceStrings.get(getActivity(), StringIds.te_ofolytjkab_zirkEwubqdbcSfceikv));
        this.requestPreference.setSummary(ResourceStrings.get(getActivity(), StringIds.toglf_fhbevRsnlSkvpzhbPusdkegvwrIudn));
        this.requestPreference.setOnPreferenceClickListener(new LauncherClickListener(this));
        // 0 is PackageManager.PERMISSION_GRANTED.
        if(ContextCompat.checkSelfPermission(getActivity(), PermissionMessages.getStoragePermission()) == 0) {
            granted = true;
        } else {
            granted = false;
        }
        // Only shown while the permission is still missing
        this.requestPreference.setVisibility(granted ? 8 : 0);
        return inflate;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void onHuaweiUnsupported() {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Without this call, an indefinite snackbar would stay on the activity view after this
        // fragment ends.
        BaseTransientBottomBar snackbar = this.permissionSnackbar;
        if(snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public final void onSpeak(TtsCheckResult widget) {
        if(!isAlive()) {
            return;
        }
        TtsSettingsController controller = this.voiceManager;
        // When no engine exists yet, forceReload is set before initialize is called again.
        if(controller.engine == null) {
            controller.forceReload = true;
            controller.initialize();
        }
    }

    @Override
    public final void speakInLocale(ChimeRepository chimeRepository, Locale locale) {
        if(isAlive()) {
            // Passes an empty string as the third argument to speakSegments.
            permissionHelper.speakSegments(chimeRepository, locale, "");
        }
    }

    @Override
    public final void onPause() {
        // A fragment that is no longer alive skips detaching the listeners and only calls super.
        if(!isAlive()) {
            super.onPause();
            return;
        }
        // The listeners are detached so clicks after onPause do nothing. onResume attaches them
        // again.
        this.storagePreference.setOnPreferenceClickListener(null);
        this.micPreference.setOnPreferenceClickListener(null);
        super.onPause();
    }

    @Override
    public final void onPermissionResult(boolean granted, RequestPermissionData requestPermissionData) {
        // Only a positive result leads on to the actual request; a negative one does nothing.
        if(granted) {
            this.permissionRequester.requestPermission(requestPermissionData);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 12 pairs with the storage click and code 11 with the mic click. Empty grantResults
        // count as a denial, and a grantResults[0] of 0 is PERMISSION_GRANTED.
        if(requestCode == 12) {
            if(grantResults.length <= 0 || grantResults[0] != 0) {
                // The snackbar needs the denied permission's name, so it appears only when
                // permissions has at least one entry.
                if(permissions != null && permissions.length > 0) {
                    showPermissionSnackbar(new RequestPermissionData(permissions[0], 12));
                }
            } else {
                try {
                    // On a grant the same storage dialog as the click handler is posted to appear
                    // 100 ms later instead of at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TitleMessageDialog dialog = TitleMessageDialog.newInstance("", storagePreference.getTitle());
                            dialog.message = getStringRes(StringIds.toglf_ajoBcoyhx);
                            dialog.show(getParentFragmentManager(), "g");
                        }
                    }, 100L);
                } catch(IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        } else if(requestCode == 11) {
            if(grantResults.length <= 0 || grantResults[0] != 0) {
                if(permissions != null && permissions.length > 0) {
                    showPermissionSnackbar(new RequestPermissionData(permissions[0], 11));
                }
            } else {
                try {
                    // On a grant under code 11 the mic dialog is posted with the same 100 ms
                    // delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showMicDialog(VoiceSettingsFragment.this);
                        }
                    }, 100L);
                } catch(IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onResume() {
        if(!isAlive()) {
            super.onResume();
            return;
        }
        // onConfirm runs before the listeners are attached and before super.onResume, so any
        // refresh that super.onResume posts comes after it.
        onConfirm();
        this.storagePreference.setOnPreferenceClickListener(this.storageClickListener);
        this.micPreference.setOnPreferenceClickListener(this.micClickListener);
        super.onResume();
    }
}
