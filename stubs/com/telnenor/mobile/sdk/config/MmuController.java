package com.telnenor.mobile.sdk.config;

/**
 * Stand-in for the Telnenor ad SDK's controller type: only its click callback.
 */
public interface MmuController {

	interface ClickCallBackListener {
		void onClick();
	}
}
