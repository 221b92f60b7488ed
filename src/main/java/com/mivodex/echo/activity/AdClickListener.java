/*
 * Click callback for MainActivity's insert ad; each click is only logged under the "munion" tag.
 */
package com.mivodex.echo.activity;

import android.util.Log;

import com.telnenor.mobile.sdk.config.MmuController;

class AdClickListener implements MmuController.ClickCallBackListener {
    final MainActivity activity;

    AdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        Log.i("munion", "onclick");
    }
}
