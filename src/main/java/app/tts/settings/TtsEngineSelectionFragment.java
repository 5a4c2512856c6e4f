/*
 * Shows text-to-speech settings: the installed engines, the engine's languages, the voices of the
 * chosen language, and shortcuts to the engine's language data and to the device TTS settings.
 * Rows start disabled with a connecting message. loadEngines then fills the engine list, and
 * updateEngineState fills the languages and calls updateVoiceList for the voices. User picks come
 * back through onSharedPreferenceChanged, which onResume attaches and onPause detaches. Each pick
 * is checked against the engine, then either stored through TtsEngineRegistry or reverted,
 * sometimes with a download broadcast or a snackbar. ttsEngine, settingsStore and selectedEngine
 * are never assigned here, so they must be set before these methods run.
 */
package app.tts.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.chime.db.ChimeDatabase;
import app.chime.res.BoolRes;
import com.drabedex.preference.LayoutIds;
import app.chime.res.StringRes;
import app.chime.res.ThemeColorResources;
import app.res2.ViewIds;
import app.chime2.LocaleResolver;
import app.settings2.BaseVoiceFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drabedex.preference.ListPreference;
import com.drabedex.preference.Preference;
import com.drabedex.preference.PreferenceClickListener;
import com.drabedex.preference.Separator;
import com.drabedex.preference.TwoLinesListPreference;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import speech.TtsService;

import tts.EngineInfo;
import tts.EngineMatch;
import tts.TtsDataOpener;
import tts.TtsEngineRegistry;
import tts.TtsLanguage;
import tts.TtsConfigurer;
import tts.VoiceEntry;

import java.util.List;
import java.util.Locale;

/**
 * The SharedPreferences listener interface only serves as the callback type that onResume hands to
 * the three list widgets; no SharedPreferences object registers this fragment here.
 */
