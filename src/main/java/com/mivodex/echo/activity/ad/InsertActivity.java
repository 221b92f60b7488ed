package com.mivodex.echo.activity.ad;

import android.app.Activity;

/**
 * Registered with the ad SDK, which may show its insert ads over this screen.
 */
public class InsertActivity extends Activity {
}
