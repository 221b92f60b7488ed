/*
 * Tests MainActivity's drawing screen. Strokes on DrawView are recorded into drawData's "d" array
 * with colour, width, start, moves and end. The width buttons clamp between 1 and 100, and holding
 * plus repeats at a pace. The eraser keeps its own width, and the screen also covers clear, save
 * and double-back exit. stroke and touch synthesize MotionEvents; ExchangeTest reuses stroke.
 */
package com.mivodex.echo.activity;

import static com.mivodex.echo.EchoTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mivodex.echo.DrawView;
import com.mivodex.echo.EchoTestSupport;
import com.mivodex.echo.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The drawing screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	MainActivity main;
	TextView label;

	@Before
	public void setUp() throws Exception {
		EchoTestSupport.setUp("main-device");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		label = (TextView) main.findViewById(R.id.text);
	}

	/**
	 * Sends DOWN at the first pair, MOVE at each later pair, and UP at the last pair again, all
	 * with one timestamp. At least one pair is needed. For example (20,20,60,60,100,100) yields
	 * two MOVEs, matching the two "_m" entries and "_u" of "100.0,100.0".
	 */
	static void stroke(View view, float... xy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		for (int i = 2; i < xy.length; i += 2) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
	}

	@Test
	public void strokesAreDrawnAndRecorded() throws Exception {
		DrawView draw = (DrawView) main.findViewById(R.id.draw);
		stroke(draw, 20, 20, 60, 60, 100, 100);

		JSONArray strokes = draw.drawData.getJSONArray("d");
		assertEquals(1, strokes.length());
		JSONObject first = strokes.getJSONObject(0);
		// A fresh screen draws with 0xFF888888 at width 8, and coordinates are stored as float
		// strings.
		assertEquals(0xFF888888, first.getInt("c"));
		assertEquals(8, first.getInt("s"));
		assertEquals("20.0,20.0", first.getString("_s"));
		assertEquals(2, first.getJSONArray("_m").length());
		assertEquals("100.0,100.0", first.getString("_u"));
		assertNotEquals(Color.WHITE, draw.getBitmap().getPixel(60, 60));
	}

	@Test
	public void plusAndMinusChangeTheCurrentToolsWidthWithinItsBounds() {
		// From the starting width 8, one plus gives 9, twenty minuses clamp at 1, and 120 pluses
		// clamp at 100. The label and the paint follow each change.
		main.findViewById(R.id.inc_but).performClick();
		assertEquals("9", label.getText().toString());
		assertEquals(9f, main.paint.getStrokeWidth(), 0);
		for (int i = 0; i < 20; i++) {
			main.findViewById(R.id.dec_but).performClick();
		}
		assertEquals("1", label.getText().toString());
		assertEquals(1f, main.paint.getStrokeWidth(), 0);
		for (int i = 0; i < 120; i++) {
			main.findViewById(R.id.inc_but).performClick();
		}
		assertEquals("100", label.getText().toString());
	}

	/**
	 * Touches at (1,1), then idles so callbacks the touch posted run before returning.
	 */
	static void touch(View view, int action) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aTapStepsOnceAndHoldingPlusRepeatsAtAPaceUntilReleased() throws Exception {
		View inc = main.findViewById(R.id.inc_but);
		touch(inc, MotionEvent.ACTION_DOWN);
		touch(inc, MotionEvent.ACTION_UP);
		// Waiting on an empty task from main.executor and then idling lets pending background and
		// main-thread work settle before the label is read. A quick tap steps once, from 8 to 9.
		main.executor.submit(() -> { }).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("9", label.getText().toString());

		touch(inc, MotionEvent.ACTION_DOWN);
		// Holding repeats until the width reaches at least 12. After release the width stays below
		// 30, so repeats are paced and stop, and the label shows the width's integer part.
		EchoTestSupport.waitFor(() -> main.drawController.getWidth() >= 12);
		touch(inc, MotionEvent.ACTION_UP);
		main.executor.submit(() -> { }).get();
		shadowOf(Looper.getMainLooper()).idle();
		float held = main.drawController.getWidth();
		assertTrue(held < 30);
		assertEquals(String.valueOf((int) held), label.getText().toString());
		assertFalse(main.touching);
	}

	@Test
	public void eraserSwitchesToWhiteFineWidthAndBack() {
		// The eraser paints white with its own width of 58. Plus changes only that fine width, to
		// 59, and the coarse width stays 8. Switching back restores Color.GRAY and width 8.
		main.findViewById(R.id.eraser).performClick();
		assertEquals(Color.WHITE, main.paint.getColor());
		assertEquals(58f, main.paint.getStrokeWidth(), 0);
		assertEquals("58", label.getText().toString());
		main.findViewById(R.id.inc_but).performClick();
		assertEquals(59f, main.drawController.getFineWidth(), 0);
		assertEquals(8f, main.drawController.getCoarseWidth(), 0);

		main.findViewById(R.id.eraser).performClick();
		assertEquals(Color.GRAY, main.paint.getColor());
		assertEquals(8f, main.paint.getStrokeWidth(), 0);
		assertEquals("8", label.getText().toString());
	}

	@Test
	public void clearWipesCanvasAndStrokes() throws Exception {
		DrawView draw = (DrawView) main.findViewById(R.id.draw);
		stroke(draw, 20, 20, 60, 60);
		// Menu item 3 clears both the stroke record and the bitmap.
		shadowOf(main).clickMenuItem(3);
		assertEquals(0, draw.drawData.getJSONArray("d").length());
		assertEquals(Color.WHITE, draw.getBitmap().getPixel(40, 40));
	}

	@Test
	public void saveWritesOwnPictureOrSaysWhyNot() {
		File dir = new File(Environment.getExternalStorageDirectory(), "com.mivodex");
		// Unmounted storage is refused first. Mounted storage with an empty drawing is refused
		// without creating the folder. After one stroke, exactly one file named
		// 9527_my_<digits>.png is written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		shadowOf(main).clickMenuItem(2);
		assertEquals("检查存储！", lastToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(main).clickMenuItem(2);
		assertEquals("没图不能保存哦！", lastToast());
		assertFalse(dir.exists());

		stroke(main.findViewById(R.id.draw), 20, 20, 60, 60);
		shadowOf(main).clickMenuItem(2);
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("9527_my_\\d+\\.png"));
		assertTrue(lastToast().startsWith("保存至:"));
	}

	@Test
	public void backTwiceWithin2sExits() {
		// The first back only toasts. The second press comes at once on the fake clock, inside the
		// 2 s window, so the activity finishes.
		EchoTestSupport.pressBack(main);
		assertEquals("再次返回退出程序", lastToast());
		assertFalse(main.isFinishing());
		EchoTestSupport.pressBack(main);
		assertTrue(main.isFinishing());
	}
}
