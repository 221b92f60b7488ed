package com.telnenor.mobile.sdk.config;

/**
 * Stand-in for the Telnenor ad SDK's insert (interstitial) ad controller.
 */
public interface InsertController<T> {

	void load(String slotId);

	enum InterstitialState {
		READY, SHOWING, CLOSED, FAILED
	}

	interface OnStateChangeCallBackListener {
		void onStateChanged(InterstitialState state);
	}
}
