/*
 * Logs each state change reported for the top-show screen's interstitial ad, with the state value;
 * nothing else reacts to it here.
 */
package com.mivodex.echo.activity;

import android.util.Log;

import com.telnenor.mobile.sdk.config.InsertController;

class TopAdStateListener implements InsertController.OnStateChangeCallBackListener {
    final TopShowActivity activity;

    TopAdStateListener(TopShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(InsertController.InterstitialState interstitialState) {
        Log.i("munion", "state = " + interstitialState);
    }
}
