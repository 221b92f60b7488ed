/*
 * Dialog button listener held for GalleryListActivity; clicking any button dismisses the dialog,
 * whatever which index is passed.
 */
package com.mivodex.echo.activity;

import android.content.DialogInterface;

/**
 * Dismiss the Dialog
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final GalleryListActivity activity;

    DismissDialogListener(GalleryListActivity activity) {this.activity = activity;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
