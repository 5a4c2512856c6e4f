/*
 * Handles the dismissal of the EULA dialog. If the EULA is not yet accepted and the activity is
 * still alive, a positive answer stores acceptance and a negative one finishes the activity; in
 * both cases the activity's DialogActionListener is notified.
 */
package ui.eula;

import android.content.Context;

import app.dialog.DismissListener;

public final class EulaResultListener implements DismissListener {
  public final EulaDialogFragment fragment;

  public EulaResultListener(EulaDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResult(boolean positiveButton) {
    int option = EulaDialogFragment.resultCode;
    EulaDialogFragment eulaDialogFragment = fragment;
    // Once the EULA is accepted this guard fails, so later dismissals of the dialog neither change
    // anything nor notify the listener.
    if(eulaDialogFragment.getActivity() != null &&
        !eulaDialogFragment.getActivity().isFinishing() &&
      !eulaDialogFragment.getActivity().isDestroyed() &&
        !eulaDialogFragment.eulaPrefs.isEulaAccepted(eulaDialogFragment.getActivity())) {
      if(positiveButton) {
        Context context = eulaDialogFragment.getActivity();
        // This writes the same file and key that EulaPreferences reads. commit() writes
        // synchronously, so an acceptance check made right afterward sees true.
        context.getSharedPreferences("eula", 0).edit().putBoolean("eula.accepted_4", true).commit();
      } else {
        eulaDialogFragment.getActivity().finish();
      }
      eulaDialogFragment.listener.onDialogButton(positiveButton, eulaDialogFragment);
    }
  }
}
