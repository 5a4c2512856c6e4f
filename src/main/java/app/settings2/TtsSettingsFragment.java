/*
 * Text-to-speech settings screen: it binds preference views from a layout, sets up four editable
 * speech texts (chime, sunrise, before sunset, after sunset) and embeds a child engine-selection
 * fragment. Each text has a change listener that repairs empty or placeholder-less input and then
 * refreshes a preview summary built from the stored text. Engine callbacks copy voiceManager's
 * engine and languageResolver's package into the child fragment before reloading its engine list.
 * A test button reads chimes from the database and speaks the ones with ring type 2 or 3 through
 * chimeSync, which onCreate creates before any view or callback uses it.
 */
package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.ScreenId;
import app.chime2.ChimeAlarm;
import app.chime2.ChimeSpeechText;
import app.chime.data.ChimeRepository;
import app.purchase.ui.AppUpdateHelper;
import app.tts.settings.TtsEngineSelectionFragment;
import app.workout.speech.TtsFileRegistry;
import app.workout.speech.TtsTextCache;
import app.workout.speech.TtsTimeSpeaker;

import com.drabedex.preference.EditTextPreference;
import com.drabedex.preference.ListPreference;
import com.drabedex.preference.Preference;
import com.drabedex.preference.PreferenceClickListener;
import com.drabedex.preference.Separator;
import com.drabedex.preference.SunriseSunsetPreference;
import com.google.firebase.analytics.FirebaseAnalytics;

import res.ArrayRes;
import app.res.IdRes;
import res.LayoutRes;
import resources.StringIds;

import util.ResourceStrings;
import tts.TtsEngineRegistry;
import callbacks.TtsEngineCallback;
import callbacks.TtsSettingsListener;
import tts.TtsDataPrompt;
import tts.EngineInfo;
import tts.EngineMatch;
import database.ChimeDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

@ScreenId(8)
public class TtsSettingsFragment extends BaseVoiceFragment implements TtsEngineCallback, TtsSettingsListener {
    /**
     * Child fragment created near the end of onCreateView, so it stays null if that method returns
     * early; onVoiceLoaded is the only callback here that checks it for null.
     */
    public TtsEngineSelectionFragment engineSettings;
    public ListPreference engineList;
    public EditTextPreference chimeTextPref, quarterTextPref, offsetTextPref, afterSunsetTextPref;
    /**
     * Speaker built in onCreate; speakDefault, speakInLocale and the test button all go through
     * this one instance.
     */
    public TtsTimeSpeaker chimeSync;
    public Preference chimePref, sunrisePref, beforeSunsetPref, afterSunsetPref;

    @Override
    public final void onTtsUnavailable() {
        // Language code and engine must be set before loadEngines, which works from them.
        engineSettings.ttsEngine = voiceManager.engine;
        // The installed engine comes from voiceManager, while the chosen package comes from the
        // stored settings in languageResolver.
        engineSettings.selectedEngine = languageResolver.getEnginePackage(getActivity());
        engineSettings.loadEngines();
        // After reloading, the child is shown as disabled because no TTS is available.
        engineSettings.showDisabledState();
    }

    @Override
    public final void onGenerationDone(AppUpdateHelper prefs) {
    }

    @Override
    public final String getLogTag() {
        // Same string that onCreate logs as the analytics screen name.
        return getStringRes(StringIds.screen_settings_title) + " - TTS";
    }

    @Override
    public final void onLanguageChanged(String language) {
        // The field and the list preference both take the new language before updateVoiceList
        // rebuilds the list.
        engineSettings.selectedVoice = language;
        engineSettings.voiceListPref.setValue(language);
        engineSettings.updateVoiceList();
    }

    /** Adds "%1 " in front and " %2" at the end, each only where the text lacks it. */
    private static String withBothPlaceholders(String text) {
        // Example: "Sunset in %1" becomes "Sunset in %1 %2", and "soon" becomes "%1 soon %2"; text
        // holding both placeholders is returned unchanged.
        return (text.contains("%1") ? "" : "%1 ") + text + (text.contains("%2") ? "" : " %2");
    }

    public final void updateAfterSunsetSummary() {
        String sTemplate = getStringRes(StringIds.tts_after_sunset_summary);
        // A positive offset of 30 previews a text spoken after sunset; updateBeforeSunsetSummary
        // uses -30 for the matching before-sunset example.
        String sOffset = ChimeSpeechText.describeOffset(SunriseSunsetPreference.DayPeriod.SUNSET, 30, getActivity());
        afterSunsetPref.setSummary(sTemplate + " - '" + sOffset + "'");
    }

