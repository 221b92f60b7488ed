/*
 * Handles the submit button of MainActivity's dialog. It refuses during the exchange cooldown and
 * for a drawing with no strokes, and otherwise starts SubmitTask on a new thread, whose result
 * reaches MainHandler as message 1.
 */
package com.mivodex.echo.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

import com.mivodex.echo.DataPrefetcher;
import com.mivodex.echo.util.UiUtil;

/**
 * Submit Listener
 */
class SubmitClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    SubmitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // exchangeAllowed is false during the 60 second cooldown after a successful exchange, so the
        // submit is refused and an ad is reloaded.
        if (!DataPrefetcher.exchangeAllowed) {
            UiUtil.showToast(this.activity.getApplicationContext(), "距上次交换1分钟后才行哦~再画一幅图吧", Toast.LENGTH_LONG);
            if (activity.adController != null) {
                activity.adController.load("YOUR_AD_PLACEMENT_ID"); // re-load
            }
            return;
        }
        // The progress dialog opened here is closed either by MainHandler or by the empty-drawing
        // branch below.
        this.activity.progressDialog = UiUtil.showProgress(this.activity, "交换中...请耐心等待");
        try {
            // get throws JSONException when drawData has no d entry; the catch below only prints
            // it.
            JSONArray jArr =  (JSONArray) this.activity.drawView.drawData.get("d");
            // An empty d array means nothing was drawn, so no request is made.
            if(jArr.length() == 0) {
                this.activity.progressDialog.dismiss();
                UiUtil.showToast(this.activity.getApplicationContext(), "你画图了没有?", Toast.LENGTH_LONG);
                return;
            }
            Thread thread = new Thread(new SubmitTask(this));
            thread.start();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path past the cooldown check, including the empty and failing ones, so
            // prefetching starts whether or not a submit thread began.
            DataPrefetcher.prefetch();
        }
    }
}
