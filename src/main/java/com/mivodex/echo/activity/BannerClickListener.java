/*
 * Click callback for TopActivity's banner ad; each click is only logged under the "munion" tag.
 */
package com.mivodex.echo.activity;

import android.util.Log;

import com.telnenor.mobile.sdk.config.MmuController;

class BannerClickListener implements MmuController.ClickCallBackListener {
    final TopActivity activity;

    BannerClickListener(TopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        Log.i("munion", "onclick");
    }
}
