package com.telnenor.mobile.sdk.config.system;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnenor.mobile.sdk.MmuSDK;
import com.telnenor.mobile.sdk.config.BannerProperties;
import com.telnenor.mobile.sdk.config.InsertProperties;

import java.util.Map;

/**
 * Stand-in for the Telnenor ad SDK: no ad service can be reached here, so there is no ad to show,
 * no account result is ever consumed, and the ad detail screen gets a plain empty fragment.
 */
public class MmuSDKImpl implements MmuSDK {

	@Override
	public void init(Application application) {
	}

	@Override
	public void accountServiceInit(Activity activity) {
	}

	@Override
	public void attach(InsertProperties properties) {
	}

	@Override
	public void attach(BannerProperties properties) {
	}

	@Override
	public boolean accountServiceHandleResult(int requestCode, int resultCode, Intent data, Activity activity) {
		return false;
	}

	/** The SDK's fragment system; this stand-in serves it itself. */
	public MmuSDKImpl getApfSystem() {
		return this;
	}

	public Fragment findFragment(Map<String, Object> params) {
		return new Fragment();
	}
}
