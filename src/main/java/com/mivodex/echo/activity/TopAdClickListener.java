/*
 * Ad click callback for the top-show screen that only writes a log line per click.
 */
package com.mivodex.echo.activity;

import android.util.Log;

import com.telnenor.mobile.sdk.config.MmuController;

class TopAdClickListener implements MmuController.ClickCallBackListener {
    final TopShowActivity activity;

    TopAdClickListener(TopShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        Log.i("munion", "onclick");
    }
}
