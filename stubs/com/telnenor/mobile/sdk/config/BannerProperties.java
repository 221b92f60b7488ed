package com.telnenor.mobile.sdk.config;

import android.view.ViewGroup;

/**
 * Stand-in for the Telnenor ad SDK's banner ad settings. There is no ad to show here, so it gives
 * no controller and its listeners are never called.
 */
public class BannerProperties {

	public BannerProperties(String slotId, ViewGroup container) {
	}

	public void setClickCallBackListener(MmuController.ClickCallBackListener listener) {
	}

	public void setOnStateChangeCallBackListener(BannerController.OnStateChangeCallBackListener listener) {
	}

	public BannerController<?> getMmuController() {
		return null;
	}
}
