/*
 * Holds the string resource ids of the text-to-speech screens as plain static ints, copied from R
 * when the class is first initialized. The fields are not final, so writing one changes the id
 * that every later reader gets. Renaming or deleting a resource means changing the matching
 * right-hand side, or R no longer compiles.
 */
package app.chime.res;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's string resources, one field per name the code reads.
 */
public final class StringRes {
    /**
     * This comes from R.string, so it is the id of a string resource, not of a dimen, whatever its
     * name suggests.
     */
    public static int cx_dimension = R.string.cx_dimension;
    /**
     * The cx_ttsGeneration_ ids and the cx_ttsSelection_ ids after them are grouped by prefix
     * only; each field is read by name, so their order here has no effect.
     */
    public static int cx_ttsGeneration_checkingTtsAudioFiles = R.string.cx_ttsGeneration_checkingTtsAudioFiles;
    public static int cx_ttsGeneration_connectingToTtsService = R.string.cx_ttsGeneration_connectingToTtsService;
    public static int cx_ttsGeneration_dialogMessage = R.string.cx_ttsGeneration_dialogMessage;
    public static int cx_ttsGeneration_lostConnectionWithTtsService = R.string.cx_ttsGeneration_lostConnectionWithTtsService;
    public static int cx_ttsSelection_LanguageData = R.string.cx_ttsSelection_LanguageData;
    public static int cx_ttsSelection_LanguageDataSummary = R.string.cx_ttsSelection_LanguageDataSummary;
    public static int cx_ttsSelection_NoTtsEnginesFound = R.string.cx_ttsSelection_NoTtsEnginesFound;
    public static int cx_ttsSelection_OpenDeviceTtsSettings = R.string.cx_ttsSelection_OpenDeviceTtsSettings;
    public static int cx_ttsSelection_PleaseInstallTtsLanguageData = R.string.cx_ttsSelection_PleaseInstallTtsLanguageData;
    public static int cx_ttsSelection_installedLanguages = R.string.cx_ttsSelection_installedLanguages;
    public static int cx_ttsSelection_ttsEngine = R.string.cx_ttsSelection_ttsEngine;
    public static int cx_ttsSelection_ttsEngineSettings = R.string.cx_ttsSelection_ttsEngineSettings;
    /**
     * The four ttsFeature_ ids and the two ttsState_ ids are separate resources, so each text can
     * be localized on its own.
     */
    public static int cx_ttsSelection_ttsFeature_Female = R.string.cx_ttsSelection_ttsFeature_Female;
    public static int cx_ttsSelection_ttsFeature_HighQuality = R.string.cx_ttsSelection_ttsFeature_HighQuality;
    public static int cx_ttsSelection_ttsFeature_Male = R.string.cx_ttsSelection_ttsFeature_Male;
    public static int cx_ttsSelection_ttsFeature_VeryHighQuality = R.string.cx_ttsSelection_ttsFeature_VeryHighQuality;
    public static int cx_ttsSelection_ttsState_NotInstalled = R.string.cx_ttsSelection_ttsState_NotInstalled;
    public static int cx_ttsSelection_ttsState_RequiresInternetConnection = R.string.cx_ttsSelection_ttsState_RequiresInternetConnection;
    public static int cx_ttsSelection_ttsVoice_MissingData = R.string.cx_ttsSelection_ttsVoice_MissingData;
    public static int cx_ttsSelection_ttsVoices = R.string.cx_ttsSelection_ttsVoices;
}
