/*
 * Applies replay progress on the top-show screen's looper. Message 2 redraws the drawing layout,
 * and 1 shows a completion toast if the screen is still active. Message 5 sets the like and
 * dislike menu titles from a "likes#dislikes" string, in which DrawReplayTask may send "99+".
 * Other message codes do nothing here.
 */
package com.mivodex.echo.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivodex.echo.util.UiUtil;

class TopShowHandler extends Handler {
    final TopShowActivity activity;

    TopShowHandler(TopShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                activity.drawLayout.invalidate();
                break;
            case 1: // 绘制完毕
                // The completion message can still be queued after leaving, so the toast is shown
                // only while active.
                if (activity.active) {
                    UiUtil.showToast(activity.getApplicationContext(), "绘制完毕!", Toast.LENGTH_SHORT);
                }
                break;
            case 5:
                String cntStr = (String) msg.obj;
                // Item 1 takes the like count and item 2 the dislike count, e.g. "99+#5" gives 99+
                // and 5.
                activity.menu.getItem(1).setTitle(cntStr.split("#")[0] + "个赞");
                activity.menu.getItem(2).setTitle(cntStr.split("#")[1] + "个踩");
                break;
        }
    }
}
