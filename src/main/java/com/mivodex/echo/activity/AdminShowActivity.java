/*
 * Drawing screen whose content is an AdminDrawingView, with a background drawing task started in
 * onCreate and given the screen size in pixels. The menu saves the view's bitmap as a PNG under
 * external storage or starts a separate thread for each of three other actions. Back and the home
 * arrow clear running, recycle the view and finish with a slide. MobclickAgent receives resume and
 * pause events.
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
import android.widget.Toast;

import com.mivodex.echo.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Opens with an AdminDrawingView as the content view and starts an AdminShowDrawTask thread.
 */
public class AdminShowActivity extends BaseActivity {
	
	AdminDrawingView drawView;
	/**
	 * Shared stroke paint; onOptionsItemSelected resets its transfer mode and alpha on every menu
	 * choice.
	 */
	Paint paint;
	Menu menu;
	long startTime = 0;
	long timestamp = 0;
	int likeCount = 0;
	int dislikeCount = 0;
	int lastClickCount = 0;
	int saveCount = 0;
	AdminShowActivity activityRef;
	/**
	 * Set true in onCreate and false on back or home, before the view is recycled.
	 */
	boolean running = true;
	Handler handler = new AdminShowHandler(this);
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both constructor arguments are this activity.
		drawView = new AdminDrawingView(this, this);
		setContentView(drawView);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(0xFFFF0000);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Round joins and caps with a 12 px width give smooth, opaque red strokes.
		paint.setStrokeWidth(12);
		
		running = true;
    	
    	int width = getResources().getDisplayMetrics().widthPixels;
    	int height = getResources().getDisplayMetrics().heightPixels;
    	
    	ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_dark_transparent));
		}
		activityRef = this;
		// Height is passed before width, both in pixels from the display metrics.
		Thread t = new Thread(new AdminShowDrawTask(activityRef, height, width));
		t.start();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, "保存").setShortcut('1', 's');
		menu.add(0, 2, 0, "赞");
		menu.add(0, 3, 0, "踩");
		menu.add(0, 4, 0, "删除");
		// getItem takes positions, so indices 1 and 2 are the second and third items added, ids 2
		// and 3, which stay in the action bar.
		menu.getItem(1).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.getItem(2).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		this.menu = menu;
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			running = false;
			drawView.recycle();
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		// Restores a plain, fully opaque paint before any menu action, whichever item was chosen.
		paint.setXfermode(null);
		paint.setAlpha(0xFF);
		switch (item.getItemId()) {
			case 1:
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File fi = new File(Environment.getExternalStorageDirectory() + "/com.mivodex/");
					Toast.makeText(this, "保存中...", Toast.LENGTH_SHORT).show();
					// The millisecond timestamp keeps each file name distinct; the "9527_" part
					// and .png ending are what GalleryListActivity filters on.
					String path = fi.getPath() + "/9527_admin_" + System.currentTimeMillis() + ".png";
					if (!fi.exists()) {
						fi.mkdirs();
					}
					// The try-with-resources closes the stream on success and on failure; PNG is
					// lossless, so the quality argument of 100 has no effect.
					try (FileOutputStream fos = new FileOutputStream(path)) {
						drawView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, fos);
						Toast toast = Toast.makeText(getApplicationContext(), "保存至:" + path, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.TOP, 0, 20);
						toast.show();
					} catch (Exception e) {
						// Removes any partial file left by a failed write.
						new File(path).delete();
						Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "检查存储！", Toast.LENGTH_SHORT).show();
				}				
				// Returns true without calling the superclass, unlike the other items.
				return ret;
			
			case 2:
				// Each of these three items runs its task on a new thread, so the work happens off
				// the UI thread.
				new Thread(new AdminShowDingTask(activityRef)).start();
				break;
				
			case 3:
				new Thread(new AdminCaiTask(activityRef)).start();
				break;
			
			case 4:
				new Thread(new AdminDeleteTask(activityRef)).start();
				break;
				
			case android.R.id.home:
				running = false;
				drawView.recycle();
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
				
			default:
				break;
		}
		
		ret = super.onOptionsItemSelected(item);
		return ret;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
