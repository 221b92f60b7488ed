package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent. No analytics service can be reached here, so every call
 * does nothing.
 */
public class MobclickAgent {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
