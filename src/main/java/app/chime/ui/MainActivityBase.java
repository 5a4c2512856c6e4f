/*
 * Base main screen of the chime app, which wires its startup work in onCreate and hands events on
 * to helpers. It handles push-message extras and picks the first screen, then starts licensing,
 * remote config, the background service, chime scheduling, rating and version checks. Back presses
 * pass through a mode-dependent one-time dialog counter, then to the shown fragment, then to the
 * fragment stack. Activity results are routed to the shown fragment, the rating helper and the
 * text-to-speech helpers, and TTS engine checks are chained through request codes. The TTS engine
 * and the MediaPlayer made in onCreate are released in onDestroy.
 */
package app.chime.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.f0_2;
import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.hourlychime.application.ChimeApplication;
import com.drabedex.utils.appversion.NoCachedVersionException;
import com.drabedex.utils.appversion.UpdateInfo;
import com.drabedex.utils.appversion.VersionCheckListener;
import com.drabedex.utils.appversion.VersionChecker;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import app.settings3.ActionHandler;
import app.settings3.ConfigFetchCompleteListener;
import app.settings3.SettingsHolder;
import app.base.BackPressHandler;
import app.base.BaseActivity;
import app.callbacks.AppCallback;
import app.dialog.BatteryWarningDialog;
import app.dialog2.BaseDialogFragment;
import app.dialog2.DialogActionListener;
import app.dialogs.MessageDialog;
import app.dialogs.TitleMessageDialog;
import app.fragments.ChangerHost;
import app.res.ColorRes;
import app.res.IdRes;
import res.LayoutRes;
import resources.StringIds;
import app.licensing.LicenseChecker;
import app.messages.Toaster;
import app.playback.AudioActivity;
import app.playback.PlaybackListener;
import app.alarm.AlarmSettings;
import device.ChimeDeviceUtils;
import app.settings.ChimeSettings;
import app.rating.RatingHelper;
import app.rating.RatingLoader;
import app.rating.RatingTaskListener;
import app.sound.StreamTypes;
import app.speech.SpeechErrorPresenter;
import util.ResourceStrings;
import callbacks.ErrorListener;
import app.purchase.ui.AppUpdateHelper;
import app.util.AppUtils;
import calendar.util.CalendarUtils;
import chime.scheduler.ChimeScheduler;
import reporting.ErrorReporter;
import app.chime.db.ChimeDatabase;
import app.chime2.LocaleResolver;
import model.ItemRecord;
import network.NetworkUtils;
import tts.EngineInfo;
import tts.TtsConfigurer;
import tts.TtsEngineLoader;
import tts.TtsEngineRegistry;
import app.tts.settings.TtsSettingsController;
import speech.TtsService;
import ttsres.TtsStrings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;


