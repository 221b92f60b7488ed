/*
 * Signs drawData with the current time in milliseconds, waits one second and posts it to
 * MainActivity.commitUrl. It then passes the parsed reply, or null on any error, to the activity's
 * handler as message 1.
 */
package com.mivodex.echo.activity;

import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.HttpApi;
import com.mivodex.echo.SignHelper;

import java.util.Date;

class SubmitTask implements Runnable {
    final SubmitClickListener owner;
    SubmitTask(SubmitClickListener owner) { this.owner = owner; }

    @Override
    public void run() {
        try {
            String ts = String.valueOf(new Date().getTime());
            // ts and sign are written into the shared drawData so they travel in the posted JSON
            // body; if this step fails, the error is printed and the post still goes ahead.
            this.owner.activity.drawView.drawData.put("ts", ts);
            this.owner.activity.drawView.drawData.put("sign", String.valueOf(SignHelper.sign("YOUR_SIGN_SALT" + ts)));

            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject result = null;
        try {
            result = HttpApi.post(MainActivity.commitUrl, this.owner.activity.drawView.drawData.toString(), JSONObject.class);
        } catch (Exception ignored) {
        }
        this.owner.activity.handler.obtainMessage(1, result).sendToTarget();
    }
}
