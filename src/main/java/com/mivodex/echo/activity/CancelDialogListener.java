/*
 * Dialog button listener held for MainActivity; clicking any button dismisses the dialog, whatever
 * which index is passed.
 */
package com.mivodex.echo.activity;

import android.content.DialogInterface;

/**
 * Cancel the Dialog
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