public abstract class MainActivityBase extends BaseActivity<ChangerHost>
implements DialogActionListener,
		PlaybackListener,
		AudioActivity,
		AppCallback,
		ErrorListener,
		VersionCheckListener
{
	/**
	 * Created in onCreate and lazily recreated by getTtsManager; onDestroy shuts down its engine
	 * and onActivityResult reads and updates its engine state.
	 */
	public SpeechErrorPresenter ttsManager;
	/**
	 * Holds the RatingHelper built late in onCreate, which onActivityResult reads back through its
	 * settings field.
	 */
	public SettingsHolder ratingHelper;
	/**
	 * Dialog button and action callbacks are forwarded here; its host is set to this activity
	 * before any dialog can be shown.
	 */
	public ActionHandler navigator;
	/**
	 * Line that shows the pause state; updateTimeText shows it only while alarms are paused.
	 */
	public TextView timeText;

	/**
	 * Music-stream player exposed through getMediaPlayer; it is released and set to null in
	 * onDestroy, so callers may get null after that.
	 */
	public MediaPlayer mediaPlayer;
	/**
	 * Receives the four version-check results, which are forwarded only while the activity is
	 * active.
	 */
	public AppUpdateHelper appVersionHandler;

	//region actions
	@Override
	public final void setupToolbar()
	{
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Modes 2, 3, 4 and 7 skip the counter below, mode 5 hands back entirely to the main fragment,
	 * modes 8 and 9 also skip the counter, and every other mode counts presses in "n_2" until the
	 * one-time dialog is shown.
	 */
	@Override
	public void onBackPressed()
	{
		int mode = ResourceStrings.appMode;
		if(mode != 2 && mode != 3 && mode != 7 && mode != 4)
		{
			if(mode == 5)
			{
				// In mode 5 the main screen fragment handles back entirely through its
				// BackPressHandler. The fallback is the fragment in android.R.id.content.
				Fragment fragment = getSupportFragmentManager().findFragmentById(IdRes.dhgm_izoDvvmwya);
				if(fragment == null)
				{
					fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
				}
				((BackPressHandler) fragment).onBackPressed();
				return;
			}
			if(mode != 8 && mode != 9)
			{
				// Counting: each press reads "n_2" and stores it plus one, and the dialog fires
				// when the read value is at least 10. With a fresh store, presses one to ten read
				// 0 to 9, the eleventh reads 10, sets "m_2" so this block never runs again, shows
				// the dialog and consumes that press.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				if(!prefs.getBoolean("m_2", false))
				{
					prefs = PreferenceManager.getDefaultSharedPreferences(this);
					int i = prefs.getInt("n_2", 0);
					boolean b = i >= 10;
					prefs.edit().putInt("n_2", ++i).commit();
					if(b)
					{
						PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("m_2", true).commit();
						TitleMessageDialog.newInstance(ResourceStrings.getString(this, StringIds.kprkf_shbeuxogmAgw),
						                               ResourceStrings.getString(this, StringIds.kyymtizjfArbHrttDpykpdIdgf))
										  .show(getSupportFragmentManager(), "k");
						return;
					}
				}
			}
		}
		// Shared fallback: a BackPressHandler fragment in the container decides first, otherwise
		// the changer pops its stack, and only when neither handled it does the default back
		// action run.
		BaseFragmentChanger fragmentChanger = helper.fragmentChanger;
		Fragment fragment = fragmentChanger.fragmentManager.findFragmentById(IdRes.dhgm_izoDvvmwya);
		boolean notHandled = fragment instanceof BackPressHandler
		                     ? !((BackPressHandler) fragment).onBackPressed()
		                     : !helper.fragmentChanger.popFragment(null);
		// An IllegalStateException from the default back handling is printed and swallowed, so the
		// press then has no effect.
		if(notHandled)
		{
			try
			{
				super.onBackPressed();
			}
			catch(IllegalStateException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Orientation and the ActionHandler and AppUpdateHelper are set up before super.onCreate, and
	 * helper is only used after it; the remaining steps run in the order they appear.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Toaster.showMessage(ResourceStrings.getString(this, StringIds.toglf_Asuzxuhl_seCpdbqd));
		ActionHandler actionHandler = new ActionHandler();
		actionHandler.host = this;
		navigator = actionHandler;
		appVersionHandler = new AppUpdateHelper(this, 1);

		// Requesting orientation before the content view is set lets the activity start in the
		// right orientation instead of rotating after layout.
		if(ChimeDeviceUtils.useLandscape(this))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		super.onCreate(savedInstanceState);
		// Push-message extras are read only on a fresh create, so a recreation does not repeat the
		// store link or dialog; the keys are checked in a fixed order and only the first one
		// present acts.
		if(savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null)
		{
			f0_2 pkg = new f0_2("chimeapp", "firebase_messaging");
			Bundle remoteMessage = getIntent().getExtras();
			if(remoteMessage != null)
			{
				for(String key : remoteMessage.keySet())
				{
					Objects.toString(remoteMessage.get(key));
				}
				if(remoteMessage.containsKey("go_to_market"))
				{
					String app = remoteMessage.getString("go_to_market");
					app += pkg.b();

					// The market: scheme needs a store app; if starting it throws, the same id is
					// opened as a web page instead.
					try
					{
						Uri uri = Uri.parse("market://details?id=" + app);
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					}
					catch(Exception e)
					{
						Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + app);
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					}
				}
				else if(remoteMessage.containsKey("go_to_dev_page"))
				{
					String app = remoteMessage.getString("go_to_dev_page");
					app += pkg.b();
					try
					{
						Uri uri = Uri.parse("market://dev?id=" + app);
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					}
					catch(Exception e)
					{
						Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=" + app);
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					}
				}
				else if(remoteMessage.containsKey("show_message"))
				{
					MessageDialog.newInstance(remoteMessage.getString("show_message"))
								 .show(getSupportFragmentManager(), "ab");
				}
				else if(remoteMessage.containsKey("open_iap_view"))
				{
					// Opening screen 12 may fail this early; the failure is ignored, and the
					// start-screen block below also opens screen 12 for this extra.
					try
					{
						helper.fragmentChanger.navigateTo(12);
					}
					catch(Exception e)
					{

					}
				}
			}
		}
		// Built before setContentView so that TTS callbacks arriving from here on find a
		// presenter.
		ttsManager = new SpeechErrorPresenter(this, this);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		setContentView(LayoutRes.toglf_zsuzxuhl_qrpl);

		Toolbar toolbar = (Toolbar) findViewById(IdRes.dhgm_qnemscd);

		getDelegate().setSupportActionBar(toolbar);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// The window must draw system bar backgrounds and drop translucent status for the status
		// bar colour to take effect.
		window.setStatusBarColor(ContextCompat.getColor(this, ColorRes.toglf_rjbkwepnz));

		timeText = (TextView) findViewById(IdRes.dhgm_qwjCykysfWiilTtskdtOwh);
		timeText.setText(ResourceStrings.getString(this, StringIds.dze_CehcfjWqfrTyiuccOce));

		// Start screen, on a fresh create only (on recreation the fragment manager restores the
		// shown screen): mode 2 shows type 2 on a fresh stack, a "bp" or open_iap_view extra opens
		// type 12, and packages without "alarm" get type 16 on a fresh stack, which the drawer's
		// start screen replaces. Only alarm packages land on type 6 here.
		if(savedInstanceState == null)
		{
			if(ResourceStrings.appMode == 2)
			{
				helper.saveFragmentStack(new Bundle());
				helper.fragmentChanger.navigateTo(2);
			}
			else if(getIntent() != null && (getIntent().hasExtra("bp") || getIntent().hasExtra("open_iap_view")))
			{
				helper.fragmentChanger.navigateTo(12);
			}
			else if(!getPackageName().contains("alarm"))
			{
				helper.saveFragmentStack(new Bundle());
				helper.fragmentChanger.navigateTo(16);
			}
			else
			{
				helper.fragmentChanger.navigateTo(6);
			}
		}

		// When the stored "ai" value differs from 130100, including a first run where it reads 0,
		// the old value is sent to the error reporter, the new one is saved at once so this runs
		// one time, and the rating task starts. The task holds the activity only through a weak
		// reference so it does not keep a destroyed activity alive.
		ratingHelper = new SettingsHolder();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if(sp.getInt("ai", 0) != 130100)
		{
			ErrorReporter.getInstance().setCustomKey("Previous version", Integer.toString(sp.getInt("ai", 0)));
			sp.edit().putInt("ai", 130100).apply();
			RatingLoader.Task task = new RatingLoader.Task();
			task.activityRef = new WeakReference<>(this);
			task.execute();
		}

		// The record's enabled, label, size and timestamp fields are filled here and passed with
		// the public key to the license check.
		String publicKey = ResourceStrings.getPublicKey(this);
		Long limit = 5L;
		ItemRecord record = new ItemRecord();
		record.enabled = false;
		record.label = "5";
		record.size = limit;
		// 30 days
		record.timestamp = 2592000000L;
		LicenseChecker.start(this, record, new ResourceStrings(), publicKey);

		FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
		FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
		// Uses the library's default minimum fetch interval rather than a custom one.
		settingsBuilder.setMinimumFetchIntervalInSeconds(ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
		FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
		remoteConfig.setConfigSettingsAsync(configSettings);

		Map<String, Object> map = new HashMap<>(1);
		map.put(ResourceStrings.getString(this, StringIds.toglf_qunfvqCbvjzn_mftPhjtgMiybmgsgds), 3);
		// Remote config keeps its defaults as strings, so the integer 3 becomes "3".
		remoteConfig.setDefaultsAsync(map);

		// The fetch honours the minimum interval saved with the fetch metadata; a fetched config is
		// activated by the listener.
		remoteConfig.fetch()
					 .addOnCompleteListener(new ConfigFetchCompleteListener(remoteConfig));

		// The service class comes from the application config; any failure starting it is reported
		// instead of thrown, so the rest of onCreate still runs.
		try
		{
			Class clazz = ChimeApplication.instance.config.backgroundServiceClass;
			Intent serviceIntent = new Intent(this, clazz);
			this.getApplicationContext().startService(serviceIntent);
		}
		catch(Exception e)
		{
			AppUtils.reportError(e);
		}

		// Rescheduled on every create, so the next chime is set even if the background service did
		// not start.
		ChimeScheduler.scheduleNextChime(getApplicationContext());
		// Pointing the volume keys at the stream chosen in settings makes them change the chime
		// volume rather than the default stream.
		int usedStream = StreamTypes.fromSetting(ChimeSettings.getStreamType(this));
		setVolumeControlStream(StreamTypes.toAudioStream(usedStream));

		// A value of 1 means the developer option that destroys each activity once it leaves the
		// screen is on; a warning dialog with a button to developer settings is then shown. Its
		// positive text is set before show so the dialog has it when built.
		int state = Settings.Global.getInt(getApplicationContext().getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
		if(state == 1)
		{
			TitleMessageDialog dialog = TitleMessageDialog.newInstance(ResourceStrings.getString(this, StringIds.killActivities_dialogWarning),
			                                                           ResourceStrings.getString(this, StringIds.killActivities_dialogMessage));
			dialog.positiveText = ResourceStrings.getString(this, StringIds.killActivities_btnGoToDeveloperSettings);
			dialog.show(getSupportFragmentManager(), "n");
		}

		// The token is fetched on the messaging executor; the listener gets it when it is ready.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new ResourceStrings());

		// Shown non-cancelable with the "don't show again" option hidden, so it can only close
		// through its buttons.
		if(BatteryWarningDialog.shouldShow(this))
		{
			BatteryWarningDialog dialog = new BatteryWarningDialog();
			Bundle arguments = new Bundle();
			arguments.putString("cx_batteryOptimizations_message", ResourceStrings.getString(this, StringIds.toglf_skseOrtDwdv_Stnjzhz_cbw31));
			arguments.putBoolean("cx_batteryOptimizations_hideDontShowAgain6", true);
			dialog.setCancelable(false);
			dialog.setArguments(arguments);
			dialog.show(getSupportFragmentManager(), "l");
		}

		RatingHelper rating = new RatingHelper(this);
		ratingHelper.settings = rating;
		rating.manager.getAppUpdateInfo()
					  .addOnSuccessListener(new RatingTaskListener(rating, 0));

		ChimeApplication.reportBuildInfo(this);
		ResourceStrings.getString(this, StringIds.toymhbkehLkzy);
		// The version URL depends on the package prefix, so the alarm clock build checks its own
		// feed.
		String versionUrl;
		if(this.getPackageName().startsWith("com.drabedex.hourlychime.alarmclock"))
		{
			versionUrl = ResourceStrings.getString(this, StringIds.toymhbkehLkzyPzs2);
		}
		else
		{
			versionUrl = ResourceStrings.getString(this, StringIds.toymhbkehLkzyPzs);
		}

		VersionChecker versionChecker = new VersionChecker();
		versionChecker.baseUrl = versionUrl;
		versionChecker.context = this;
		versionChecker.listener = this;
		// Version check: with no active network only onNoInternet runs; otherwise a network check
		// runs when the last check time stored as "d" is more than three days old, and else the
		// cached result is used.
		if(!NetworkUtils.hasActiveTransport(this))
		{
			this.onNoInternet();
		}
		// checks are spaced at least three days apart
		else if(System.currentTimeMillis() > getSharedPreferences("cxappver", Context.MODE_PRIVATE).getLong("d", 0L) + 259200000L)
		{
			versionChecker.checkForUpdate();
		}
		else
		{
			// Cached path example: cached version code 120, installed 110, last changelog time "g"
			// four days ago, so "g" becomes now and the changelog is shown; a create within the
			// next three days reaches onNoUpdate. A zero or missing code on either side also gives
			// onNoUpdate, and no cached version at all falls back to a network check.
			try
			{
				UpdateInfo cachedInfo = VersionChecker.getCachedVersion(this);
				UpdateInfo currentAppVersion = AppUtils.getAppVersion(this);
				if(cachedInfo.versionCode > 0
				   && currentAppVersion.versionCode > 0
				   && cachedInfo.versionCode > currentAppVersion.versionCode
				   && System.currentTimeMillis() > getSharedPreferences("cxappver", Context.MODE_PRIVATE).getLong("g", 0L) + 259200000L)
				{
					getSharedPreferences("cxappver", Context.MODE_PRIVATE)
					.edit()
					.putLong("g", System.currentTimeMillis())
					.commit();
					onChangelogReady(cachedInfo);
				}
				else
				{
					this.onNoUpdate();
				}
			}
			catch(NoCachedVersionException e)
			{
				versionChecker.checkForUpdate();
			}
		}
	}

	/**
	 * Releases the TTS engine and player that onCreate made; both fields are left null, so later
	 * calls must handle that.
	 */
	@Override
	public final void onDestroy()
	{
		Toaster.showMessage(ResourceStrings.getString(this, StringIds.toglf_Asuzxuhl_seDcruono));
		super.onDestroy();

		ChimeApplication.reportBuildInfo(getApplicationContext());
		TtsSettingsController ttsHelper = ttsManager;
		TtsService engine = ttsHelper.engine;
		// stop ends any speech in progress before shutdown frees the engine.
		if(engine != null)
		{
			engine.textToSpeech.stop();
			ttsHelper.engine.textToSpeech.shutdown();
		}
		ttsHelper.engine = null;
		MediaPlayer player = mediaPlayer;
		if(player != null)
		{
			player.release();
			mediaPlayer = null;
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final int id = item.getItemId();
		// The toolbar up arrow goes through the same back logic, so the mode rules and the
		// one-time press counter apply to it as well.
		if(id == android.R.id.home)
		{
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause()
	{
		Toaster.showMessage(ResourceStrings.getString(this, StringIds.toglf_Asuzxuhl_sePyttb));
		super.onPause();
	}

	@Override
	public final void onResume()
	{
		Toaster.showMessage(ResourceStrings.getString(this, StringIds.toglf_Asuzxuhl_seRcrvjd));
		super.onResume();
		updateTimeText();
	}

	//endregion

	public final void updateTimeText()
	{
		// Called from onResume, so a pause set on another screen shows once the user returns here.
		// A stored pause end of 0 shows the plain paused text; any other value adds ": " and the
		// formatted end time.
		if(AlarmSettings.isPaused(this))
		{
			timeText.setVisibility(View.VISIBLE);
			long untilTime = AlarmSettings.getPausedUntil(this);
			if(untilTime != 0)
			{
				String string = ResourceStrings.getString(this, StringIds.dze_CehcfjWqfrTyiuccOceUokkx)
								+ ": "
								+ CalendarUtils.formatTime(untilTime,
				                                           this);
				timeText.setText(string);
			}
			else
			{
				timeText.setText(ResourceStrings.getString(this, StringIds.dze_CehcfjWqfrTyiuccOce));
			}
		}
		else
		{
			timeText.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitle(CharSequence title)
	{
		// Does not call super, so the title goes only to the support action bar and is dropped
		// when there is none.
		if(getSupportActionBar() != null)
		{
			getSupportActionBar().setTitle(title);
		}
	}

	@Override
	public final ChangerHost createHelper(Bundle saveInstance)
	{
		// Builds the ChangerHost helper from this activity, its lifecycle and the saved state.
		return new ChangerHost(this,
		                       lifecycle,
		                       saveInstance);
	}

	public final void invalidateUi()
	{
	}

	//region update callbacks
	@Override
	public final void onNoInternet()
	{
		if(isActive())
		{
			appVersionHandler.onNoInternet();
		}
	}

	@Override
	public final void onChangelogReady(UpdateInfo cachedInfo)
	{
		if(isActive())
		{
			appVersionHandler.onChangelogReady(cachedInfo);
		}
	}

	@Override
	public final void onError()
	{
		if(isActive())
		{
			appVersionHandler.onError();
		}
	}

	@Override
	public final void onNoUpdate()
	{
		if(isActive())
		{
			appVersionHandler.onNoUpdate();
		}
	}

	//endregion

	//region dialog callbacks
	@Override
	public final void onDialogButton(boolean positive, DialogFragment dialog)
	{
		navigator.onDialogButton(positive, dialog);
	}

	@Override
	public final void onDialogAction(int actionType, BaseDialogFragment dialog)
	{
		navigator.onDialogAction(actionType, dialog);
	}

	//endregion

	//region tts
	@Override
	public final SpeechErrorPresenter getTtsManager()
	{
		if(ttsManager == null)
		{
			ttsManager = new SpeechErrorPresenter(this, this);
		}
		return ttsManager;
	}

	@Override
	public final void onVoiceSelected(EngineInfo engine)
	{
		//disabled callback
	}

	@Override
	public final void onVoiceLoaded(EngineInfo engine)
	{
		//disabled callback
	}

	@Override
	public final void onEngineInfo(EngineInfo engine)
	{
		//disabled callback
	}

	@Override
	public final void onTtsUnavailable()
	{
		//disabled callback
	}

	@Override
	public final void onTtsCheckFinished()
	{
		//disabled callback
	}

	/**
	 * Ignored when the activity is not active.
	 */
	@Override
	public final void stopSpeech()
	{
		if(!isActive())
		{
			return;
		}
		ttsManager.stop();
	}

	//endregion

	//region media player
	@Override
	public final MediaPlayer getMediaPlayer()
	{
		return mediaPlayer;
	}

	//endregion

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event)
	{
		if(event == null)
		{
			return super.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The result goes first to the fragment in the container, or to the one in
	 * android.R.id.content if the container is empty, then to the rating and TTS handling below.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Fragment selectableRootHolder = getSupportFragmentManager().findFragmentById(IdRes.dhgm_izoDvvmwya);
		if(selectableRootHolder == null)
		{
			selectableRootHolder = getSupportFragmentManager().findFragmentById(android.R.id.content);
		}
		selectableRootHolder.onActivityResult(requestCode, resultCode, data);

		RatingHelper rating = ratingHelper.settings;
		// For request 70835, any result other than RESULT_OK unregisters the rating helper's
		// listener so it does not keep waiting for that flow.
		if(requestCode == 70835 && resultCode != RESULT_OK)
		{
			rating.manager.unregisterListener(rating.listener);
		}

		SpeechErrorPresenter tts = ttsManager;
		// Request 68 is the voice data check; a result code of 1 matches
		// TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, and "availableVoices" is the key of
		// TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES.
		if(requestCode == 68)
		{
			// Pending recheck: engine info is rebuilt and reported through onVoiceLoaded only when
			// the check passed and an engine exists; the flag is cleared in every case.
			if(tts.voiceRecheckPending)
			{
				if(resultCode == 1 && tts.engine != null)
				{
					ArrayList<String> availableVoices = data.getExtras().getStringArrayList("availableVoices");
					String enginePackage = tts.ttsPreferences.getEnginePackage(tts.activity);
					TtsService engine = tts.engine;
					EngineInfo engineInfo = new EngineInfo(engine, enginePackage);
					engineInfo.setLanguages(availableVoices);
					// Reading the engine's voices may throw; the error is printed so the language
					// list is still reported.
					try
					{
						engineInfo.attachVoices(tts.engine.textToSpeech.getVoices());
					}
					catch(Throwable e)
					{
						e.printStackTrace();
					}
					tts.getCallback().onVoiceLoaded(engineInfo);
				}
				tts.voiceRecheckPending = false;
			}
			else
			{
				// First check: the progress is hidden, and a passing result with a non-empty voice
				// list selects the engine and applies the stored language and voice. An empty list
				// or a failed check reports onTtsUnavailable.
				tts.hideProgress();
				if(resultCode == 1)
				{
					ArrayList<String> availableVoices = data.getExtras().getStringArrayList("availableVoices");
					if(availableVoices != null && availableVoices.size() != 0)
					{
						// With no engine yet, the engine is restarted and the method returns
						// early, skipping onTtsCheckFinished for this result.
						if(tts.engine == null)
						{
							tts.restartEngine();
							return;
						}
						String enginePackage = tts.ttsPreferences.getEnginePackage(tts.activity);
						TtsService engine = tts.engine;
						EngineInfo engineInfo = new EngineInfo(engine, enginePackage);
						engineInfo.setLanguages(availableVoices);
						try
						{
							engineInfo.attachVoices(tts.engine.textToSpeech.getVoices());
						}
						catch(Throwable e)
						{
							e.printStackTrace();
						}
						tts.engineInfo = engineInfo;
						tts.getCallback().onVoiceSelected(engineInfo);
						TtsEngineRegistry preferences = tts.ttsPreferences;
						FragmentActivity activity = tts.activity;
						// The stored language string is turned into a Locale before it is applied;
						// the language is set before the voice.
						String language = preferences.getLanguage(activity);
						ChimeDatabase languageCode = new ChimeDatabase(language);
						Locale locale = new LocaleResolver().toLocale(languageCode);
						TtsConfigurer configurer = new TtsConfigurer(tts.engine);
						try
						{
							configurer.setTtsLanguage(locale);
						}
						catch(IllegalArgumentException e)
						{
							// A rejected locale is rethrown with its tag so the failing language
							// shows up in the crash.
							throw new RuntimeException("Error for locale: " + languageCode.toLocaleTag(), e);
						}
						configurer.setTtsVoice(tts.ttsPreferences.getVoice(tts.engine, activity));
					}
					else
					{
						tts.getCallback().onTtsUnavailable();
					}
				}
				else
				{
					tts.getCallback().onTtsUnavailable();
				}
				// Runs after both the passing and the failing outcome of a first check, except the
				// early return above.
				tts.getCallback().onTtsCheckFinished();
			}
		}
		else
		{
			// Engine scan: engine i uses request code 70 + i, so with three engines a result for
			// code 71 is engine 1. Its languages are stored, and because 1 is below the last index
			// 2 the scan moves on to the next engine. A result for code 72, the last engine, ends
			// the scan with chooseBestEngine.
			TtsEngineLoader registry = tts.engineLoader;
			if(registry != null)
			{
				AppUtils.recordEvent("On Activity result: " + requestCode + "/" + resultCode);
				for(int i = 0; i < registry.engineCount; i++)
				{
					// engine checks use request codes starting at 70
					if(requestCode == i + 70)
					{
						if(resultCode == 1)
						{
							ArrayList<String> availableVoices = data.getExtras().getStringArrayList("availableVoices");
							if(availableVoices != null && availableVoices.size() != 0)
							{
								AppUtils.recordEvent("Set TTS engine (" + registry.match[i].name + ") languages data");
								registry.match[i].setLanguages(availableVoices);
								try
								{
									registry.match[i].attachVoices(registry.ttsService.textToSpeech.getVoices());
								}
								catch(Throwable e)
								{
									e.printStackTrace();
								}
							}
							else
							{
								AppUtils.recordEvent("Empty TTS engine (" + registry.match[i].name + ") languages data");
							}
						}
						else
						{
							AppUtils.recordEvent("TTS engine (" + registry.match[i].name + ") check failed");
						}
						// The next engine comes from engineIndex plus one, not from i, so the scan
						// relies on engineIndex matching the engine that just reported.
						int enginesCount = registry.engineCount;
						if(i < enginesCount - 1)
						{
							int currentEngine = registry.engineIndex;
							// An engineIndex already past the engine count is reported and the
							// scan ends by choosing the best engine found so far.
							if(currentEngine >= enginesCount)
							{
								String message = "mCurrentlyCheckedEngine: " + registry.engineIndex
												 + ", mAvailableTtsEnginesCount: " + registry.engineCount;
								AppUtils.reportError(new Exception(message));
								registry.chooseBestEngine();
							}
							else
							{
								currentEngine++;
								try
								{
									registry.engineIndex = currentEngine;
									AppUtils.recordEvent("mCurrentlyCheckedEngine: " + registry.engineIndex);
									String message = registry.activity.getString(TtsStrings.cx_ttsSelection_checkingTtsEngine) + "\n"
													 + registry.match[registry.engineIndex].label;
									TtsSettingsController progressHelper = registry.settingsController;
									// The progress message is updated only while the settings
									// dialog is shown; loading the next engine then starts its own
									// check.
									if(progressHelper != null && progressHelper.dialogShown)
									{
										progressHelper.progressDialog.setMessage(message);
									}
									registry.loadEngine(registry.match[registry.engineIndex].name);
								}
								catch(ArrayIndexOutOfBoundsException e)
								{
									AppUtils.recordEvent("i:" + i + ", mAvailableTtsEnginesCount:" + registry.engineCount
												 + ", mCurrentlyCheckedEngine:" + registry.engineIndex
												 + ", mAvailableTtsEngines.length:" + registry.match.length);
									String engines = "";
									for(int j = 0; j < registry.match.length; j++)
									{
										engines = engines + registry.match[j].name + ", ";
									}
									AppUtils.recordEvent("engines:" + engines);
									AppUtils.reportError(e);
									registry.chooseBestEngine();
								}
							}
						}
						else
						{
							registry.chooseBestEngine();
						}
					}
				}
			}
		}
	}
}
