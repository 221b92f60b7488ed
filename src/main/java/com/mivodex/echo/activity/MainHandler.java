/*
 * Receives SubmitTask's result on the handler's thread as message 1 and turns it into feedback for
 * the user. It first dismisses the progress dialog that SubmitClickListener opened. It then shows
 * an error toast, or, when the server returns an id above zero and an ex value, it caches ex in
 * DataPrefetcher, starts the 60 second exchange cooldown and opens ShowActivity.
 */
package com.mivodex.echo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.DataPrefetcher;
import com.mivodex.echo.R;
import com.mivodex.echo.util.UiUtil;

import java.util.concurrent.TimeUnit;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) { this.activity = activity; }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Waits 860 ms on the handler's thread before the dialog is closed, so the progress
            // shows at least that long; the looper handles nothing else meanwhile.
            Thread.sleep(860);
        } catch (InterruptedException ignored) {
        }
        this.activity.progressDialog.dismiss();
        // Only what 1 is handled; any other code just closes the dialog.
        switch (msg.what) {
            case 1:
                JSONObject result = (JSONObject) msg.obj;
                // A null obj means the post in SubmitTask threw or gave no result.
                if (result != null) {
                    // A missing id or an id of 0 or less counts as a rejected submit; an id that
                    // is not a number makes parseLong throw NumberFormatException.
                    if (!result.containsKey("id") || Long.parseLong(result.getString("id")) <= 0) {
                        UiUtil.showToast(this.activity.getApplicationContext(), "提交失败！服务器不支持啊，再试试~", Toast.LENGTH_SHORT);
                    } else {
                        // On success the returned ex is cached and exchangeAllowed is cleared, which
                        // starts a 60 second cooldown that ResetCooldownTask ends.
                        if (result.get("ex") != null) {
                            DataPrefetcher.cache.put("ex", result.get("ex"));
                            DataPrefetcher.exchangeAllowed = false;

                            activity.scheduler.schedule(new ResetCooldownTask(this), 60, TimeUnit.SECONDS);
                            this.activity.startActivity(new Intent(this.activity.self, ShowActivity.class));
                            this.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        } else {
                            UiUtil.showToast(this.activity.getApplicationContext(), "没找到合适的！ 再试试", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    UiUtil.showToast(this.activity.getApplicationContext(), "访问不到服务器! 再试试", Toast.LENGTH_SHORT);
                }
                break;
        }
    }
}
