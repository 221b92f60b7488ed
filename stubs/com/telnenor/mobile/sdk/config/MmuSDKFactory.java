package com.telnenor.mobile.sdk.config;

import com.telnenor.mobile.sdk.MmuSDK;
import com.telnenor.mobile.sdk.config.system.MmuSDKImpl;

/**
 * Stand-in for the Telnenor ad SDK's factory: one SDK instance; registering an activity does
 * nothing, as there is no ad to show in it.
 */
public class MmuSDKFactory {

	private static final MmuSDK SDK = new MmuSDKImpl();

	public static MmuSDK getMmuSDK() {
		return SDK;
	}

	public static void registerAcvitity(Class<?> activityClass) {
	}
}
