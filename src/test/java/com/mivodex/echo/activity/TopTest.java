/*
 * Tests TopActivity's three ranking lists, kept in DataPrefetcher.store under "1", "7" and "30".
 * It covers tab switching, refetching lists that are missing, and TopShowActivity's replay, single
 * vote and save. The static ids persist across tests in one class run, so setUp commits and votes
 * only once. The resulting ranking puts best (five ding=1 votes) above second (four ding=1 and one
 * ding=0) above the rest. Lists are filled asynchronously, so every test waits on the store before
 * building the activity.
 */
package com.mivodex.echo.activity;

import static com.mivodex.echo.EchoTestSupport.lastToast;
import static com.mivodex.echo.EchoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.animation.TranslateAnimation;

import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.DataPrefetcher;
import com.mivodex.echo.EchoTestSupport;
import com.mivodex.echo.HttpApi;
import com.mivodex.echo.R;
import com.mivodex.echo.util.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rankings and a ranked picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopTest {
	static long best;
	static long second;

	/** Once per sandbox: two pictures liked more than any other test's, and one not liked. */
	@Before
	public void setUp() throws Exception {
		EchoTestSupport.setUp("top-device");
		if (best == 0) {
			best = EchoTestSupport.commitOtherPicture("ranked-device");
			second = EchoTestSupport.commitOtherPicture("ranked-device");
			EchoTestSupport.commitOtherPicture("ranked-device");
			for (int i = 0; i < 5; i++) {
				// best gets five ding=1 requests. second gets ding=1 for i=0..3 and ding=0 for
				// i=4, so it ranks just below best on every tab.
				HttpApi.get(ApiConfig.serverUrl + "/api/v1/ding/" + best + "?ding=1", JSONObject.class);
				HttpApi.get(ApiConfig.serverUrl + "/api/v1/ding/" + second + "?ding=" + (i < 4 ? 1 : 0), JSONObject.class);
			}
		}
	}

	@Test
	public void rankingsListBestLikedPerTabAndATappedRowIsReplayedLikedOnceAndSaved() throws Exception {
		// prefetch fills the store in the background, and all three keys must arrive before
		// TopActivity builds its adapters.
		DataPrefetcher.prefetch();
		waitFor(() -> DataPrefetcher.store.get("30") != null && DataPrefetcher.store.get("7") != null
				&& DataPrefetcher.store.get("1") != null);
		TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
		for (RankAdapter adapter : new RankAdapter[] { top.adapter1, top.adapter2, top.adapter3 }) {
			assertEquals(best, adapter.getItem(0));
			assertEquals(second, adapter.getItem(1));
		}

		// Tapping the third tab label moves the pager and pageIndex to 2 and starts a
		// TranslateAnimation on the cursor.
		top.findViewById(R.id.text3).performClick();
		assertEquals(2, top.pager.getCurrentItem());
		assertEquals(2, top.pageIndex);
		assertTrue(top.cursorView.getAnimation() instanceof TranslateAnimation);

		// Row 0 of rankList1 is best, so the opened screen shows "5个赞". A dislike (Menu.FIRST + 2)
		// is then followed by a refused like, and stored counts end at ding 5, cai 1.
		top.rankList1.performItemClick(null, 0, 0);
		waitFor(() -> shadowOf(top).peekNextStartedActivity() != null);
		Intent next = shadowOf(top).getNextStartedActivity();
		assertEquals(TopShowActivity.class.getName(), next.getComponent().getClassName());

		TopShowActivity show = Robolectric.buildActivity(TopShowActivity.class, next).setup().get();
		Menu menu = shadowOf(show).getOptionsMenu();
		waitFor(() -> "绘制完毕!".equals(lastToast()));
		assertEquals("5个赞", menu.getItem(1).getTitle().toString());
		assertEquals(best, show.timestamp);
		assertTrue(ExchangeTest.inkedPixels(show.drawLayout.getBitmap()) > 100);

		shadowOf(show).clickMenuItem(Menu.FIRST + 2);
		waitFor(() -> show.liked);
		shadowOf(show).clickMenuItem(Menu.FIRST + 1);
		assertEquals("你已经赞/踩过", lastToast());
		JSONObject stored = EchoTestSupport.storedPicture(best);
		assertEquals(5, stored.getIntValue("ding"));
		assertEquals(1, stored.getIntValue("cai"));

		assertTrue(EchoTestSupport.saveThroughMenu(show, Menu.FIRST).matches("9527_other_\\d+\\.png"));

		EchoTestSupport.pressBack(show);
		assertTrue(show.isFinishing());
	}

	@Test
	public void missingListsAreFetchedAgainOnAPageChangeAndOnlyArrivedListsAreFilled() throws Exception {
		DataPrefetcher.prefetch();
		waitFor(() -> DataPrefetcher.store.get("1") != null && DataPrefetcher.store.get("7") != null
				&& DataPrefetcher.store.get("30") != null);
		String server = ApiConfig.serverUrl;
		// Nothing listens on port 1, so new fetches fail. With "7" and "30" removed, only adapter1
		// gets a list.
		ApiConfig.serverUrl = "http://127.0.0.1:1";
		Thread.sleep(300); // fetches already under way, also earlier tests', land first
		DataPrefetcher.store.remove("7");
		DataPrefetcher.store.remove("30");
		TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
		Thread.sleep(300);
		top.loadRankLists();
		assertNotNull(top.adapter1);
		assertNull(top.adapter2);
		assertNull(top.adapter3);

		ApiConfig.serverUrl = server;
		// With the real URL restored, a page change refetches the missing lists, and both then
		// rank best first.
		top.pager.setCurrentItem(1);
		waitFor(() -> DataPrefetcher.store.get("7") != null && DataPrefetcher.store.get("30") != null);
		top.loadRankLists();
		assertEquals(best, top.adapter2.getItem(0));
		assertEquals(best, top.adapter3.getItem(0));
	}

	@Test
	public void aRowWhosePictureIsGoneSaysTheFetchFailed() throws Exception {
		DataPrefetcher.prefetch();
		waitFor(() -> DataPrefetcher.store.get("1") != null);
		TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
		int last = top.adapter1.getCount() - 1;
		// Deleting the last row's picture through the del endpoint makes the row click's fetch
		// fail. The loading dialog closes with a failure toast and no activity is started.
		HttpApi.get(ApiConfig.serverUrl + "/api/v1/del/" + top.adapter1.getItem(last), JSONObject.class);
		top.rankList1.performItemClick(null, last, last);
		waitFor(() -> !top.loadingDialog.isShowing());
		assertEquals("加载失败！ 再试试", lastToast());
		assertNull(shadowOf(top).getNextStartedActivity());
	}
}
