/*
 * Tests AboutActivity's links, the hidden admin login reached by tapping the echo label six times,
 * and the admin screens behind it. AdminActivity lists one day's pictures, and AdminShowActivity
 * replays a picture with like, dislike, save and delete. Each test starts from a fresh
 * AboutActivity. login drives the password dialog and turns the started intent into an
 * AdminActivity, or returns null. showDay clears the adapter and the toasts first, so its wait
 * ends only on the new date's answer. Replay and network work runs in the background, so tests
 * poll with waitFor rather than idling once.
 */
package com.mivodex.echo.activity;

import static com.mivodex.echo.EchoTestSupport.lastToast;
import static com.mivodex.echo.EchoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.DatePicker;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.DataPrefetcher;
import com.mivodex.echo.EchoTestSupport;
import com.mivodex.echo.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About, the hidden admin login and the admin screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdminTest {
	AboutActivity about;

	@Before
	public void setUp() throws Exception {
		EchoTestSupport.setUp("admin-device");
		about = Robolectric.buildActivity(AboutActivity.class).setup().get();
	}

	/** Taps the echo label; returns the password dialog once it is open. */
	AlertDialog tapEcho(int times) {
		// getLatestDialog returns null until some dialog has been shown in this test, which is how
		// a run of five taps is shown to open nothing.
		for (int i = 0; i < times; i++) {
			about.findViewById(R.id.echo).performClick();
		}
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	AdminActivity login(String password) {
		AlertDialog dialog = tapEcho(6);
		((EditText) shadowOf(dialog).getView()).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(about).getNextStartedActivity();
		return next == null ? null : Robolectric.buildActivity(AdminActivity.class, next).setup().get();
	}

	/** Picks the date that many days back; waits for its list or 没数据. */
	static void showDay(AdminActivity admin, int daysAgo) throws InterruptedException {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -daysAgo);
		// Clearing both beforehand means neither the previous date's list nor an earlier toast can
		// end the wait.
		admin.adapter = null;
		ShadowToast.reset();
		((DatePicker) admin.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		waitFor(() -> admin.adapter != null || "没数据".equals(lastToast()));
	}

	@Test
	public void weiboOpensTheWeiboPageAndBackCloses() {
		about.findViewById(R.id.weibo).performClick();
		Intent view = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://weibo.com/exampleuser"), view.getData());
		shadowOf(about).clickMenuItem(1);
		assertEquals(view.getData(), shadowOf(about).getNextStartedActivity().getData());

		EchoTestSupport.pressBack(about);
		assertTrue(about.isFinishing());
	}

	@Test
	public void sixQuickTapsOpenThePasswordDialogOnceAndCancelClosesIt() {
		// Five taps open nothing and the sixth opens the dialog. Six more taps leave the same
		// dialog as the latest one, so no second dialog appears.
		assertNull(tapEcho(5));
		AlertDialog dialog = tapEcho(1);
		assertTrue(dialog.isShowing());
		tapEcho(6);
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		// Cancel dismisses the dialog but leaves About open, whereas a wrong password finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(about.isFinishing());
	}

	@Test
	public void aWrongPasswordClosesAbout() {
		assertNull(login("guess"));
		assertTrue(about.isFinishing());
	}

	@Test
	public void theAdminListsADaysPicturesReplaysOneLikesDislikesAndDeletesIt() throws Exception {
		// Both pictures are committed today, so three days back has none and the adapter stays
		// null. Today's row for the first id is then found by scanning, because its position in
		// the list is not fixed.
		long id = EchoTestSupport.commitOtherPicture("drawing-device");
		EchoTestSupport.commitOtherPicture("drawing-device");
		AdminActivity admin = login("ADMIN_PASSWORD");
		showDay(admin, 3);
		assertNull(admin.adapter);

		showDay(admin, 0);
		int row = 0;
		while (!Long.valueOf(id).equals(admin.adapter.getItem(row))) {
			row++;
		}
		// The row click fetches the picture in the background and starts AdminShowActivity. Its
		// replay ends with the "绘制完毕!" toast.
		admin.listView.performItemClick(null, row, row);
		waitFor(() -> shadowOf(admin).peekNextStartedActivity() != null);
		AdminShowActivity show = Robolectric.buildActivity(AdminShowActivity.class,
				shadowOf(admin).getNextStartedActivity()).setup().get();
		Menu menu = shadowOf(show).getOptionsMenu();
		waitFor(() -> "绘制完毕!".equals(lastToast()));
		assertEquals(id, show.timestamp);
		assertEquals("0个赞", menu.getItem(1).getTitle().toString());
		assertTrue(ExchangeTest.inkedPixels(show.drawView.getBitmap()) > 100);

		// Unlike ExchangeTest's single vote, the admin can both like (item 2) and dislike (item
		// 3). Each title switches to the counted form, and the stored picture shows ding and cai
		// both at 1.
		shadowOf(show).clickMenuItem(2);
		waitFor(() -> "赞(1)".equals(menu.getItem(1).getTitle().toString()));
		shadowOf(show).clickMenuItem(3);
		waitFor(() -> "踩(1)".equals(menu.getItem(2).getTitle().toString()));
		JSONObject stored = EchoTestSupport.storedPicture(id);
		assertEquals(1, stored.getIntValue("ding"));
		assertEquals(1, stored.getIntValue("cai"));

		assertTrue(EchoTestSupport.saveThroughMenu(show, 1).matches("9527_admin_\\d+\\.png"));

		// Item 4 deletes the picture. Afterwards, clicking the same row fails to fetch it, and
		// deleting again through the still-built show screen reports failure.
		shadowOf(show).clickMenuItem(4);
		waitFor(() -> "成功".equals(lastToast()));
		EchoTestSupport.pressBack(show);
		assertTrue(show.isFinishing());

		admin.listView.performItemClick(null, row, row);
		waitFor(() -> "访问失败！".equals(lastToast()));
		shadowOf(show).clickMenuItem(4);
		waitFor(() -> "失败".equals(lastToast()));
		// Going to three days back first makes the second call select a different date, so today's
		// list is reloaded without the deleted id.
		showDay(admin, 3);
		showDay(admin, 0);
		for (int i = 0; i < admin.adapter.getCount(); i++) {
			assertFalse(Long.valueOf(id).equals(admin.adapter.getItem(i)));
		}
	}

	@Test
	public void backStopsTheReplay() throws Exception {
		long id = EchoTestSupport.commitOtherPicture("drawing-device");
		// Putting the picture under "admin_ex" lets AdminShowActivity open without going through
		// the list. After back and 2 s, message 5 is still queued and no message 2 is.
		DataPrefetcher.cache.put("admin_ex", EchoTestSupport.storedPicture(id));
		AdminShowActivity show = Robolectric.buildActivity(AdminShowActivity.class).setup().get();
		EchoTestSupport.pressBack(show);
		assertTrue(show.isFinishing());
		Thread.sleep(2000);
		assertTrue(show.handler.hasMessages(5));
		assertFalse(show.handler.hasMessages(2));

		StringBuilder moves = new StringBuilder("\"10,10\"");
		// Builds one stroke of 200 points: "10,10", then 199 moves of (10+i, 10+2i), for example
		// i=1 gives "11,12". The replay is therefore still inside this stroke when back is
		// pressed.
		for (int i = 1; i < 200; i++) {
			moves.append(",\"").append(10 + i).append(',').append(10 + 2 * i).append('"');
		}
		DataPrefetcher.cache.put("admin_ex", JSON.parse("{\"ex_id\":1,\"ding\":0,\"cai\":0,\"b\":{\"w\":320,\"h\":480},"
				+ "\"d\":[{\"c\":-16776961,\"s\":9,\"_s\":\"10,10\",\"_m\":[" + moves + "]}]}"));
		AdminShowActivity midStroke = Robolectric.buildActivity(AdminShowActivity.class).setup().get();
		// The paint takes the stroke's "c" value once the replay has reached that stroke.
		waitFor(() -> midStroke.paint.getColor() == -16776961);
		EchoTestSupport.pressBack(midStroke);
		Thread.sleep(300);
		// Removing message 2 after back and then waiting 500 ms shows that the stopped replay does
		// not post it again.
		midStroke.handler.removeMessages(2);
		Thread.sleep(500);
		assertFalse(midStroke.handler.hasMessages(2));
	}
}