public class TtsEngineSelectionFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Holds the most recent snackbar so onDestroy can dismiss it; it stays null when showSnackbar
     * fell back to a Toast or was never called.
     */
    public Snackbar snackbar;
    public ListPreference engineListPref;
    public TwoLinesListPreference voiceListPref;
    public TwoLinesListPreference realVoicePref;
    public View dividerVoices;
    public Preference languageDataPref;
    public Preference openSettingsPref;
    /**
     * Created lazily the first time a language pick arrives, then reused.
     */
    public LocaleResolver localeConverter;
    /**
     * Built by loadEngines with only a name and a label, then replaced by updateEngineState with
     * the full language data that updateVoiceList and the pick handlers search.
     */
    public EngineInfo engineInfo;
    /**
     * selectedVoice holds the language tag last accepted in the language list, and a rejected pick
     * is reverted to it; selectedEngine selects the engine row and is passed to TtsDataOpener.
     */
    public String selectedVoice, selectedEngine;
    /**
     * Read only in onCreateView to pick the divider colour, so it must be set before the view is
     * created.
     */
    public boolean darkTheme;
    /**
     * Any non-null value is cast to BaseVoiceFragment wherever it is used, so it must be one or a
     * ClassCastException follows.
     */
    public TtsChangeListener changeListener;
    public TtsEngineRegistry settingsStore;
    public TtsService ttsEngine;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup view = (ViewGroup) inflater.inflate(LayoutIds.cx_fragment_ttsengineselection,
                container, false);

        Separator sepTtsEngine = (Separator) view.findViewById(ViewIds.ttsSelection_sepTtsEngine);
        sepTtsEngine.setTitle(StringRes.cx_ttsSelection_ttsEngineSettings);

        engineListPref = (ListPreference) view.findViewById(ViewIds.ttsSelection_lstTtsEngine);
        engineListPref.setTitle(StringRes.cx_ttsSelection_ttsEngine);
        // Every list starts disabled with a connecting summary; loadEngines, updateEngineState or
        // showDisabledState enable the rows later.
        engineListPref.setEnabled(false);
        // onSharedPreferenceChanged compares these keys with the incoming key to tell the three
        // lists apart, so each must differ from the others.
        engineListPref.setKey("cx_enginettssettings_engine");
        engineListPref.setSummary(getString(StringRes.cx_ttsGeneration_connectingToTtsService));

        voiceListPref = (TwoLinesListPreference) view.findViewById(ViewIds.ttsSelection_lstInstalledLanguages);
        voiceListPref.setTitle(StringRes.cx_ttsSelection_installedLanguages);
        voiceListPref.setEnabled(false);
        voiceListPref.setKey("cx_enginettssettings_voice");
        voiceListPref.setSummary(getString(StringRes.cx_ttsGeneration_connectingToTtsService));

        realVoicePref = (TwoLinesListPreference) view.findViewById(ViewIds.ttsSelection_lstVoices);
        realVoicePref.setTitle(StringRes.cx_ttsSelection_ttsVoices);
        realVoicePref.setEnabled(false);
        realVoicePref.setKey("cx_enginettssettings_realvoice");
        realVoicePref.setSummary(getString(StringRes.cx_ttsGeneration_connectingToTtsService));

        dividerVoices = view.findViewById(ViewIds.ttsSelection_dividerVoices);

        languageDataPref = (Preference) view.findViewById(ViewIds.ttsSelection_prfTtsLanguageData);
        languageDataPref.setTitle(StringRes.cx_ttsSelection_LanguageData);
        languageDataPref.setEnabled(false);
        languageDataPref.setSummary(getString(StringRes.cx_ttsGeneration_connectingToTtsService));

        openSettingsPref = (Preference) view.findViewById(ViewIds.ttsSelection_prfOpenDeviceTtsSettings);
        openSettingsPref.setTitle(StringRes.cx_ttsSelection_OpenDeviceTtsSettings);

        // One divider resource serves every divider in the layout, chosen by darkTheme.
        int dividerRes = darkTheme ? ThemeColorResources.cx_list_divider_material_dark : ThemeColorResources.cx_list_divider_material_light;
        view.findViewById(ViewIds.ttsSelection_divider1).setBackgroundResource(dividerRes);
        view.findViewById(ViewIds.ttsSelection_divider2).setBackgroundResource(dividerRes);
        View divider3 = view.findViewById(ViewIds.ttsSelection_divider3);
        divider3.setBackgroundResource(dividerRes);
        View dividerVoices = view.findViewById(ViewIds.ttsSelection_dividerVoices);
        dividerVoices.setBackgroundResource(dividerRes);

        // When this boolean resource is true, the language-data and device-settings shortcuts are
        // hidden together with the dividers next to them.
        if (getActivity().getResources().getBoolean(BoolRes.cx_UseHuaweiMlTtsKit))
        {
            openSettingsPref.setVisibility(View.GONE);
            languageDataPref.setVisibility(View.GONE);
            dividerVoices.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // A snackbar exists only if showSnackbar found the coordinator layout.
        if (snackbar != null)
        {
            snackbar.dismiss();
        }
    }

    @Override
    public final void onPause()
    {
        // Removes every listener onResume attaches, so preference changes are ignored until
        // onResume runs again.
        super.onPause();
        engineListPref.setOnPreferenceChangedListener(null);
        voiceListPref.setOnPreferenceChangedListener(null);
        realVoicePref.setOnPreferenceChangedListener(null);
        languageDataPref.setOnPreferenceClickListener(null);
        openSettingsPref.setOnPreferenceClickListener(null);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Each listener here is removed again in onPause, so the pairing must be kept if one is
        // added.
        engineListPref.setOnPreferenceChangedListener(this);
        voiceListPref.setOnPreferenceChangedListener(this);
        realVoicePref.setOnPreferenceChangedListener(this);
        languageDataPref.setOnPreferenceClickListener(voiceDataClickListener);
        openSettingsPref.setOnPreferenceClickListener(ttsSettingsClickListener);
    }

    /**
     * Requires ttsEngine to be non-null. Engine labels become the entries and engine names the
     * values, matched by index; for two engines both arrays have length 2. An empty result leaves
     * the list disabled and shows the no-engines state.
     */
    public final void loadEngines()
    {
        List<TextToSpeech.EngineInfo> engines = ttsEngine.textToSpeech.getEngines();
        String[] engineNames = new String[engines.size()];
        String[] engineKeys = new String[engines.size()];

        for (int i = 0; i < engines.size(); i++)
        {
            TextToSpeech.EngineInfo info = engines.get(i);
            engineNames[i] = info.label;
            engineKeys[i] = info.name;
        }

        if (engines.size() > 0)
        {
            engineListPref.setEntries(engineNames);
            engineListPref.setEntryValues(engineKeys);
            engineListPref.setEnabled(true);
            engineListPref.selectValue(selectedEngine);
            // This EngineInfo carries only selectedEngine and the summary the list shows after the
            // selection; it has no languages until updateEngineState replaces it.
            engineInfo = new EngineInfo(selectedEngine, engineListPref.getSummary());
            updateLanguageDataSummary();
        }
        else
        {
            showNoEnginesFound();
        }
    }

    /**
     * The engine list stays as it is apart from its summary; the dependent rows are disabled and
     * cleared.
     */
    public final void showNoEnginesFound()
    {
        engineListPref.setSummary(StringRes.cx_ttsSelection_NoTtsEnginesFound);
        voiceListPref.setEnabled(false);
        voiceListPref.setSummary("");
        realVoicePref.setEnabled(false);
        realVoicePref.setSummary("");
        languageDataPref.setEnabled(false);
        languageDataPref.setSummary("");
    }

    /**
     * Handles an engine without usable languages. With no service it shows the no-engines state.
     * Otherwise the rows are enabled but their row click handlers are cleared, so they display the
     * install-data prompt without opening a chooser.
     */
    public final void showDisabledState()
    {
        if (ttsEngine == null)
        {
            showNoEnginesFound();
        }
        else
        {
            // Fills the engine list only if it is still empty, so repeated calls do not rebuild
            // it.
            if (engineListPref.getEntries() == null || engineListPref.getEntries().length == 0)
            {
                loadEngines();
            }

            languageDataPref.setEnabled(true);
            languageDataPref.setSummary("");
            voiceListPref.setEnabled(true);
            // outerContainer is the row view of the widget; clearing its click and long-click
            // listeners is what makes the enabled row inert.
            View preferenceView = voiceListPref.outerContainer;
            preferenceView.setOnClickListener(null);
            preferenceView.setOnLongClickListener(null);
            voiceListPref.setSummary(getString(StringRes.cx_ttsSelection_PleaseInstallTtsLanguageData));
            realVoicePref.setEnabled(true);
            realVoicePref.setSummary(getString(StringRes.cx_ttsSelection_PleaseInstallTtsLanguageData));
            preferenceView = realVoicePref.outerContainer;
            preferenceView.setOnClickListener(null);
            preferenceView.setOnLongClickListener(null);
        }
    }

    /**
     * Runs the full path only when info has at least one language. Display names become the
     * entries and locale tags the values. A language is then selected, applied to the engine and,
     * when needed, written back through the listener. Uninstalled languages are marked. Without
     * languages it runs showDisabledState.
     */
    public final void updateEngineState(EngineInfo info)
    {
        engineInfo = info;

        if (engineInfo != null && engineInfo.languages != null && engineInfo.languages.length != 0)
        {
            languageDataPref.setEnabled(true);
            voiceListPref.setEnabled(true);
            voiceListPref.setPreferenceAsClickable(true);
            realVoicePref.setEnabled(true);
            realVoicePref.setPreferenceAsClickable(true);
            EngineInfo.NamePair langNames;

            if (engineInfo.languages != null && engineInfo.languages.length > 0)
            {
                String[] tempNames, tempKeys;
                tempNames = new String[engineInfo.languages.length];
                tempKeys = new String[engineInfo.languages.length];

                for (int i = 0; i < engineInfo.languages.length; i++)
                {
                    tempNames[i] = engineInfo.languages[i].displayName;
                    tempKeys[i] = engineInfo.languages[i].localeTag;
                }

                langNames = new EngineInfo.NamePair(tempNames, tempKeys);
            }
            else
            {
                langNames = new EngineInfo.NamePair(new String[0], new String[0]);
            }

            voiceListPref.setEntries(langNames.first);
            voiceListPref.setEntryValues(langNames.second);
            // The saved language wins when it is one of this engine's tags. Otherwise
            // TtsLocaleResolver picks one from the device locale over these same tags.
            String selectedToggleLanguage = settingsStore.getLanguage(getActivity());
            TtsLocaleResolver localeChooser = new TtsLocaleResolver(voiceListPref.getEntryValues());

            if (!TextUtils.isEmpty(selectedToggleLanguage))
            {
                CharSequence[] tempLanguages = voiceListPref.getEntryValues();
                boolean found = false;

                for (int i = 0; i < tempLanguages.length; i++)
                {
                    if (selectedToggleLanguage.equals(tempLanguages[i].toString()))
                    {
                        found = true;
                        selectedVoice = selectedToggleLanguage;
                        voiceListPref.selectValue(selectedVoice);
                        updateVoiceList();
                        applyLocale(selectedVoice);
                        break;
                    }
                }

                // For example, with "deu-DEU" saved and an engine offering only "eng-USA" and
                // "fra-FRA", the loop finds nothing and the device locale decides.
                if (!found)
                {
                    selectedVoice = localeChooser.resolveLocaleTag();
                    voiceListPref.selectValue(selectedVoice);
                    updateVoiceList();
                    applyLocale(selectedVoice);

                    // The fallback choice is persisted only through the listener's
                    // languageResolver, so with no listener the saved language stays unchanged.
                    if (changeListener != null)
                    {
                        String language = voiceListPref.getValue();
                        BaseVoiceFragment settingsFragment = (BaseVoiceFragment) changeListener;
                        settingsFragment.languageResolver.setLanguage(settingsFragment.getActivity(), language);
                    }
                }
            }
            else
            {
                selectedVoice = localeChooser.resolveLocaleTag();
                voiceListPref.selectValue(selectedVoice);
                updateVoiceList();
                applyLocale(selectedVoice);

                if (changeListener != null)
                {
                    String language = voiceListPref.getValue();
                    BaseVoiceFragment settingsFragment = (BaseVoiceFragment) changeListener;
                    settingsFragment.languageResolver.setLanguage(settingsFragment.getActivity(), language);
                }
            }

            // Sub items line up by index with the language entries: empty for an installed
            // language, the not-installed text otherwise.
            String[] subItems = new String[engineInfo.languages.length];

            for (int i = 0; i < subItems.length; i++)
            {
                subItems[i] = engineInfo.languages[i].isInstalled(ttsEngine) ? "" : getString(StringRes.cx_ttsSelection_ttsState_NotInstalled);
            }

            voiceListPref.setSubItems(subItems);
            updateVoiceList();
        }
        else
        {
            showDisabledState();
        }
    }

    /**
     * Maps selectedEngine to its label through the parallel value and entry arrays, keeping the
     * raw name when no value matches, and puts it in place of "{0}". For example, values
     * {"engineA","engineB"} with entries {"Engine A","Engine B"} and selectedEngine "engineB" give
     * "Engine B". The entries must already be set.
     */
    public final void updateLanguageDataSummary()
    {
        String engineName = selectedEngine;
        CharSequence[] engineNames = engineListPref.getEntryValues();
        CharSequence[] engineLabels = engineListPref.getEntries();

        for (int i = 0; i < engineLabels.length; i++)
        {
            if (engineName.equals(engineNames[i].toString()))
            {
                engineName = engineLabels[i].toString();
                break;
            }
        }

        String summary = getString(StringRes.cx_ttsSelection_LanguageDataSummary);
        languageDataPref.setSummary(summary.replace("{0}", engineName));
    }

    /**
     * Converts the tag through ChimeDatabase and LocaleResolver into a Locale, and has
     * TtsConfigurer set it on ttsEngine.
     */
    public final void applyLocale(String locale)
    {
        ChimeDatabase tempLanguage = new ChimeDatabase(locale);
        Locale ttsLanguage = new LocaleResolver().toLocale(tempLanguage);
        new TtsConfigurer(ttsEngine).setTtsLanguage(ttsLanguage);
    }

    /**
     * Sent with LocalBroadcastManager, so only receivers registered the same way in this process
     * get it; the language travels as the ACTION_EXTRA_LANGUAGE extra.
     */
    public final void sendDownloadRequest(String voice)
    {
        Intent downloadIntent = new Intent("ACTION_DOWNLOAD_TTS_DATA");
        downloadIntent.putExtra("ACTION_EXTRA_LANGUAGE", voice);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(downloadIntent);
    }

    /**
     * Finds the saved language in engineInfo. With no match, the voice list and its divider are
     * hidden. Otherwise the voices are listed, each with a details line, and the saved voice is
     * selected or replaced by a best choice.
     */
    public final void updateVoiceList()
    {
        EngineMatch engineMatch = engineInfo.findLanguage(settingsStore.getLanguage(getActivity()), true, false, ttsEngine);

        if (engineMatch == null)
        {
            realVoicePref.setVisibility(View.GONE);
            dividerVoices.setVisibility(View.GONE);
        }
        else
        {
            realVoicePref.setVisibility(View.VISIBLE);
            dividerVoices.setVisibility(View.VISIBLE);
            TtsLanguage selectedLanguage = engineMatch.language;
            String[] subItems = new String[selectedLanguage.voices.size()];
            String[] voiceNames = new String[selectedLanguage.voices.size()];
            String[] voiceKeys = new String[selectedLanguage.voices.size()];

            for (int i = 0; i < selectedLanguage.voices.size(); i++)
            {
                // The voice name serves as both entry and value, so the stored voice setting is a
                // voice name.
                voiceNames[i] = ((VoiceEntry) selectedLanguage.voices.get(i)).voice.getName();
                voiceKeys[i] = ((VoiceEntry) selectedLanguage.voices.get(i)).voice.getName();

                // Sub item lists the voice's requirements and features, comma separated
                VoiceEntry voiceEntry = (VoiceEntry) selectedLanguage.voices.get(i);
                Context context = getActivity();
                Voice voice = voiceEntry.voice;
                String details = "";

                if (voice.isNetworkConnectionRequired())
                {
                    details = context.getString(StringRes.cx_ttsSelection_ttsState_RequiresInternetConnection);
                }

                if (!voiceEntry.installed)
                {
                    if (!TextUtils.isEmpty(details))
                    {
                        details = details + ", ";
                    }
                    details = details + context.getString(StringRes.cx_ttsSelection_ttsState_NotInstalled);
                }

                // Male is tested before female, so an entry flagged as both shows only the male
                // text. A network-only, uninstalled female voice, for example, ends up as the
                // internet text, the not-installed text and the female text, joined by ", ".
                if (voiceEntry.male)
                {
                    if (!TextUtils.isEmpty(details))
                    {
                        details = details + ", ";
                    }
                    details = details + context.getString(StringRes.cx_ttsSelection_ttsFeature_Male);
                }
                else if (voiceEntry.female)
                {
                    if (!TextUtils.isEmpty(details))
                    {
                        details = details + ", ";
                    }
                    details = details + context.getString(StringRes.cx_ttsSelection_ttsFeature_Female);
                }

                // QUALITY_HIGH and QUALITY_VERY_HIGH are different constants, so at most one of
                // the two quality texts is added.
                if (voice.getQuality() == Voice.QUALITY_HIGH)
                {
                    if (!TextUtils.isEmpty(details))
                    {
                        details = details + ", ";
                    }
                    details = details + context.getString(StringRes.cx_ttsSelection_ttsFeature_HighQuality);
                }

                if (voice.getQuality() == Voice.QUALITY_VERY_HIGH)
                {
                    if (!TextUtils.isEmpty(details))
                    {
                        details = details + ", ";
                    }
                    details = details + context.getString(StringRes.cx_ttsSelection_ttsFeature_VeryHighQuality);
                }

                subItems[i] = details;
            }

            realVoicePref.setEntries(voiceNames);
            realVoicePref.setEntryValues(voiceKeys);
            realVoicePref.setSubItems(subItems);
            // A language with no voices leaves the list disabled with a blank summary.
            realVoicePref.setEnabled(selectedLanguage.voices.size() > 0);

            if (selectedLanguage.voices.size() == 0)
            {
                realVoicePref.setSummary("");
            }

            if (settingsStore == null)
            {
                throw new IllegalArgumentException("Engine settings not set.");
            }

            // When the saved voice is not among this language's voices, findBestVoice(true) is
            // tried, then findBestVoice(false). The first hit is stored and selected; if both
            // return null, the stored voice becomes the empty string.
            if (selectedLanguage.findVoiceByName(settingsStore.getVoice(ttsEngine, getActivity())) == null)
            {
                settingsStore.getVoice(ttsEngine, getActivity());
                VoiceEntry bestLocalVoice = selectedLanguage.findBestVoice(true);

                if (bestLocalVoice == null)
                {
                    bestLocalVoice = selectedLanguage.findBestVoice(false);
                }

                if (bestLocalVoice != null)
                {
                    Voice bestTempVoice = bestLocalVoice.voice;
                    bestTempVoice.getName();
                    settingsStore.setVoice(getActivity(), bestTempVoice.getName());
                    // Selects the value read back from the registry rather than the local name.
                    realVoicePref.selectValue(settingsStore.getVoice(ttsEngine, getActivity()));
                }
                else
                {
                    settingsStore.setVoice(getActivity(), "");
                }
            }
            else
            {
                realVoicePref.selectValue(settingsStore.getVoice(ttsEngine, getActivity()));
            }

        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Dispatches on which list changed; keys that match none of the three are ignored.
        if (engineListPref.getKey().equals(key))
        {
            engineListPref.getValue();

            if (changeListener != null)
            {
                String engine = engineListPref.getValue();
                BaseVoiceFragment settingsFragment = (BaseVoiceFragment) changeListener;
                TtsEngineRegistry registry = settingsFragment.languageResolver;
                FragmentActivity activity = settingsFragment.getActivity();
                // commit writes synchronously, so the new engine is stored before the service is
                // rebuilt below.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(registry.engineKey, engine).commit();

                // Restart the speech service with the newly chosen engine
                TtsSettingsController controller = settingsFragment.voiceManager;
                TtsService service = controller.engine;

                // The old service is stopped and shut down before its reference is cleared, so the
                // controller holds no old service when initialize runs.
                if (service != null)
                {
                    service.textToSpeech.stop();
                    controller.engine.textToSpeech.shutdown();
                }

                controller.engine = null;
                settingsFragment.voiceManager.initialize();
            }

            // Runs even with no listener, so the language-data summary follows the engine list.
            updateLanguageDataSummary();
        }
        else if (voiceListPref.getKey().equals(key))
        {
            ChimeDatabase tempLanguage = new ChimeDatabase(voiceListPref.getValue());

            if (localeConverter == null)
            {
                localeConverter = new LocaleResolver();
            }

            // isLanguageAvailable is then checked for three outcomes. A rejected pick is always
            // reverted to selectedVoice, which changes only when a pick is accepted.
            Locale ttsLanguage = localeConverter.toLocale(tempLanguage);

            if (ttsEngine.textToSpeech.isLanguageAvailable(ttsLanguage) == TextToSpeech.LANG_MISSING_DATA)
            {
                showSnackbar(StringRes.cx_ttsSelection_ttsVoice_MissingData);
                voiceListPref.selectValue(selectedVoice);
            }
            else if (ttsEngine.textToSpeech.isLanguageAvailable(ttsLanguage) == TextToSpeech.LANG_NOT_SUPPORTED)
            {
                // The engine does not support the language, so a download is requested for the
                // chosen tag.
                sendDownloadRequest(voiceListPref.getValue());
                voiceListPref.selectValue(selectedVoice);
            }
            else
            {
                // LANG_AVAILABLE shows the missing-data message, but the pick still goes on to the
                // install check below.
                if (ttsEngine.textToSpeech.isLanguageAvailable(ttsLanguage) == TextToSpeech.LANG_AVAILABLE)
                {
                    showSnackbar(StringRes.cx_ttsSelection_ttsVoice_MissingData);
                }

                EngineMatch voiceMatch = engineInfo.findLanguage(voiceListPref.getValue(), true, false, ttsEngine);

                if (voiceMatch == null || !voiceMatch.language.isInstalled(ttsEngine))
                {
                    sendDownloadRequest(voiceListPref.getValue());
                    voiceListPref.selectValue(selectedVoice);
                }
                else
                {
                    // setLanguage must run before updateVoiceList, because updateVoiceList looks
                    // up the language from the registry rather than from selectedVoice.
                    selectedVoice = voiceListPref.getValue();
                    settingsStore.setLanguage(getActivity(), selectedVoice);
                    applyLocale(selectedVoice);
                    updateVoiceList();

                    if (changeListener != null)
                    {
                        String language = voiceListPref.getValue();
                        BaseVoiceFragment settingsFragment = (BaseVoiceFragment) changeListener;
                        settingsFragment.languageResolver.setLanguage(settingsFragment.getActivity(), language);
                    }
                }
            }
        }
        else if (realVoicePref.getKey().equals(key))
        {
            // A voice pick is checked against the accepted language; without an exact match the
            // list returns to the stored voice.
            EngineMatch engineMatch = engineInfo.findLanguage(selectedVoice, true, false, ttsEngine);

            if (engineMatch == null || !engineMatch.exactMatch)
            {
                realVoicePref.selectValue(settingsStore.getVoice(ttsEngine, getActivity()));
            }
            else
            {
                VoiceEntry voiceEntry = engineMatch.language.findVoiceByName(realVoicePref.getValue());

                // An unknown or uninstalled voice reverts the list, and a download is requested
                // for the currently selected language.
                if (voiceEntry == null || !voiceEntry.installed)
                {
                    realVoicePref.selectValue(settingsStore.getVoice(ttsEngine, getActivity()));
                    sendDownloadRequest(voiceListPref.getValue());
                }
                else
                {
                    // Only an installed voice of an exact language match is stored, by name.
                    settingsStore.setVoice(getActivity(), realVoicePref.getValue());

                    if (changeListener != null)
                    {
                        realVoicePref.getValue();
                    }
                }
            }
        }
    }

    /**
     * Prefers a snackbar on the activity's coordinator layout and shows a Toast when that view is
     * absent; only the snackbar is kept for dismissal.
     */
    public final void showSnackbar(int textResId)
    {
        String text = getString(textResId);
        View rootView = getActivity().findViewById(ViewIds.cxMainCoordinatorLayout);

        if (rootView != null)
        {
            snackbar = Snackbar.make(rootView, text, BaseTransientBottomBar.LENGTH_LONG);
            snackbar.show();
        }
        else
        {
            Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_LONG);
            toast.show();
        }
    }


    /**
     * Declares no methods; any implementation passed as changeListener must also be a
     * BaseVoiceFragment.
     */
    public interface TtsChangeListener
    {
    }

    /**
     * Announces with a local broadcast that the data view opened, then has TtsDataOpener open the
     * data for selectedEngine; it reports the click as handled.
     */
    public final PreferenceClickListener voiceDataClickListener = new PreferenceClickListener()
    {
        @Override
        public final boolean onPreferenceClick()
        {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("ACTION_DOWNLOAD_TTS_DATA_VIEW_OPENED"));
            TtsDataOpener.open(selectedEngine, getActivity());
            return true;
        }
    };

    /**
     * Announces the opening the same way, then starts the system TTS settings action in a new
     * task. Any exception, such as no activity handling the action, is printed and swallowed, and
     * the click counts as handled either way.
     */
    public final PreferenceClickListener ttsSettingsClickListener = new PreferenceClickListener()
    {
        @Override
        public final boolean onPreferenceClick()
        {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("ACTION_DOWNLOAD_TTS_DATA_VIEW_OPENED"));
            Context context = getActivity();

            try
            {
                Intent intent = new Intent();
                intent.setAction("com.android.settings.TTS_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return true;
        }
    };
}
