package com.drabedex.view;

import android.content.DialogInterface;

/**
 * OK button of the battery optimization info dialog: it closes the dialog, whose dismiss listener
 * then opens the exemption list.
 */
public final class OkClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
