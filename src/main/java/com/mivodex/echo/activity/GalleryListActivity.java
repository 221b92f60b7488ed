/*
 * Lists PNG images saved earlier under the com.mivodex folder of external storage and shows them
 * in a horizontal gallery above an image switcher. Selecting a gallery item fades the switcher to
 * that file and records its path in the static currentImagePath; a tap on the switcher, a gallery
 * click and the share dialog buttons go to separate listener objects given this activity. makeView
 * supplies the switcher's image views. Back and the home arrow finish with a slide, and
 * MobclickAgent receives page events.
 */
package com.mivodex.echo.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.mivodex.echo.R;
import com.mivodex.echo.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryListActivity extends Activity implements ViewSwitcher.ViewFactory, AdapterView.OnItemSelectedListener {

	/**
	 * Static, so it outlives this instance and is readable from other classes in the package; it
	 * stays empty until an item is selected.
	 */
	static String currentImagePath = "";
	private GalleryListActivity activityRef;
	private ImageSwitcher imageSwitcher;
	private List<String> imagePaths;
	private String[] imagePathArray;

	/**
	 * Keeps a path only when the text after its last dot is "png" in any case and the path
	 * contains "9527_" anywhere, directory included.
	 */
	private boolean isSavedImage(String imagePath) {
		// With no dot, lastIndexOf gives -1 and the whole path becomes the extension, so it fails
		// the check; for "/sd/com.mivodex/9527_admin_17.PNG" the extension is "png" and the path
		// is kept.
		String ext = imagePath.substring(imagePath.lastIndexOf(".") + 1, imagePath.length()).toLowerCase();
		if (!ext.equals("png"))
			return false;

		return imagePath.contains("9527_");
	}

	private List<String> listSavedImages() {
		File fi = new File(Environment.getExternalStorageDirectory() + "/com.mivodex/");
		List<String> savedImages = new ArrayList<String>();
		// listFiles returns null when the folder is missing or unreadable, which yields an empty
		// list; File does not define the order of entries.
		File[] listFiles = fi.listFiles();
		if (listFiles != null) {
			for (int i = 0; i < listFiles.length; i++) {
				File f = listFiles[i];
				if (isSavedImage(f.getPath())) {
					savedImages.add(f.getPath());
				}
			}
		}
		return savedImages;
	}

	@Override
	public View makeView() {
		// The switcher calls this factory for each of its child views; each is white-backed,
		// scaled to fit without cropping and fills the frame.
		ImageView iView = new ImageView(this);
		iView.setBackgroundColor(0xFFFFFFFF);
		iView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return iView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		
		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_dark_transparent));
		}
		
		activityRef = this;
		imagePaths = listSavedImages();
		// An empty list only shows a long toast, and setup continues.
		if (imagePaths.size() == 0) {
			UiUtil.showToast(this, "没保存过图片呢 ==！", Toast.LENGTH_LONG);
		}
		// Array copy used by onItemSelected for position lookups.
		imagePathArray = imagePaths.toArray(new String[imagePaths.size()]);

		imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
		imageSwitcher.setFactory(this);
		// These fades play on each setImageURI call in onItemSelected.
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		imageSwitcher.setOnClickListener(new OpenImageListener(activityRef));

		Gallery g = (Gallery) findViewById(R.id.mygallery);
		// The adapter gets its own second scan of the folder while imagePathArray comes from the
		// first, so position lookups depend on both scans returning the same files in the same
		// order.
		g.setAdapter(new GalleryAdapter(this, activityRef, listSavedImages()));
		g.setOnItemSelectedListener(this);
		g.setOnItemClickListener(new GalleryItemClickListener(activityRef));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 1 opens the share dialog in onOptionsItemSelected.
		menu.add(0, 1, 0, "分享").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View v, int position, long id) {
		// position is the gallery position, which is assumed to be in range for imagePathArray.
		String imagePath = imagePathArray[position];
		// The plain file path is parsed as a URI with no scheme.
		imageSwitcher.setImageURI(Uri.parse(imagePath));
		currentImagePath = imagePath;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterview) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1: {
				AlertDialog.Builder builder = new AlertDialog.Builder(activityRef);
				builder.setMessage("\n选择分享图片的平台\n");
				builder.setPositiveButton("确认", new ShareImageListener(activityRef));
				builder.setNegativeButton("取消", new DismissDialogListener(activityRef));
				AlertDialog menuDialog = builder.create();
				menuDialog.show();
				break;
			}

			case android.R.id.home: {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
			}
			
			default: {
				break;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Gallery");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Gallery");
		MobclickAgent.onPause(this);
	}
}
