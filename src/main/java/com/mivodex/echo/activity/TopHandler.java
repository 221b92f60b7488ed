/*
 * Closes the loading dialog whatever the message, then acts on its code: 1 opens TopShowActivity
 * sliding in from the right, 2 shows a load-failed toast, and any other code only closes the
 * dialog.
 */
package com.mivodex.echo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivodex.echo.R;

class TopHandler extends Handler {
    final TopActivity activity;

    TopHandler(TopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingDialog.dismiss();
        switch (msg.what) {
            case 1:
                activity.startActivity(new Intent(activity, TopShowActivity.class));
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 2:
                Toast.makeText(activity, "加载失败！ 再试试", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
