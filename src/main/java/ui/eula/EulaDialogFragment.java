/*
 * Shows the text of the app's "EULA" asset, rendered as HTML, in a LegacyDialog. onCreate stores
 * the object returned by the subclass's createEulaActions in eulaPrefs before the dialog is built.
 * Whether the EULA is already accepted decides the positive button's text and whether the negative
 * button shows. onAttach requires the hosting Activity to implement DialogActionListener. The
 * dismiss result goes to EulaResultListener.
 */
package ui.eula;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.DialogFragment;

import app.dialog.LegacyDialog;
import app.res2.StringResources;
import app.dialog2.DialogActionListener;

import eula.EulaActions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class EulaDialogFragment extends DialogFragment {
  public static final int resultCode = 0;
  public DialogActionListener listener;
  public LegacyDialog dialog;
  public EulaPreferences eulaPrefs;

  public abstract EulaActions createEulaActions();

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    dialog = new LegacyDialog(getActivity());
    dialog.setTitle("EULA");
    LegacyDialog dialog2 = dialog;
    Context context = getActivity();
    int count = 3 << 0;
    BufferedReader bufferedReader = null;
    CharSequence eula;
    // Read the EULA asset line by line; an unreadable asset yields an empty text
    try {
      // Lines are rejoined with '\n', but Html.fromHtml collapses that whitespace, so line breaks
      // in the asset have no effect unless written as HTML tags.
      bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("EULA")));
      StringBuilder builder = new StringBuilder();
      String line;
      while ((line = bufferedReader.readLine()) != null) {
        builder.append(line);
        builder.append('\n');
      }
      eula = builder;
    } catch (IOException ex) {
      // A missing or unreadable asset leaves the dialog with an empty message instead of failing.
      eula = "";
    } finally {
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (IOException ex) {
        }
      }
    }
    dialog2.message = Html.fromHtml(eula.toString());
    dialog2.updateMessage();
    dialog.panelBackgroundStyled = true;
    String acceptText = getString(StringResources.btnEulaAccept);
    String closeText;
    // Before acceptance the single positive button reads as "accept". After acceptance it reads as
    // "close".
    if (eulaPrefs.isEulaAccepted(getActivity())) {
      closeText = getString(StringResources.btnEulaClose);
    } else {
      closeText = acceptText;
    }
    dialog.setPositiveText(closeText);
    dialog.dismissListener = new EulaResultListener(this);
    if (eulaPrefs.isEulaAccepted(getActivity())) {
      // Once the EULA is accepted there is nothing to decline, so only the close button remains.
      dialog.negativeVisible = false;
    }
    return dialog.create(null);
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      listener = (DialogActionListener) activity;
    } catch (ClassCastException e) {
      StringBuilder sb = new StringBuilder();
      sb.append(activity.toString());
      sb.append(" must implement OnDialogPositiveResultListener for dialog tag: ");
      sb.append(getTag());
      // The rethrown exception names the activity and this fragment's tag so the failing host can
      // be identified.
      throw new ClassCastException(sb.toString());
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Created before super.onCreate, so eulaPrefs is set by the time onCreateDialog builds the dialog.
    eulaPrefs = createEulaActions();
    super.onCreate(savedInstanceState);
  }
}
