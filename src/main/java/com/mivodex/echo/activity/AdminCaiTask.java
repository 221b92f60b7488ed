package com.mivodex.echo.activity;

import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.HttpApi;
import com.mivodex.echo.SignHelper;
import com.mivodex.echo.util.ApiConfig;

import java.util.Date;

/**
 * Dislikes (踩) the picture that AdminShowActivity shows.
 */
class AdminCaiTask implements Runnable {
    final AdminShowActivity activity;
    AdminCaiTask(AdminShowActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        JSONObject res = null;
        try {
            String ts = String.valueOf(new Date().getTime());
            String sign = String.valueOf(SignHelper.sign("YOUR_SIGN_SALT" + ts));
            // A timestamp of 0 sends no request, so res stays null and the handler receives "0" on
            // message 4, the same as when an exception is thrown.
            if(this.activity.timestamp != 0) {
                res = HttpApi.get(ApiConfig.serverUrl + "/api/v1/ding/" + this.activity.timestamp + "?ts=" + ts + "&sign=" + sign + "&cai=1", JSONObject.class);
            }
        } catch (Exception e) {
            // res stays null, so the failure is reported in finally
        } finally {
            // Any non-null response counts as success; its contents are not checked.
            if(res != null) {
                this.activity.handler.obtainMessage(4, "1").sendToTarget();
            } else {
                this.activity.handler.obtainMessage(4, "0").sendToTarget();
            }
        }
    }
}
