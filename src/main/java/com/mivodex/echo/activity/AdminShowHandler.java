/*
 * Applies worker results to the admin viewer on its looper. Message 2 redraws the drawing view,
 * and 1 announces the end of a replay. Message 5 sets the initial like and dislike titles from a
 * "likes#dislikes" string. Messages 3 and 4 apply the outcome of a ding or cai request, and 9
 * shows the text it carries as a toast.
 */
package com.mivodex.echo.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AdminShowHandler extends Handler {
    final AdminShowActivity activity;

    AdminShowHandler(AdminShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                activity.drawView.invalidate();
                break;
            case 1: // 绘制完毕
                // A finished replay's message can still be queued after the screen is left, so the
                // toast is shown only while running.
                if (activity.running) {
                    Toast.makeText(activity.getApplicationContext(), "绘制完毕!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                String cntStr = (String) msg.obj;
                // activity.menu must already be set when message 5 arrives; item 1 holds the like
                // title and item 2 the dislike title, e.g. "3#1" gives 3 and 1.
                activity.menu.getItem(1).setTitle(cntStr.split("#")[0] + "个赞");
                activity.menu.getItem(2).setTitle(cntStr.split("#")[1] + "个踩");
                break;
            case 3: // 赞
                if ("1".equals(msg.obj)) {
                    // A successful request adds one to the local count instead of reloading it,
                    // and the title switches to the "(n)" form.
                    activity.likeCount++;
                    activity.menu.getItem(1).setTitle("赞(" + activity.likeCount + ")");
                } else {
                    Toast.makeText(activity.getApplicationContext(), "<赞>失败啊！！连不上服务器", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4: // 踩
                if ("1".equals(msg.obj)) {
                    // Same as the ding case, applied to the dislike count and menu item 2.
                    activity.dislikeCount++;
                    activity.menu.getItem(2).setTitle("踩(" + activity.dislikeCount + ")");
                } else {
                    Toast.makeText(activity.getApplicationContext(), "<踩>失败啊！！连不上服务器", Toast.LENGTH_SHORT).show();
                }
                break;
            case 9:
                String text = (String) msg.obj;
                Toast.makeText(activity.activityRef, text, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
