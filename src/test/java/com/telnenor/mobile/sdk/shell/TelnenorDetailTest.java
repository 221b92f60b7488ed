package com.telnenor.mobile.sdk.shell;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 16: the ad detail screen hosts the SDK's fragment, with or without intent extras. */
@RunWith(RobolectricTestRunner.class)
public class TelnenorDetailTest {

	@Test
	public void hostsTheSdksFragmentWithAndWithoutExtras() {
		Intent withExtras = new Intent().putExtra("ad", "65257");
		for (Intent intent : new Intent[] { new Intent(), withExtras }) {
			TelnenorDetail detail = Robolectric.buildActivity(TelnenorDetail.class, intent).setup().get();
			assertNotNull(detail.getSupportFragmentManager().findFragmentById(android.R.id.primary));
		}
	}
}
