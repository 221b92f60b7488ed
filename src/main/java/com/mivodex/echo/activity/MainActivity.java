/*
 * Runs the drawing screen: it sets up a grey round-capped stroke paint for the DrawView, width
 * buttons that repeat while held, an eraser toggle, a share action behind a confirm dialog, an
 * options menu and an ad slot. Holding the width buttons sets `touching` and queues a
 * RepeatClickTask on the single-thread executor, while onTouch and onDestroy clear the flag. The
 * static DataPrefetcher.clearOnReturn is shared with other screens: onCreate and onRestart reset
 * it, and onRestart first clears the canvas if it was set. The ad SDK is set up in onCreate and
 * must exist before onActivityResult hands results to it.
 */
package com.mivodex.echo.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.telnenor.mobile.sdk.MmuSDK;
import com.telnenor.mobile.sdk.config.InsertController;
import com.telnenor.mobile.sdk.config.InsertProperties;
import com.telnenor.mobile.sdk.config.MmuSDKFactory;
import com.mivodex.echo.DataPrefetcher;
import com.mivodex.echo.DrawView;
import com.mivodex.echo.R;
import com.mivodex.echo.util.ApiConfig;
import com.mivodex.echo.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
	/**
	 * Holds the width settings changed by the inc and dec buttons; onCreate sets a fine width of
	 * 58 and a coarse width of 8 and turns the fine one off.
	 */
	final DrawController drawController = new DrawController(this);
	DrawView drawView;
	Paint paint;
	MainActivity self;
	TextView countText;
	
	
	private long lastBackPressTime;
	ProgressDialog progressDialog;
	InsertController<?> adController;
	private InsertProperties adProperties;
	private MmuSDK mmuSdk;
	
	/**
	 * Written on the UI thread by onTouch and onDestroy and read by RepeatClickTask on the
	 * executor thread, so it is volatile to make each write visible there without locking.
	 */
	volatile boolean touching = false;
	
	//ad
	final String adSlotId = "65257";
	/**
	 * Built once, when the class loads, from ApiConfig.serverUrl.
	 */
	final static String commitUrl = ApiConfig.serverUrl+"/api/v1/commit";
	ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

	Handler handler = new MainHandler(this);
	/**
	 * With a single thread, repeat tasks from quick successive presses run one after another
	 * rather than side by side.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * The SDK is set up before the properties are attached, and the controller is read only after
	 * attach and after both listeners are set; mmuSdk is kept because onActivityResult uses it.
	 */
	private void initAds(final ViewGroup layout, final String slotId) {
		mmuSdk = MmuSDKFactory.getMmuSDK();
		mmuSdk.accountServiceInit(this);
		mmuSdk.init(getApplication());
		
		adProperties = new InsertProperties(slotId, layout);
		
		mmuSdk.attach(adProperties);
		adProperties.setClickCallBackListener(new AdClickListener(this));
		adProperties.setOnStateChangeCallBackListener(new AdStateListener(this));
		adController = adProperties.getMmuController();
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		drawView = (DrawView) findViewById(R.id.draw);
		self = this;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(0xFF888888);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(8f);
		paint.setXfermode(null);
		paint.setAlpha(0xff);
		
		
		// The count label below starts at "8", which matches the coarse width of 8 that is in use
		// at start.
		drawController.setFineWidth(58);
		drawController.setCoarseWidth(8f);
		
		drawController.setUseFine(false);
		
		ToggleButton tb = (ToggleButton) findViewById(R.id.eraser);
		tb.setOnCheckedChangeListener(new PaintModeListener(this));
		com.umeng.update.c.a(this);
		drawView.init(this, paint);
		
		Button dec = (Button) findViewById(R.id.dec_but);
		Button inc = (Button) findViewById(R.id.inc_but);
		
	
		dec.setOnClickListener(this);
		inc.setOnClickListener(this);
		dec.setOnTouchListener(this);
		inc.setOnTouchListener(this);
		
		Button share = (Button) findViewById(R.id.share_but);
		share.setOnClickListener(this);
		
		countText = (TextView)findViewById(R.id.text);
		countText.setText("8");
		// Resets the flag so that a value left by an earlier screen cannot clear this new canvas
		// on its first restart.
		DataPrefetcher.clearOnReturn = false;
		
		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_dark_transparent));
		}
		
		disablePermanentMenuKey();
		
		final ViewGroup adPlace = (ViewGroup)findViewById(R.id.insertAds);
		// Runs last because it needs the insertAds view from the layout set above.
		initAds(adPlace, this.adSlotId);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_but:
			// Prefetch starts while the confirm dialog is still open, so ranking data can load
			// whether the user confirms or cancels.
			AlertDialog.Builder builder = new AlertDialog.Builder(self);
			builder.setMessage("\n确定交换?\n");
			builder.setPositiveButton("确认", new SubmitClickListener(this));
			builder.setNegativeButton("取消", new CancelDialogListener(this));
			builder.create().show();
			DataPrefetcher.prefetch();
			break;
		case R.id.inc_but:
			drawController.increaseWidth();
			break;
		case R.id.dec_but:
			drawController.decreaseWidth();
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The numeric ids are the cases in onOptionsItemSelected, so an id changed here must also
		// be changed there.
		MenuItem item1 = menu.add(0, 1, 0, "浏览");
		MenuItem item2 = menu.add(0, 2, 0, "保存");
		MenuItem item3 = menu.add(0, 3, 0, "清除");
		MenuItem item5 = menu.add(0, 5, 0, "关于™");
		MenuItem item4 = menu.add(0, 4, 0, "排行榜");
		item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		item3.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		item5.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		// The ranking item stays in the action bar; the others go to the overflow menu.
		item4.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	/**
	 * Returns false, so the touch event still reaches the view's normal handling and a tap clicks.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if((view.getId() == R.id.dec_but || view.getId() == R.id.inc_but)  
				&& (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)){
			touching = false;
		}
		if((view.getId() == R.id.dec_but || view.getId() == R.id.inc_but) 
				&& event.getAction() == MotionEvent.ACTION_DOWN){
			// The flag is set to true before the task is queued, so the RepeatClickTask sees it set
			// when it starts.
			touching = true;
			executor.execute(new RepeatClickTask(this, view));
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The ad SDK sees each result first, and only results it does not handle go to the
		// superclass.
		if(!this.mmuSdk.accountServiceHandleResult(requestCode, resultCode, data, this))
		{
			super.onActivityResult(requestCode,
					resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Exit needs two presses within 2000 ms. A press at t=0 shows the toast and records
			// the time, a press at t=1500 finishes, and a press at t=2500 shows the toast again
			// and starts a new window. Because lastBackPressTime starts at 0, the first press
			// always shows the toast.
			if(System.currentTimeMillis() - lastBackPressTime > 2000){
				Toast.makeText(this, "再次返回退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			}else{
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu action first puts the paint back to a plain, fully opaque stroke.
		paint.setXfermode(null);
		paint.setAlpha(0xff);
		switch (item.getItemId()) {
		case 1:
			Intent intent = new Intent(self, GalleryListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			return true;
		case 2:
			String sdStatus = Environment.getExternalStorageState();
			
			if(sdStatus.equals( Environment.MEDIA_MOUNTED )){
				try {
					// An empty "d" array in the drawing data stops the save with a toast. A
					// JSONException here is ignored and the save goes ahead.
					if(((JSONArray)drawView.drawData.get("d")).length() == 0){
						String msg = "没图不能保存哦！";
						UiUtil.showToast(this, msg, Toast.LENGTH_SHORT);
						break;
					}
				} catch (JSONException e) {
				}
				String spath = "/com.mivodex/";
				File sd = new File(Environment.getExternalStorageDirectory() + spath);
				String msg = "保存中...";
				UiUtil.showToast(this, msg, Toast.LENGTH_SHORT);
				
				// Gives, for example, <external storage>/com.mivodex/9527_my_<millis>.png, and the
				// millisecond time keeps names from colliding between saves.
				String path = sd.getPath()+"/9527_my_"+System.currentTimeMillis() +".png";
				if (!sd.exists()) {  
					sd.mkdirs();  
				}
				
				// Try-with-resources closes the stream. On any failure the partly written file is
				// deleted and a failure toast is shown.
				try (FileOutputStream fos = new FileOutputStream(path)) {
					drawView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, fos);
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
				UiUtil.showToast(this, msg, Toast.LENGTH_SHORT);
			}
			return true;
		case 3:
			// invalidate forces a redraw so the cleared canvas shows at once.
			drawView.clear();
			drawView.invalidate();
			return true;
		case 4:
			Intent intent4 = new Intent(self, TopActivity.class);
			startActivity(intent4);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			
			return true;
		case 5:
			Intent intent5 = new Intent(self, AboutActivity.class);
			startActivity(intent5);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	
	@Override
	protected void onRestart() {

		super.onRestart();
		// ShowActivity sets this flag when the user leaves it, so coming back from a playback
		// starts a fresh canvas. Resetting the flag afterwards makes the clear happen only once.
		if(DataPrefetcher.clearOnReturn){
			String msg = "再画一副吧";
			UiUtil.showToast(this, msg, Toast.LENGTH_LONG);	
			drawView.clear();
			drawView.invalidate();
		}
		DataPrefetcher.clearOnReturn = false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		return true;
	}
	
	/**
	 * The cast truncates toward zero, so 8.9f shows "8" and -0.5f shows "0".
	 */
	public static void setIntText(TextView tv, float count){
		tv.setText(String.valueOf((int)count));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the "Main" analytics page, paired with onPageStart in onResume.
		MobclickAgent.onPageEnd("Main");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Main");
		MobclickAgent.onResume(this);
	}

	/**
	 * Ends a repeat still held and lets both executors' threads end; a cooldown already scheduled
	 * still runs.
	 */
	@Override
	protected void onDestroy() {
		touching = false;
		scheduler.shutdown();
		executor.shutdown();
		super.onDestroy();
	}
	
	/**
	 * Uses reflection to set the private sHasPermanentMenuKey field of ViewConfiguration to false
	 * on this context's instance. Any exception, such as the field not existing, is printed and
	 * ignored, and the platform default is kept.
	 */
	private void disablePermanentMenuKey() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
