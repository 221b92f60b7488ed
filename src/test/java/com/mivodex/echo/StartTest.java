/*
 * Drives the launcher activity Start through its delayed hand-off to MainActivity on Robolectric's
 * paused main looper, then renders the resulting screen to target/screen.png. The two idle steps
 * bracket the delay: nothing has started at 1100 ms, and by 1200 ms MainActivity has been launched
 * and Start is finishing.
 */
package com.mivodex.echo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.mivodex.echo.activity.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start command: Start under Robolectric, until MainActivity shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startOpensMainActivityAfter1200msAndFinishes() throws Exception {
		EchoTestSupport.setUp("start-device");
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		// idleFor advances the fake clock and runs only messages due by then, so a launch
		// scheduled later than 1100 ms stays pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertNull(shadowOf(start).getNextStartedActivity());
		assertFalse(start.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());

		// Building from the captured intent keeps its extras. setup makes the activity visible, so
		// the decor view has a laid-out width and height for createBitmap.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		View screen = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, so the target folder must already exist
		// or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Reached: " + main.getClass().getName() + ", screen in target/screen.png");
	}
}
