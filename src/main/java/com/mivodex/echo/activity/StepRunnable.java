package com.mivodex.echo.activity;

import com.a.a.e_2;
import com.mivodex.echo.HttpApi;
import com.mivodex.echo.SignHelper;
import com.mivodex.echo.util.ApiConfig;

import java.util.Date;

/**
 * Steps the picture that ShowActivity shows; a success uses up the one vote.
 */
class StepRunnable implements Runnable {
    final ShowActivity activity;

    StepRunnable(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        e_2 result = null;
        try {
            String ts = String.valueOf(new Date().getTime());
            String sign = String.valueOf(SignHelper.sign("SIGN_SALT" + ts));
            if (activity.startTime != 0) {
                String url = ApiConfig.serverUrl + "/api/v1/ding/" + activity.startTime + "?ts=" + ts + "&sign=" + sign + "&cai=1";
                result = HttpApi.get(url, e_2.class);
            }
        } catch (Exception e) {
        } finally {
            if (result != null) {
                activity.alreadyVoted = true;
                activity.handler.obtainMessage(4, "1").sendToTarget();
            } else {
                activity.handler.obtainMessage(4, "0").sendToTarget();
            }
        }
    }
}
