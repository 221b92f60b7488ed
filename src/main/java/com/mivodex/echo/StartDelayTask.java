/*
 * Runnable posted by Start that opens MainActivity with a slide-in-from-right animation and closes
 * the splash screen.
 */
package com.mivodex.echo;

import android.content.Intent;

import com.mivodex.echo.activity.MainActivity;

class StartDelayTask implements Runnable {
	final Start starter;
	final Start activity;

	StartDelayTask(final Start starter, final Start activity) {
		this.starter = starter;
		this.activity = activity;
	}

	@Override
	public void run() {
		starter.startActivity(new Intent(activity, MainActivity.class));
		// Must follow startActivity so the transition applies to this switch.
		starter.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
		starter.finish();
	}
}
