/*
 * Dialog fragment that shows a changelog as a stacked list of version names and their change
 * texts. The changelog comes from the fragment arguments under KEY_Changelog and is read in both
 * onCreate and onCreateDialog. onCreateDialog then configures a LegacyDialog with a title, a
 * positive button text and a custom view built by getViewFromChangelog, and returns the dialog it
 * creates.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.dialog.LegacyDialog;
import resources.Layouts;
import app.res2.ViewIds;
import com.drabedex.utils.appversion.AppVersionModels;
import resources.StringIds;
import util.ResourceStrings;

public class ChangelogDialog extends DialogFragment
{
    public LegacyDialog dialogBuilder;
    public AppVersionModels.Changelog changelog;

    public ChangelogDialog() {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments, changelog keeps its earlier value; getViewFromChangelog dereferences
        // it, so it must be non-null by then.
        if (getArguments() != null) {
            changelog = (AppVersionModels.Changelog) getArguments().get("KEY_Changelog");
        }
        dialogBuilder = new LegacyDialog(getActivity());
        dialogBuilder.negativeVisible = false;
        dialogBuilder.neutralVisible = false;
        dialogBuilder.panelBackgroundStyled = true;
        dialogBuilder.setPositiveText(ResourceStrings.getString(getContext(), StringIds.positiveButtonText));
        dialogBuilder.setTitle(ResourceStrings.getString(getContext(), StringIds.changelogTitle));
        // The list view is rebuilt every time the dialog is created, so it always matches the
        // current changelog.
        dialogBuilder.customView = getViewFromChangelog(changelog);
        return dialogBuilder.create(null);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        if (getArguments() != null) {
            changelog = (AppVersionModels.Changelog) getArguments().get("KEY_Changelog");
        }
        super.onCreate(bundle);
    }

    private View getViewFromChangelog(AppVersionModels.Changelog changelog) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // addDivider starts false so spacers go only between entries: three entries give entry,
        // spacer, entry, spacer, entry, five children in all.
        boolean addDivider = false;
        final String newLine = System.getProperty("line.separator");
        for (AppVersionModels.ChangelogEntry changelogEntry : changelog.getVersions()) {
            if (addDivider)
            {
                View divider = new View(getContext());
                // 36 is a height in raw pixels, the unit LayoutParams take.
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 36));
                linearLayout.addView(divider);
            }

            // Each entry inflates its own copy of the item layout; with a null parent, the layout
            // root's own layout parameters are not applied.
            View view = LayoutInflater.from(getContext()).inflate(Layouts.cx_view_changelog, null);
            TextView versionNameTV = (TextView) view.findViewById(ViewIds.cx_changelog_item_version);
            TextView changesTV = (TextView) view.findViewById(ViewIds.cx_changelog_item_changes);

            versionNameTV.setText(changelogEntry.getVersionName());
            changesTV.setText(changelogEntry.getChangeLog().replace("\n", newLine));

            linearLayout.addView(view);
            addDivider = true;
        }
        return linearLayout;
    }
}
