package com.telnenor.mobile.sdk.config;

/**
 * Stand-in for the Telnenor ad SDK's banner ad controller.
 */
public interface BannerController<T> {

	void load();

	boolean onBackPressed();

	enum BannerState {
		READY, SHOWING, CLOSED, FAILED
	}

	interface OnStateChangeCallBackListener {
		void onStateChanged(BannerState state);
	}
}
