/*
 * Plays a drawing back in a full-screen ShowView: onCreate builds a red 12-px round stroke paint
 * and starts a DrawThread with the screen height and width. Leaving the screen by the back key or
 * Up clears `running`, sets DataPrefetcher.clearOnReturn so the drawing screen clears its canvas
 * on restart, releases the view and finishes. The menu saves the current view bitmap as a PNG and
 * sends a like or dislike on a new thread, and alreadyVoted blocks both votes once it is true.
 */
package com.mivodex.echo.activity;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.mivodex.echo.DataPrefetcher;
import com.mivodex.echo.R;
import com.mivodex.echo.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

public class ShowActivity extends BaseActivity{
	long timestamp = 0;
	ShowView showView;
	Paint paint;
	/**
	 * Checked before either vote thread is started; while it is true, both vote items only show a
	 * toast.
	 */
	boolean alreadyVoted = false;
	
	boolean running = true;
	
	Handler handler = new ShowHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showView = new ShowView(this, this);
		setContentView(showView);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(0xffff0000);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(12);
		
		// Marks playback as active before the draw thread is started below.
		running = true;
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		ActionBar ab = getActionBar();
		
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_dark_transparent));
		}

		String msg = "开始绘制...";
		UiUtil.showToast(this, msg, Toast.LENGTH_SHORT);
		// The constructor takes height before width, so swapping the arguments swaps the
		// dimensions the thread receives.
		new Thread(new DrawThread(this, height, width)).start();
	}
	
	int likeCount = 0;
	int dislikeCount = 0;
	
	
	
	


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// Menu.FIRST is the save id, and the vote ids follow it at +1 and +2 to match the cases in
		// onOptionsItemSelected; the shortcut is '1' on numeric keypads and 's' on alphabetic
		// ones.
		MenuItem save = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "保存");
		save.setShortcut('1', 's');
		menu.add(Menu.NONE, Menu.FIRST+1, Menu.NONE, "赞");
		menu.add(Menu.NONE, Menu.FIRST+2, Menu.NONE, "踩");
		
		// Indices 1 and 2 are the like and dislike items, because they were added after save.
		// Reordering the add calls changes which items become always-visible.
		MenuItem item1 = menu.getItem(1);
		MenuItem item2 = menu.getItem(2);
		
		item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		// Kept in a field so code outside this callback can reach the menu items.
		this.menu = menu;
		return true;
	}
	
	Menu menu;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key is always consumed here, and every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// running is cleared before the view is released. clearOnReturn makes MainActivity
			// clear its canvas when it restarts.
			this.running = false;
			
			DataPrefetcher.clearOnReturn = true;
            
            showView.release();
            
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		paint.setXfermode(null);
		paint.setAlpha(0xff);
		switch (item.getItemId()) {
		// Does the same steps, in the same order, as the back key in onKeyDown.
		case android.R.id.home:
			this.running = false;
			DataPrefetcher.clearOnReturn = true;
            
            showView.release();
            
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;

		case Menu.FIRST:
			String sdStatus = Environment.getExternalStorageState();
			if(sdStatus.equals( Environment.MEDIA_MOUNTED )){
				String spath = "/com.mivodex/";
				File sd = new File(Environment.getExternalStorageDirectory() + spath);
				String msg = "保存中...";
				UiUtil.showToast(this, msg, Toast.LENGTH_SHORT);
				
				// The "_other_" part keeps saved playbacks apart from the user's own "_my_"
				// drawings, which go to the same folder.
				String path = sd.getPath()+"/9527_other_"+System.currentTimeMillis() +".png";
				if (!sd.exists()) {  
					sd.mkdirs();  
				}
				
				try (FileOutputStream fos = new FileOutputStream(path)) {
					showView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, fos);
					Toast toast = Toast.makeText(getApplicationContext(), "保存至:"+path,
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.TOP, 0, 20);
					toast.show();

				}catch (Exception e) {
					new File(path).delete();
					Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
				}
			}else{
				String msg = "检查存储！";
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
			return true;
		case Menu.FIRST + 1:
			// A single flag covers both like and dislike, so a user gets one vote in total, of either
			// kind.
			if(alreadyVoted){
				UiUtil.showToast(this, "你已经赞/踩过", Toast.LENGTH_SHORT);
			}else{
				new Thread(new LikeRunnable(this)).start();
			}
			break;
		case Menu.FIRST + 2:
			if(alreadyVoted){
				UiUtil.showToast(this, "你已经赞/踩过", Toast.LENGTH_SHORT);
			}else{
				new Thread(new DislikeRunnable(this)).start();
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Home and both vote cases break out to here and still pass the item to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Show");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Show");
		MobclickAgent.onResume(this);
	}
}
