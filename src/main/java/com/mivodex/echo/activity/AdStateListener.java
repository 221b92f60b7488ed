/*
 * Receives MainActivity's insert ad state changes and logs each one, as the state's string form,
 * under the "munion" tag.
 */
package com.mivodex.echo.activity;

import android.util.Log;

import com.telnenor.mobile.sdk.config.InsertController;

class AdStateListener implements InsertController.OnStateChangeCallBackListener {
    final MainActivity activity;

    AdStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(InsertController.InterstitialState interstitialState) {
        Log.i("munion", "state = " + interstitialState);
    }
}
