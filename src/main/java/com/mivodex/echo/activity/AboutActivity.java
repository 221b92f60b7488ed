/*
 * Shows the about screen: a profile label that opens a web page, an echo label with a hidden
 * tap-count dialog, and an action bar item that opens the same web page. onCreate wires both
 * labels to onClick, and onResume and onPause report the page to MobclickAgent analytics. Back and
 * the home arrow both finish with a left-to-right slide.
 */
package com.mivodex.echo.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivodex.echo.R;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends Activity implements View.OnClickListener {

	private static String[] taobaoUrls = new String[] {
		"http://r.m.taobao.com/m3?p=YOUR_TAOBAO_PID_1&c=1071",
		"http://r.m.taobao.com/m3?p=YOUR_TAOBAO_PID_2&c=1005",
		"http://r.m.taobao.com/m3?p=YOUR_TAOBAO_PID_3&c=1043",
		"http://r.m.taobao.com/m3?p=YOUR_TAOBAO_PID_4&c=1008",
		"http://r.m.taobao.com/m3?p=YOUR_TAOBAO_PID_5&c=1046",
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name pairs with onPageEnd in onPause so the analytics can measure time spent on
		// this screen.
		MobclickAgent.onPageStart("About");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("About");
		MobclickAgent.onPause(this);
	}
	
	AboutActivity activityRef;
	/**
	 * Start of the current two-second tap window, not the time of the latest tap; starting at 0
	 * makes the first tap always open a new window.
	 */
	long lastClickTime = 0;
	/**
	 * Counts taps that land inside a window and is never reset, so taps from separate windows add
	 * up.
	 */
	int clickCount = 0;
	/**
	 * Cleared when the dialog is shown, so it appears at most once per activity instance.
	 */
	boolean easterEggEnabled = true;
	private TextView echoView;
	
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.weibo) {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://weibo.com/exampleuser"));
			startActivity(i);
		}
		// Repeated quick taps on the echo label open a hidden input dialog once
		if(v.getId() == echoView.getId()) {
			long currentTimeMillis = System.currentTimeMillis();
			// A tap more than 2000 ms after the window start restarts the window without counting;
			// for example taps at 0, 300, 600, 900, 1200 and 1500 ms raise clickCount to 5, which
			// passes the check below on the sixth tap.
			if(currentTimeMillis - lastClickTime > 2 * 1000) {
				lastClickTime = currentTimeMillis;
			} else {
				clickCount++;
			}
			if(clickCount > 4 && easterEggEnabled) {
				easterEggEnabled = false;
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
				EditText editText = new EditText(this);
				// Input is capped at 20 characters.
				editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) } );
				// The dialog is not cancelable, so it closes only through one of its two buttons.
				alertBuilder
					.setTitle("偶的世界")
					.setCancelable(false)
					.setView(editText)
					.setMessage("小Echo")
					.setPositiveButton("保存", new AdminLoginListener(this, editText))
					.setNegativeButton("取消", new CancelClickListener(this));
				AlertDialog alert = alertBuilder.create();
				alert.show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// Must be assigned before any click arrives, since onClick compares against its id.
		echoView = (TextView) findViewById(R.id.echo);
		
		activityRef = this;
		TextView weibo = (TextView)findViewById(R.id.weibo);
		weibo.setOnClickListener(this);
		echoView.setOnClickListener(this);
		
		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_dark_transparent));
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 1 is matched in onOptionsItemSelected.
		MenuItem item = menu.add(0, 1, 0, "微博™");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Called right after finish so the slide replaces the default exit animation.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1: {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse("http://weibo.com/exampleuser"));
				startActivity(i);
				// The zoom transition applies to the activity launch just started.
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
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
}
