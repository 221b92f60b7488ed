package com.mivodex.echo.activity;

import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.HttpApi;
import com.mivodex.echo.SignHelper;
import com.mivodex.echo.util.ApiConfig;

import java.util.Date;

/**
 * Delete Task
 */
class AdminDeleteTask implements Runnable {
    final AdminShowActivity activity;
    AdminDeleteTask(AdminShowActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        JSONObject res = null;
        try {
            String ts = String.valueOf(new Date().getTime());
            String sign = String.valueOf(SignHelper.sign("YOUR_SIGN_SALT" + ts));
            // A timestamp of 0 sends no request, so message 9 reports failure, the same as when an
            // exception is thrown.
            if(this.activity.timestamp != 0) {
                res = HttpApi.get(ApiConfig.serverUrl + "/api/v1/del/" + this.activity.timestamp + "?ts=" + ts + "&sign=" + sign, JSONObject.class);
            }
        } catch (Exception e) {
            // res stays null, so the failure is reported in finally
        } finally {
            // Any non-null response counts as success; its fields are not inspected.
            if(res != null) {
                this.activity.handler.obtainMessage(9, "成功").sendToTarget();
            } else {
                this.activity.handler.obtainMessage(9, "失败").sendToTarget();
            }
        }
    }
}
