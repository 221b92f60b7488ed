/*
 * Handles ShowActivity's replay and vote messages: what 2 redraws the view, 1 reports the end
 * unless the screen was left, 5 writes "likes#dislikes" into the menu titles, and 3 and 4 apply a
 * like or dislike result sent as "1" or "0".
 */
package com.mivodex.echo.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivodex.echo.util.UiUtil;

class ShowHandler extends Handler {
    final ShowActivity activity;

    ShowHandler(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                activity.showView.invalidate();
                break;
            case 1: // 绘制完毕
                if (activity.running) {
                    UiUtil.showToast(activity.getApplicationContext(), "绘制完毕!", Toast.LENGTH_SHORT);
                }
                break;
            case 5:
                String cntStr = (String) msg.obj;
                // Counts that arrive before the menu exists are not shown; items 1 and 2 are the
                // like and dislike entries.
                if (activity.menu != null) {
                    activity.menu.getItem(1).setTitle(cntStr.split("#")[0] + "个赞");
                    activity.menu.getItem(2).setTitle(cntStr.split("#")[1] + "个踩");
                }
                break;
            case 3: // 赞
                if ("1".equals(msg.obj)) {
                    // A success bumps the local count by one, and the title shows the exact number
                    // with no "99+" cap.
                    activity.likeCount++;
                    activity.menu.getItem(1).setTitle(activity.likeCount + "个赞");
                } else {
                    UiUtil.showToast(activity.getApplicationContext(), "<赞>失败啊！！连不上服务器", Toast.LENGTH_SHORT);
                }
                break;
            case 4: // 踩
                if ("1".equals(msg.obj)) {
                    activity.dislikeCount++;
                    activity.menu.getItem(2).setTitle(activity.dislikeCount + "个踩");
                } else {
                    UiUtil.showToast(activity.getApplicationContext(), "<踩>失败啊！！连不上服务器", Toast.LENGTH_SHORT);
                }
                break;
        }
    }
}
