/*
 * Tests exchanging the user's drawing on MainActivity for another device's picture, and
 * ShowActivity, which replays the received picture and allows one vote and a save. confirmExchange
 * taps the share button and confirms its dialog. A successful answer is cached in
 * DataPrefetcher.cache under "ex" before ShowActivity is started. The second test feeds
 * MainActivity's handler answers directly, so each refusal toast is checked without a server round
 * trip.
 */
package com.mivodex.echo.activity;

import static com.mivodex.echo.EchoTestSupport.lastToast;
import static com.mivodex.echo.EchoTestSupport.waitFor;
import static com.mivodex.echo.activity.MainActivityTest.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.DataPrefetcher;
import com.mivodex.echo.DrawView;
import com.mivodex.echo.EchoTestSupport;
import com.mivodex.echo.R;
import com.mivodex.echo.util.UiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Exchanging a drawing, and the received picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExchangeTest {
	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		EchoTestSupport.setUp("exchange-device");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	void confirmExchange() {
		main.findViewById(R.id.share_but).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the confirm click's posted work. The exchange itself finishes in the
		// background, so callers waitFor its result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Counts pixels that are not exactly opaque white, so a blank white bitmap gives 0 and
	 * transparent pixels count as inked. AdminTest and TopTest reuse it.
	 */
	static int inkedPixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		int inked = 0;
		for (int pixel : pixels) {
			inked += pixel == Color.WHITE ? 0 : 1;
		}
		return inked;
	}

	@Test
	public void drawingIsExchangedForAnotherDevicesPictureWhichIsReplayedLikedOnceAndSaved() throws Exception {
		long otherId = EchoTestSupport.commitOtherPicture("other-device");
		// An exchange from an empty canvas is refused with a toast. After one stroke it succeeds,
		// and an immediate third attempt hits the one-minute limit toast.
		confirmExchange();
		assertEquals("你画图了没有?", lastToast());

		stroke(main.findViewById(R.id.draw), 30, 30, 90, 90);
		confirmExchange();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(otherId, ((JSONObject) DataPrefetcher.cache.get("ex")).getLongValue("ex_id"));

		confirmExchange();
		assertEquals("距上次交换1分钟后才行哦~再画一幅图吧", lastToast());

		ShowActivity show = Robolectric.buildActivity(ShowActivity.class, next).setup().get();
		Menu menu = shadowOf(show).getOptionsMenu();
		waitFor(() -> "绘制完毕!".equals(lastToast()));
		assertEquals("0个赞", menu.getItem(1).getTitle().toString());
		assertTrue(inkedPixels(show.showView.getBitmap()) > 100);

		// Menu.FIRST + 1 likes, and the title becomes "1个赞". Menu.FIRST + 2 is then refused
		// because a vote was already cast, and the stored counts stay at ding 1, cai 0.
		shadowOf(show).clickMenuItem(Menu.FIRST + 1);
		waitFor(() -> "1个赞".equals(menu.getItem(1).getTitle().toString()));
		shadowOf(show).clickMenuItem(Menu.FIRST + 2);
		assertEquals("你已经赞/踩过", lastToast());
		JSONObject stored = EchoTestSupport.storedPicture(otherId);
		assertEquals(1, stored.getIntValue("ding"));
		assertEquals(0, stored.getIntValue("cai"));

		assertTrue(EchoTestSupport.saveThroughMenu(show, Menu.FIRST).matches("9527_other_\\d+\\.png"));

		EchoTestSupport.pressBack(show);
		assertTrue(show.isFinishing());
		// Back stops the replay (running is false). Restarting MainActivity shows a toast and
		// leaves its "d" stroke array empty, so the exchanged drawing is cleared.
		assertFalse(show.running);
		controller.pause().stop().restart();
		assertEquals("再画一副吧", lastToast());
		assertEquals(0, ((DrawView) main.findViewById(R.id.draw)).drawData.getJSONArray("d").length());
	}

	@Test
	public void mainHandlerRefusesAnswersWithoutIdOrExAndNoAnswer() {
		// "{}" and an id of 0 both give the unsupported-server toast, and id 7 with no "ex" gives
		// not found. Each case must dismiss the progress dialog, which the test shows fresh before
		// every message.
		String[] answers = { "{}", "{\"id\":0}", "{\"id\":7}" };
		String[] toasts = { "提交失败！服务器不支持啊，再试试~", "提交失败！服务器不支持啊，再试试~", "没找到合适的！ 再试试" };
		for (int i = 0; i < answers.length; i++) {
			main.progressDialog = UiUtil.showProgress(main, "交换中...请耐心等待");
			main.handler.handleMessage(main.handler.obtainMessage(1, JSON.parse(answers[i])));
			assertEquals(toasts[i], lastToast());
			assertFalse(main.progressDialog.isShowing());
		}
		main.progressDialog = UiUtil.showProgress(main, "交换中...请耐心等待");
		// A null answer means the server was unreachable. Nothing is started, and exchangeAllowed
		// stays true, so the one-minute limit is not applied after failures.
		main.handler.handleMessage(main.handler.obtainMessage(1, null));
		assertEquals("访问不到服务器! 再试试", lastToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(DataPrefetcher.exchangeAllowed);
	}
}
