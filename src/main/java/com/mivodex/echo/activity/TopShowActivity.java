/*
 * Builds a red, round-capped 12 px paint, attaches an insert ad to the content view and starts
 * replaying the cached picture on a new thread. It then serves a three-item menu: save as PNG,
 * like and dislike. Back and Up both go through leave, which frees the view's bitmap and slides
 * out. Analytics timing for the "TopShow" page starts in onResume and ends in onPause.
 */
package com.mivodex.echo.activity;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telnenor.mobile.sdk.MmuSDK;
import com.telnenor.mobile.sdk.config.InsertProperties;
import com.telnenor.mobile.sdk.config.MmuSDKFactory;
import com.mivodex.echo.R;
import com.mivodex.echo.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Replays a ranked picture, cached under "top_ex" by RankItemRunnable, on a DrawingView. active
 * is cleared when the screen is left; liked once a like or dislike went through.
 */
public class TopShowActivity extends BaseActivity {
	DrawingView drawLayout;
	Paint paint;
	Menu menu;
	long timestamp = 0;
	int likeCount = 0;
	int dislikeCount = 0;
	boolean active = true;
	boolean liked = false;

	Handler handler = new TopShowHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		drawLayout = new DrawingView(this, this);
		setContentView(drawLayout);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(0xFFFF0000);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(12);

		// Reset to true just before the replay thread starts.
		active = true;

		// The display's pixel size, not the view's, is handed to the replay task.
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		ActionBar ab = getActionBar();
		// getActionBar can be null, for example under a theme without an action bar, and then
		// there is no Up arrow.
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_dark_transparent));
		}

		// The ad SDK gets this activity and the application before the insert ad is attached to
		// the content view.
		MmuSDK mmuSdk = MmuSDKFactory.getMmuSDK();
		mmuSdk.accountServiceInit(this);
		mmuSdk.init(getApplication());
		InsertProperties adProperties = new InsertProperties("65257", (ViewGroup) findViewById(android.R.id.content));
		mmuSdk.attach(adProperties);
		adProperties.setClickCallBackListener(new TopAdClickListener(this));
		adProperties.setOnStateChangeCallBackListener(new TopAdStateListener(this));

		UiUtil.showToast(this, "开始绘制...", Toast.LENGTH_SHORT);
		// The task is given height first, then width.
		new Thread(new DrawReplayTask(this, height, width)).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Order matters: items 1 and 2 are like and dislike, and both are pinned to the action
		// bar.
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "保存").setShortcut('1', 's');
		menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, "赞");
		menu.add(Menu.NONE, Menu.FIRST + 2, Menu.NONE, "踩");
		menu.getItem(1).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.getItem(2).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Kept for later title changes; null until this runs.
		this.menu = menu;
		return true;
	}

	private void leave() {
		active = false;
		drawLayout.recycleBitmap();
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so that the default handling doesn't finish the activity a second time.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu action first drops the paint's transfer mode and makes it fully opaque.
		paint.setXfermode(null);
		paint.setAlpha(0xff);
		switch (item.getItemId()) {
		case android.R.id.home:
			leave();
			return true;
		case Menu.FIRST:
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File sd = new File(Environment.getExternalStorageDirectory() + "/com.mivodex/");
				UiUtil.showToast(this, "保存中...", Toast.LENGTH_SHORT);
				// Names look like 9527_other_<current ms>.png, so repeated saves don't overwrite
				// each other.
				String path = sd.getPath() + "/9527_other_" + System.currentTimeMillis() + ".png";
				// If the directory can't be made, opening the stream throws and the catch reports
				// the failure.
				if (!sd.exists()) {
					sd.mkdirs();
				}
				try (FileOutputStream fos = new FileOutputStream(path)) {
					// PNG is lossless, so quality 100 has no effect; the stream is closed on both
					// paths.
					drawLayout.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, fos);
					Toast toast = Toast.makeText(getApplicationContext(), "保存至:" + path, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.TOP, 0, 20);
					toast.show();
				} catch (Exception e) {
					// Removes a partly written file.
					new File(path).delete();
					Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "检查存储！", Toast.LENGTH_SHORT).show();
			}
			return true;
		case Menu.FIRST + 1:
		case Menu.FIRST + 2:
			// One vote in total, a like or a dislike.
			if (liked) {
				UiUtil.showToast(this, "你已经赞/踩过", Toast.LENGTH_SHORT);
			} else if (item.getItemId() == Menu.FIRST + 1) {
				// Each vote runs on its own thread, off the UI thread.
				new Thread(new TopDingTask(this)).start();
			} else {
				new Thread(new TopCaiTask(this)).start();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume so that each visit to "TopShow" is timed.
		MobclickAgent.onPageEnd("TopShow");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TopShow");
		MobclickAgent.onResume(this);
	}
}
