/*
 * Fetches the details of one tapped admin row off the UI thread and reports to the admin handler.
 * On success the picture is parked in the shared DataPrefetcher cache under "admin_ex", and
 * message 2 opens the viewer, whose draw task reads and removes that key. On failure message 4 is
 * sent. The static fetch is shared with other row lists.
 */
package com.mivodex.echo.activity;

import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.DataPrefetcher;
import com.mivodex.echo.HttpApi;
import com.mivodex.echo.SignHelper;
import com.mivodex.echo.util.ApiConfig;

import java.io.IOException;
import java.util.Date;

class AdminInfoTask implements Runnable {
    final AdminActivity activity;
    final AdapterView adapterView;
    final int position;

    AdminInfoTask(AdminActivity activity, AdapterView adapterView, int position) {
        this.activity = activity;
        this.adapterView = adapterView;
        this.position = position;
    }

    @Override
    public void run() {
        Object picture = fetchPicture(adapterView, position);
        if (picture != null) {
            // The cache entry must be in place before message 2 is sent, because the viewer's draw
            // task reads it once it starts.
            DataPrefetcher.cache.put("admin_ex", picture);
            activity.handler.obtainMessage(2, "").sendToTarget();
        } else {
            activity.handler.obtainMessage(4, "").sendToTarget();
        }
    }

    /**
     * The picture of the tapped row, the "top_ex" of /api/v1/info/&lt;id&gt;; null when the fetch failed.
     * RankItemRunnable fetches a ranked row's picture through it too.
     */
    static Object fetchPicture(AdapterView adapterView, int position) {
        String ts = String.valueOf(new Date().getTime());
        String sign = "";
        try {
            // If signing throws, the request still goes out with an empty sign.
            sign = String.valueOf(SignHelper.sign("SIGN_SALT" + ts));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A request that throws leaves this empty object, so get("top_ex") gives null and run()
        // reports message 4.
        JSONObject info = new JSONObject();
        // The cast requires the adapter's item at this position to be a Long.
        long item = (Long) adapterView.getItemAtPosition(position);
        try {
            String url = ApiConfig.serverUrl + "/api/v1/info/" + item + "?ts=" + ts + "&sign=" + sign;
            info = HttpApi.get(url, JSONObject.class);
        } catch (Exception e) {

        }
        return info.get("top_ex");
    }
}
