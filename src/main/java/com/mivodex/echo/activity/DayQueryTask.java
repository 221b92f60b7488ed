package com.mivodex.echo.activity;

import com.a.a.e_2;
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
        e_2 _result = new e_2();
        try {

            String url = ApiConfig.serverUrl + "/api/v1//get/day?time=" + time + "&ts=" + ts + "&sign=" + sign;

            _result = HttpApi.get(url, e_2.class);
        } catch (Exception e) {

        }
        final e_2 result = _result;
        owner.activity.handler.obtainMessage(1, result).sendToTarget();
    }
}
