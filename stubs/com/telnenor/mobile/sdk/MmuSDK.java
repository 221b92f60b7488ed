package com.telnenor.mobile.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.telnenor.mobile.sdk.config.BannerProperties;
import com.telnenor.mobile.sdk.config.InsertProperties;

/**
 * Stand-in for the Telnenor ad SDK's entry point; see MmuSDKImpl.
 */
public interface MmuSDK {

	void init(Application application);

	void accountServiceInit(Activity activity);

	void attach(InsertProperties properties);

	void attach(BannerProperties properties);

	boolean accountServiceHandleResult(int requestCode, int resultCode, Intent data, Activity activity);
}
