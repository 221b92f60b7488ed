package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update check under its obfuscated name. No update service can be
 * reached here, so there is never an update to offer and every call does nothing.
 */
public class c {

	public static void a(String appKey) {
	}

	public static void a(Context context) {
	}

	public static void b(boolean notify) {
	}
}
