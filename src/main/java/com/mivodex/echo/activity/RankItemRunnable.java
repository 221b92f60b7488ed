/*
 * After the row's picture is fetched, message 1 tells TopActivity's handler it is in the cache for
 * the next screen, and message 2 means the fetch gave null.
 */
package com.mivodex.echo.activity;

import android.widget.AdapterView;

import com.mivodex.echo.DataPrefetcher;

/**
 * Fetches the tapped ranking row's picture and caches it under "top_ex" for TopShowActivity.
 */
class RankItemRunnable implements Runnable {
    final TopActivity activity;
    final AdapterView adapterView;
    final int position;

    RankItemRunnable(TopActivity activity, AdapterView adapterView, int position) {
        this.activity = activity;
        this.adapterView = adapterView;
        this.position = position;
    }

    @Override
    public void run() {
        Object picture = AdminInfoTask.fetchPicture(adapterView, position);
        if (picture != null) {
            // Cached before message 1 is sent, so the opened screen finds it.
            DataPrefetcher.cache.put("top_ex", picture);
            activity.handler.obtainMessage(1, "").sendToTarget();
        } else {
            activity.handler.obtainMessage(2, "").sendToTarget();
        }
    }
}
