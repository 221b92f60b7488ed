/*
 * Tests GalleryListActivity, which lists PNG files from the com.mivodex folder on external
 * storage. setUp empties the static currentImagePath, so a previous test's selection cannot
 * satisfy the checks. save writes a blank 40x40 PNG under a given name. Of three saved files,
 * notes.png is left out, giving a count of 2. A selection sets currentImagePath, which the view
 * and share actions then use as the file URI.
 */
package com.mivodex.echo.activity;

import static com.mivodex.echo.EchoTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Gallery;

import com.mivodex.echo.EchoTestSupport;
import com.mivodex.echo.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The gallery of saved pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	File dir;

	@Before
	public void setUp() throws Exception {
		EchoTestSupport.setUp("gallery-device");
		GalleryListActivity.currentImagePath = "";
		dir = new File(Environment.getExternalStorageDirectory(), "com.mivodex");
	}

	File save(String name) throws Exception {
		// mkdirs is needed because the folder does not exist in a fresh sandbox.
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void noSavedPicturesIsSaidAndTheScreenStillOpens() {
		// With no saved files the activity still builds, shows a toast and leaves the gallery
		// empty.
		GalleryListActivity gallery = Robolectric.buildActivity(GalleryListActivity.class).setup().get();
		assertEquals("没保存过图片呢 ==！", lastToast());
		assertEquals(0, ((Gallery) gallery.findViewById(R.id.mygallery)).getCount());
	}

	@Test
	public void savedPicturesAreListedShownOpenedAndShared() throws Exception {
		save("9527_my_1.png");
		save("9527_other_2.png");
		save("notes.png");
		GalleryListActivity gallery = Robolectric.buildActivity(GalleryListActivity.class).setup().get();
		Gallery list = (Gallery) gallery.findViewById(R.id.mygallery);
		assertEquals(2, list.getCount());
		// The selection listener runs only after idling the looper, and it is what sets
		// currentImagePath.
		list.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		File shown = new File(GalleryListActivity.currentImagePath);
		assertTrue(shown.getName().startsWith("9527_"));

		gallery.findViewById(R.id.switcher).performClick();
		Intent view = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(shown), view.getData());

		// Menu item 1 asks for confirmation before sharing. The chooser wraps an ACTION_SEND
		// intent whose EXTRA_STREAM is the shown file's URI.
		shadowOf(gallery).clickMenuItem(1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(shown), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
