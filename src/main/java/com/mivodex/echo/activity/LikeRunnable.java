/*
 * Sends one signed GET to the ding endpoint for the shown picture, adding "&" plus vote plus "=1",
 * then posts what with "1" if any response came back or "0" otherwise; what is 3 for likes and 4
 * for dislikes.
 */
package com.mivodex.echo.activity;

import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.HttpApi;
import com.mivodex.echo.SignHelper;
import com.mivodex.echo.util.ApiConfig;

import java.util.Date;

/**
 * Likes the picture that ShowActivity shows; a success uses up the one vote. DislikeRunnable
 * dislikes it the same way.
 */
class LikeRunnable implements Runnable {
    final ShowActivity activity;
    final String vote;
    final int what;

    LikeRunnable(ShowActivity activity) {
        // Like defaults: the "ding" parameter and message 3.
        this(activity, "ding", 3);
    }

    LikeRunnable(ShowActivity activity, String vote, int what) {
        this.activity = activity;
        this.vote = vote;
        this.what = what;
    }

    @Override
    public void run() {
        JSONObject result = null;
        try {
            String ts = String.valueOf(new Date().getTime());
            String sign = String.valueOf(SignHelper.sign("SIGN_SALT" + ts));
            // With an id of 0 no request is made, so "0" is posted just as after an exception.
            if (activity.timestamp != 0) {
                String url = ApiConfig.serverUrl + "/api/v1/ding/" + activity.timestamp + "?ts=" + ts + "&sign=" + sign + "&" + vote + "=1";
                result = HttpApi.get(url, JSONObject.class);
            }
        } catch (Exception e) {
        } finally {
            if (result != null) {
                // Set on this worker thread before the success message is posted.
                activity.alreadyVoted = true;
                activity.handler.obtainMessage(what, "1").sendToTarget();
            } else {
                activity.handler.obtainMessage(what, "0").sendToTarget();
            }
        }
    }
}
