/*
 * Runs the day query for AdminDateListener on a worker thread and hands the reply, or an empty
 * object if the request threw, to the admin handler as message 1.
 */
package com.mivodex.echo.activity;

import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.HttpApi;
import com.mivodex.echo.util.ApiConfig;

class DayQueryTask implements Runnable {
    final long time;
    final String ts;
    final String sign;
    final AdminDateListener owner;

    DayQueryTask(AdminDateListener owner, long time, String ts, String sign) {
        this.owner = owner;
        this.time = time;
        this.ts = ts;
        this.sign = sign;
    }

    @Override
    public void run() {
        JSONObject result = new JSONObject();
        try {

            // time is the millisecond epoch of the picked day; ts and sign were computed by the
            // listener when the date changed.
            String url = ApiConfig.serverUrl + "/api/v1//get/day?time=" + time + "&ts=" + ts + "&sign=" + sign;

            result = HttpApi.get(url, JSONObject.class);
        } catch (Exception e) {

        }
        owner.activity.handler.obtainMessage(1, result).sendToTarget();
    }
}
