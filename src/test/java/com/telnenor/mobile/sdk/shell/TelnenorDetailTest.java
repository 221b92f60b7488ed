/*
 * Sets up the detail activity through Robolectric, once with a bare intent and once with an "ad"
 * extra, checks that a fragment is found in android.R.id.primary, then recreates the activity and
 * dumps its fragment manager.
 */
package com.telnenor.mobile.sdk.shell;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The ad detail screen hosts the SDK's fragment, with or without intent extras, once. */
@RunWith(RobolectricTestRunner.class)
public class TelnenorDetailTest {

	@Test
	public void hostsTheSdksFragmentWithAndWithoutExtras() {
		Intent withExtras = new Intent().putExtra("ad", "65257");
		for (Intent intent : new Intent[] { new Intent(), withExtras }) {
			ActivityController<TelnenorDetail> controller = Robolectric.buildActivity(TelnenorDetail.class, intent).setup();
			assertNotNull(controller.get().getSupportFragmentManager().findFragmentById(android.R.id.primary));

			StringWriter fragments = new StringWriter();
			controller.recreate().get().getSupportFragmentManager().dump("", null, new PrintWriter(fragments), null);
			// Recreation restores saved fragments, so a second entry (#1) in the dump would mean
			// onCreate added the fragment again.
			assertTrue(fragments.toString().contains("#0: "));
			assertFalse(fragments.toString().contains("#1: "));
		}
	}
}
