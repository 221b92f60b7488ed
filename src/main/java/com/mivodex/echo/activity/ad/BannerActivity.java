package com.mivodex.echo.activity.ad;

import android.app.Activity;

/**
 * Registered with the ad SDK, which may show its banner ads over this screen.
 */
public class BannerActivity extends Activity {
}