    public final void updateBeforeSunsetSummary() {
        String sTemplate = getStringRes(StringIds.tts_before_sunset_summary);
        String sOffset = ChimeSpeechText.describeOffset(SunriseSunsetPreference.DayPeriod.SUNSET, -30, getActivity());
        beforeSunsetPref.setSummary(sTemplate + " - '" + sOffset + "'");
    }

    public final void updateChimeSummary() {
        String sTemplate = getStringRes(StringIds.tts_chime_summary);
        // Only %1 is filled in, with a fixed sample time: a stored text "It is %1" gives the
        // summary "<template> - 'It is 11:30'".
        String sExample = TtsEngineRegistry.getChimeText(getActivity()).replace("%1", "11:30");
        chimePref.setSummary(sTemplate + " - '" + sExample + "'");
    }

    public final void updateSunriseSummary() {
        String sTemplate = getStringRes(StringIds.tts_sunrise_summary);
        // %1 is filled with the localized word for sunrise, lowercased so it reads naturally
        // inside a sentence.
        String sExample = TtsEngineRegistry.getSunriseText(getActivity()).replace("%1", getString(StringIds.cx_preferences_sunrisesunset_Sunrise).toLowerCase());
        sunrisePref.setSummary(sTemplate + " - '" + sExample + "'");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("TTS");
        // Created here rather than in onCreateView so the speaker exists before the test button or
        // the speak callbacks can run.
        chimeSync = new TtsTimeSpeaker(voiceManager, this, getActivity());
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
        String screenName = getStringRes(StringIds.screen_settings_title) + " - TTS";
        // Sends a "screen_view" event whose single "screen_name" parameter matches getLogTag.
        Bundle screenEvent = new Bundle(1);
        screenEvent.putString("screen_name", screenName);
        analytics.logEvent("screen_view", screenEvent);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field is assigned before the isAlive check, so the fields are set even when
        // setup stops early.
        ViewGroup fragmentLayout = (ViewGroup) inflater.inflate(LayoutRes.fragment_tts_settings, container, false);
        engineList = (ListPreference) fragmentLayout.findViewById(IdRes.tts_engine_list);
        chimeTextPref = (EditTextPreference) fragmentLayout.findViewById(IdRes.tts_chime_text);
        chimePref = (Preference) fragmentLayout.findViewById(IdRes.tts_chime_preview);
        quarterTextPref = (EditTextPreference) fragmentLayout.findViewById(IdRes.tts_sunrise_text);
        sunrisePref = (Preference) fragmentLayout.findViewById(IdRes.tts_sunrise_preview);
        offsetTextPref = (EditTextPreference) fragmentLayout.findViewById(IdRes.tts_before_sunset_text);
        beforeSunsetPref = (Preference) fragmentLayout.findViewById(IdRes.tts_before_sunset_preview);
        afterSunsetTextPref = (EditTextPreference) fragmentLayout.findViewById(IdRes.tts_after_sunset_text);
        afterSunsetPref = (Preference) fragmentLayout.findViewById(IdRes.tts_after_sunset_preview);

        // On early return the preferences keep their layout defaults and engineSettings is not
        // created.
        if (!isAlive()) {
            return fragmentLayout;
        }

        ((Separator) fragmentLayout.findViewById(IdRes.tts_main_separator)).setTitle(getStringRes(StringIds.tts_main_section_title));
        ((Separator) fragmentLayout.findViewById(IdRes.tts_texts_separator)).setTitle(getStringRes(StringIds.tts_texts_section_title));

        // Each text falls back to its default when cleared and always keeps its placeholders.
        chimeTextPref.setKey("af");
        // The initial text is read through TtsEngineRegistry, so the field shows the stored value
        // or its default.
        chimeTextPref.setTitle(getStringRes(StringIds.tts_chime_text_title));
        chimeTextPref.setText(TtsEngineRegistry.getChimeText(getActivity()));
        chimeTextPref.setOnPreferenceChangedListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                // Empty input restores the localized default; text without %1 gets " %1" appended,
                // e.g. "Time is" becomes "Time is %1", so the speaker always has a slot for the
                // time.
                if (TextUtils.isEmpty(chimeTextPref.getText()))
                    chimeTextPref.setText(ResourceStrings.getString(getActivity(), StringIds.tts_chime_text_default));
                else if (!chimeTextPref.getText().contains("%1"))
                    chimeTextPref.setText(chimeTextPref.getText() + " %1");
                // Runs on every change, including after a repair, so the preview shows the final
                // text.
                updateChimeSummary();
            }
        });
        updateChimeSummary();

        quarterTextPref.setKey("bf");
        quarterTextPref.setTitle(getStringRes(StringIds.tts_sunrise_text_title));
        quarterTextPref.setText(TtsEngineRegistry.getSunriseText(getActivity()));
        quarterTextPref.setOnPreferenceChangedListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                if (TextUtils.isEmpty(quarterTextPref.getText()))
                    quarterTextPref.setText(ResourceStrings.getString(getActivity(), StringIds.tts_sunrise_text_default));
                else if (!quarterTextPref.getText().contains("%1"))
                    quarterTextPref.setText(quarterTextPref.getText() + " %1");
                updateSunriseSummary();
            }
        });
        updateSunriseSummary();

        offsetTextPref.setKey("bg");
        offsetTextPref.setTitle(getStringRes(StringIds.tts_before_sunset_text_title));
        offsetTextPref.setText(TtsEngineRegistry.getBeforeSunsetText(getActivity()));
        offsetTextPref.setOnPreferenceChangedListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                if (TextUtils.isEmpty(offsetTextPref.getText()))
                    offsetTextPref.setText(ResourceStrings.getString(getActivity(), StringIds.tts_before_sunset_text_default));
                else if (!offsetTextPref.getText().contains("%1") || !offsetTextPref.getText().contains("%2"))
                    offsetTextPref.setText(withBothPlaceholders(offsetTextPref.getText()));
                updateBeforeSunsetSummary();
            }
        });
        updateBeforeSunsetSummary();

        afterSunsetTextPref.setKey("bh");
        afterSunsetTextPref.setTitle(getStringRes(StringIds.tts_after_sunset_text_title));
        afterSunsetTextPref.setText(TtsEngineRegistry.getAfterSunsetText(getActivity()));
        afterSunsetTextPref.setOnPreferenceChangedListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                if (TextUtils.isEmpty(afterSunsetTextPref.getText()))
                    afterSunsetTextPref.setText(ResourceStrings.getString(getActivity(), StringIds.tts_after_sunset_text_default));
                else if (!afterSunsetTextPref.getText().contains("%1") || !afterSunsetTextPref.getText().contains("%2"))
                    afterSunsetTextPref.setText(withBothPlaceholders(afterSunsetTextPref.getText()));
                updateAfterSunsetSummary();
            }
        });
        updateAfterSunsetSummary();

        // The engine choice is stored under its key and starts from the value TtsEngineRegistry
        // returns.
        engineList.setKey("t");
        engineList.setTitle(getStringRes(StringIds.tts_engine_title) + " - " + getStringRes(StringIds.tts_engine_title_suffix));
        engineList.setEntries(ResourceStrings.getStringArray(getActivity(), ArrayRes.tts_engine_entries));
        engineList.setEntryValues(ResourceStrings.getStringArray(getActivity(), ArrayRes.tts_engine_values));
        engineList.setValue(TtsEngineRegistry.getEngine(getActivity()));
        // Passes the whole fragment layout to the list preference as an extra view.
        engineList.setAdditionalView(fragmentLayout);

        final Preference ttsInfo = (Preference) fragmentLayout.findViewById(IdRes.tts_engine_info);
        // Fills the "{0}" slot of the info template with a separate string resource.
        String ttsName = ResourceStrings.getString(getActivity(), StringIds.tts_engine_info_template)
                .replace("{0}", ResourceStrings.getString(getActivity(), StringIds.tts_engine_info_value));
        ttsInfo.setSummary(getStringRes(StringIds.tts_engine_info_header) + "\n\n" + ttsName);

        Preference tts_check = (Preference) fragmentLayout.findViewById(IdRes.tts_test);
        tts_check.setTitle(getStringRes(StringIds.tts_test_title));
        tts_check.setOnPreferenceClickListener(new PreferenceClickListener() {

            // Speaks the texts of all chimes that use speech.
            @Override
            public final boolean onPreferenceClick() {
                // Both lists grow together, chime by chime, in the time order of the query; keys
                // go to vocalChimes and spoken texts to fallbackChimes.
                ArrayList<String> vocalChimes = new ArrayList<>();
                ArrayList<String> fallbackChimes = new ArrayList<>();
                Cursor chimesCursor;
                ChimeAlarm chimeData;

                Context appContext = getActivity().getApplicationContext();
                ChimeDatabaseHelper dbHelper = new ChimeDatabaseHelper(appContext);

                // The join adds each chime's category days, which ChimeAlarm reads from the same
                // row.
                chimesCursor = dbHelper.getReadableDatabase().rawQuery("SELECT chime.*, chimecategory.days"
                        + " FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id ORDER BY time", null);
                // With no rows nothing is spoken, but the cursor and helper are still closed
                // below.
                if (chimesCursor.moveToFirst()) {
                    do {
                        chimeData = new ChimeAlarm(chimesCursor, getActivity());
                        // Only chimes with ring type 2 or 3 add entries; others are skipped.
                        if (chimeData.ringType == 2 || chimeData.ringType == 3) {

                            ChimeSpeechText speechData = chimeData.labels;
                            vocalChimes.addAll(Arrays.asList(speechData.getKeysOrSun(chimeData.rowId)));
                            fallbackChimes.addAll(Arrays.asList(speechData.getTexts(getActivity())));
                        }
                    } while (chimesCursor.moveToNext());

                    String[] vocalChimesArray = new String[vocalChimes.size()];
                    vocalChimes.toArray(vocalChimesArray);
                    String[] fallbackChimesArray = new String[fallbackChimes.size()];
                    fallbackChimes.toArray(fallbackChimesArray);

                    // Registers the collected keys so ChimeRepository can look up files for them
                    // alongside the fallback texts.
                    TtsFileRegistry chimeCache = TtsFileRegistry.registerFiles(getActivity(), vocalChimesArray);
                    TtsTextCache textCache = TtsTextCache.getInstance(getActivity());
                    // Set before speaking so the speaker knows, for this playback, to dismiss when
                    // it finishes.
                    chimeSync.dismissOnEnd = true;
                    // Goes through speakDefault so the isAlive guard applies to the test button
                    // too.
                    speakDefault(new ChimeRepository(vocalChimesArray,
                            fallbackChimesArray, chimeCache, textCache));
                }

                // Closed on both paths, whether or not any row was read.
                chimesCursor.close();
                dbHelper.close();

                // Returns true to report the click as handled.
                return true;
            }
        });

        engineSettings = new TtsEngineSelectionFragment();
        // Fields are set before the transaction commits, so the child has its theme and settings
        // store when it starts.
        engineSettings.darkTheme = true;
        engineSettings.settingsStore = languageResolver;
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction modify = manager.beginTransaction();
        // Replaces whatever fragment sits in the container, so repeated view creation does not
        // stack copies.
        modify.replace(IdRes.settings_tts_layTtsEngineSettings, engineSettings, null);
        modify.commit();

        return fragmentLayout;
    }

    @Override
    public final void speakDefault(ChimeRepository chimes) {
        // Speech is skipped once the fragment is no longer alive, so chimeSync is never driven for
        // a dead screen.
        if (!isAlive())
            return;
        chimeSync.speakDefault(chimes);
    }

    @Override
    public final void speakInLocale(ChimeRepository chimes, Locale locale) {
        // Same alive guard as speakDefault, but speaks in the given locale through speakSegments.
        if (isAlive())
            chimeSync.speakSegments(chimes, locale, "");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onConfirm runs again on every resume.
        onConfirm();
    }

    @Override
    public final void onTtsCheckFinished() {
        // The child reports changes here only after the TTS check finishes.
        engineSettings.changeListener = this;
    }

    @Override
    public final void onHuaweiUnsupported() {
    }

    @Override
    public final void refreshTtsState() {
        super.refreshTtsState();
        // The base class refreshes first; the child is updated only while the fragment is alive.
        if (!isAlive())
            return;

        engineSettings.showDisabledState();
    }

    @Override
    public final void onVoiceSelected(EngineInfo info) {
        // Reloads the engine list from the current engine and stored package before checking
        // languages.
        if (!isAlive())
            return;
        engineSettings.ttsEngine = voiceManager.engine;
        engineSettings.selectedEngine = languageResolver.getEnginePackage(getActivity());
        engineSettings.loadEngines();
        // Looks up the stored language in the selected engine; a null match means the engine
        // cannot use it.
        EngineMatch match = info.findLanguage(languageResolver.getLanguage(getActivity()), true, false, voiceManager.engine);
        // No match and no default language: the child is disabled, the user sees the no-language
        // prompt and nothing else changes.
        if (match == null) {
            if (info.findDefaultLanguage(voiceManager.engine) == null) {
                engineSettings.showDisabledState();
                TtsDataPrompt.showNoLanguage(getActivity());
                return;
            } else
                languageResolver.setLanguage(getActivity(), info.findDefaultLanguage(voiceManager.engine).localeTag);
        }
        // Reached for a match, or after switching to the default language.
        engineSettings.updateEngineState(info);
        // After a switch the user is told the default language is now used; a matched but
        // uninstalled language triggers an install prompt for its locale tag.
        if (match == null) {
            if (info.findDefaultLanguage(voiceManager.engine) != null)
                TtsDataPrompt.showDefaultLanguage(languageResolver, getActivity());
            else
                TtsDataPrompt.showNoLanguage(getActivity());
        } else if (!match.language.isInstalled(voiceManager.engine))
            TtsDataPrompt.askToInstall(match.language.localeTag, getActivity());
    }

    @Override
    public final void onVoiceLoaded(EngineInfo info) {
        // engineSettings is null before onCreateView creates it or when that method returned
        // early, so the update is skipped then.
        if (engineSettings != null)
            engineSettings.updateEngineState(info);
    }
}
