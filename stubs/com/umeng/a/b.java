package com.umeng.a;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent under its obfuscated name. No analytics service can be
 * reached here, so every call does nothing.
 */
public class b {

	public static void c(Context context) {
	}
}
