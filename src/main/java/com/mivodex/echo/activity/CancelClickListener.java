/*
 * Dialog button callback held for AboutActivity; the button it serves just dismisses the dialog,
 * whatever which says.
 */
package com.mivodex.echo.activity;

import android.content.DialogInterface;

/**
 * Cancel the admin login dialog
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    CancelClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
