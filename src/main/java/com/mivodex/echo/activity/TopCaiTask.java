/*
 * Sends one cai request for the picture shown on the top-show screen and reports to its handler as
 * message 4, with "1" when a reply came back and "0" otherwise. On success it also sets the
 * activity's liked flag.
 */
package com.mivodex.echo.activity;

import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.HttpApi;
import com.mivodex.echo.SignHelper;
import com.mivodex.echo.util.ApiConfig;

import java.util.Date;

class TopCaiTask implements Runnable {
    final TopShowActivity activity;

    TopCaiTask(TopShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject result = null;
        try {
            String ts = String.valueOf(new Date().getTime());
            String sign = String.valueOf(SignHelper.sign("SIGN_SALT" + ts));
            // A timestamp of 0 means the replay task has not yet stored the ex_id, so nothing is
            // sent and failure is reported.
            if (activity.timestamp != 0) {
                String url = ApiConfig.serverUrl + "/api/v1/ding/" + activity.timestamp + "?ts=" + ts + "&sign=" + sign + "&cai=1";
                result = HttpApi.get(url, JSONObject.class);
            }
        } catch (Exception e) {
        } finally {
            if (result != null) {
                activity.handler.obtainMessage(4, "1").sendToTarget();
                // This sets the same liked flag as TopDingTask, so either vote sets it.
                activity.liked = true;
            } else {
                activity.handler.obtainMessage(4, "0").sendToTarget();
            }
        }
    }
}
