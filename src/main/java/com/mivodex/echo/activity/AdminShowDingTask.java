/*
 * Sends one ding request for the picture shown in the admin viewer and reports to its handler as
 * message 3, with "1" when a reply came back and "0" otherwise. The handler turns that into a
 * raised like count or a failure toast.
 */
package com.mivodex.echo.activity;

import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.HttpApi;
import com.mivodex.echo.SignHelper;
import com.mivodex.echo.util.ApiConfig;

import java.util.Date;

class AdminShowDingTask implements Runnable {
    final AdminShowActivity activity;

    AdminShowDingTask(AdminShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject result = null;
        try {
            String ts = String.valueOf(new Date().getTime());
            String sign = String.valueOf(SignHelper.sign("SIGN_SALT" + ts));
            // A timestamp of 0 means the draw task has not yet stored the picture's ex_id, so no
            // request is made and failure is reported.
            if (activity.timestamp != 0) {
                String url = ApiConfig.serverUrl + "/api/v1/ding/" + activity.timestamp + "?ts=" + ts + "&sign=" + sign + "&ding=1";
                result = HttpApi.get(url, JSONObject.class);
            }
        } catch (Exception e) {
        } finally {
            // Reporting in finally means a thrown signing or network error still produces a
            // message.
            if (result != null) {
                activity.handler.obtainMessage(3, "1").sendToTarget();
            } else {
                activity.handler.obtainMessage(3, "0").sendToTarget();
            }
        }
    }
}
