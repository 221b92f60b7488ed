/*
 * Logs each of TopActivity's banner ad state changes under the "munion" tag, using the state's
 * string form.
 */
package com.mivodex.echo.activity;

import android.util.Log;

import com.telnenor.mobile.sdk.config.BannerController;

class BannerStateListener implements BannerController.OnStateChangeCallBackListener {
    final TopActivity activity;

    BannerStateListener(TopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(BannerController.BannerState bannerState) {
        Log.i("munion", "state = " + bannerState);
    }
}
