package tts;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import app.chime.db.ChimeDatabase;
import app.chime2.LocaleResolver;
import app.dialogs.MessageDialog;
import app.dialogs.TitleMessageDialog;
import resources.StringIds;

/**
 * The messages about the engine's language data. The install prompt is dialog "ac", whose answer
 * the activity hands to the current screen as TtsStateListener.onReady or onFailed.
 */
public final class TtsDataPrompt {

    /**
     * Offers to install the data of the language tag, e.g. "eng-USA".
     */
    public static void askToInstall(String languageTag, FragmentActivity activity) {
        String message = activity.getString(StringIds.cx_ttsData_installPrompt, getLanguageName(languageTag));
        TitleMessageDialog dialog = TitleMessageDialog.newInstance("", message);
        show(dialog, activity, "ac");
    }

    /**
     * The engine offers no language that can be used.
     */
    public static void showNoLanguage(FragmentActivity activity) {
        show(MessageDialog.newInstance(activity.getString(StringIds.cx_ttsData_noLanguage)), activity, "ad");
    }

    /**
     * The stored language was replaced by the engine's default one, now in the registry.
     */
    public static void showDefaultLanguage(TtsEngineRegistry registry, FragmentActivity activity) {
        String message = activity.getString(StringIds.cx_ttsData_defaultLanguage, registry.getLanguageName(activity));
        show(MessageDialog.newInstance(message), activity, "am");
    }

    private static String getLanguageName(String languageTag) {
        Locale locale = new LocaleResolver().toLocale(new ChimeDatabase(languageTag));
        return locale != null ? locale.getDisplayName() : languageTag;
    }

    /**
     * A dialog asked for once the activity has saved its state is dropped.
     */
    private static void show(DialogFragment dialog, FragmentActivity activity, String tag) {
        try {
            dialog.show(activity.getSupportFragmentManager(), tag);
        } catch (IllegalStateException ignored) {
        }
    }
}
