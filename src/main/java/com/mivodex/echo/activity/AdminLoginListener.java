/*
 * Handles a button of the admin password dialog on the about screen. An entry matching the stored
 * value opens AdminActivity with a slide-in transition; anything else finishes the about activity.
 */
package com.mivodex.echo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.mivodex.echo.R;

class AdminLoginListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;
    final EditText passwordInput;

    AdminLoginListener(AboutActivity activity, EditText passwordInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            String inputS = passwordInput.getText().toString();
            String passwd = "ADMIN_PASSWORD";
            // The stored value is compared after every "noise" substring is removed from it, so
            // the input must equal that stripped string exactly, case included.
            if (passwd.replace("noise", "").equals(inputS)) {
                activity.startActivity(new Intent(activity.activityRef, AdminActivity.class));
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else {
                activity.finish();// 返回
            }
        } catch (Exception e) {
        }
    }
}
