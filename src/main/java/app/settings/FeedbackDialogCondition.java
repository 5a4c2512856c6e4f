/*
 * Preference click handler that shows a dialog with the fragment's text-action preference title
 * and the TTS editor's current text, tagged "ai" in the parent fragment manager.
 */
package app.settings;

import resources.StringIds;

import app.dialogs.TitleMessageDialog;

public final class FeedbackDialogCondition implements com.drabedex.preference.PreferenceClickListener
{
    public final ChimeEditFragment fragment;

    public FeedbackDialogCondition(ChimeEditFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Always returns true after showing the dialog.
     */
    @Override
    public final boolean onPreferenceClick()
    {
        ChimeEditFragment fragment = this.fragment;

        TitleMessageDialog dialog = TitleMessageDialog.newInstance(fragment.textActionPreference.getTitle(), fragment.ttsTextEditor.getText());

        dialog.positiveText = fragment.getStringRes(StringIds.toglf_ajoRgehbzi);
        dialog.show(fragment.getParentFragmentManager(), "ai");
        return true;
    }
}
