/*
 * Shows three ranking lists on a ViewPager with a tab row, a sliding cursor image and a banner ad.
 * Each list is built from DataPrefetcher.store: key "1" fills page 0, "7" fills page 1 and "30"
 * fills page 2. initPages builds adapters for whatever is stored at that moment, and loadRankLists
 * builds only those still missing, so it can be called again later. Tapping a list item shows a
 * progress dialog and runs a RankItemRunnable on a new thread.
 */
package com.mivodex.echo.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.telnenor.mobile.sdk.MmuSDK;
import com.telnenor.mobile.sdk.config.BannerController;
import com.telnenor.mobile.sdk.config.BannerProperties;
import com.telnenor.mobile.sdk.config.MmuSDKFactory;
import com.mivodex.echo.DataPrefetcher;
import com.mivodex.echo.R;
import com.mivodex.echo.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopActivity extends Activity implements AdapterView.OnItemClickListener{
	ViewPager pager;
	ProgressDialog loadingDialog;
	private List<View> pageViews;
	ImageView cursorView;
	/**
	 * The left margin that centres the cursor image within one third of the screen width, worked
	 * out in initCursor.
	 */
	int cursorOffset = 0;
	int pageIndex = 0;
	private TextView tab1, tab2, tab3;
	ListView rankList1 = null;
	ListView rankList2 = null;
	ListView rankList3 = null;
	RankAdapter adapter1 = null;
	RankAdapter adapter2 = null;
	RankAdapter adapter3 = null;
	int cursorWidth;
	TopActivity self;
	
	private BannerProperties bannerProperties;
	private BannerController<?> bannerController;
	private MmuSDK mmuSdk;

	Handler handler = new TopHandler(this);
	
	/**
	 * Follows the same order as the ad setup on the drawing screen: init the SDK, attach the
	 * properties, set the listeners, then read the controller. mmuSdk is kept for
	 * onActivityResult.
	 */
	private void initBanner(ViewGroup banner, String slotId){
		mmuSdk = MmuSDKFactory.getMmuSDK();
		mmuSdk.accountServiceInit(this);
		mmuSdk.init(getApplication());
		
		bannerProperties = new BannerProperties(slotId, banner);
		mmuSdk.attach(bannerProperties);
		bannerProperties.setClickCallBackListener(new BannerClickListener(this));
		bannerProperties.setOnStateChangeCallBackListener(new BannerStateListener(this));
		this.bannerController = bannerProperties.getMmuController();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top);
		final ActionBar ab = getActionBar();
		if (ab != null) {
			// Show the Up button in the action bar.
			ab.setDisplayHomeAsUpEnabled(true);
			
			ab.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_dark_transparent));
			ab.setTitle("绘画 Top10");
		}
		
		
		self = this;
		
		// These need the layout set above; initPages also reads the store, so it uses only the
		// data present before the prefetch call that follows.
		initCursor();
		bindTabs();
		initPages();
		DataPrefetcher.prefetch();
		
		ViewGroup banner = (ViewGroup)findViewById(R.id.bannerTop);
		initBanner(banner, "65258");
		// The banner loads only when the SDK returned a controller.
		if(bannerController != null){
			bannerController.load();
		}
	}
	

	@Override
	public void onBackPressed() {
		// The banner gets the back press first, and the activity handles it only when the banner
		// returns false or when there is no banner.
		if(bannerController != null)
		{
			if(!bannerController.onBackPressed())
			{
				super.onBackPressed();
			}
		}
		else
		{
			super.onBackPressed();
		}
	}

	private void initCursor() {
		cursorView = (ImageView) findViewById(R.id.cursor);
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.bar)
				.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division centres the bar within one third of the screen: a width of 1080 and a
		// bar 120 wide give (360 - 120) / 2 = 120.
		cursorOffset = (dm.widthPixels/3 - cursorWidth)/2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorView.setImageMatrix(matrix);
		
		
	}

	private void bindTabs() {
		tab1 = (TextView) findViewById(R.id.text1);
		tab2 = (TextView) findViewById(R.id.text2);
		tab3 = (TextView) findViewById(R.id.text3);
		// Tab indexes 0 to 2 match the page order built in initPages.
		tab1.setOnClickListener(new TabClickListener(this, 0));
		tab2.setOnClickListener(new TabClickListener(this, 1));
		tab3.setOnClickListener(new TabClickListener(this, 2));
		
	}

	
	
	private void initPages() {
		pager = (ViewPager)findViewById(R.id.vPager);
		pageViews = new ArrayList<View>();
		LayoutInflater lf = getLayoutInflater();
		// The order of these add calls sets page indexes 0, 1 and 2, which the list lookups below
		// depend on.
		pageViews.add(lf.inflate(R.layout.lay1, null));
		pageViews.add(lf.inflate(R.layout.lay2, null));
		pageViews.add(lf.inflate(R.layout.lay3, null));
		TopPagerAdapter pageAdapter = new TopPagerAdapter(this, pageViews);
		pager.setAdapter(pageAdapter);
		pager.setCurrentItem(0);
		pager.invalidate();
		pager.setOnPageChangeListener(new TopPageChangeListener(this));
		// Copies each JSON element into a plain list, because RankAdapter takes a List.
		if(DataPrefetcher.store.get("1") != null){
			JSONArray top1 = (JSONArray)DataPrefetcher.store.get("1");
			List data = new ArrayList();	
			for(int i = 0; i < top1.size(); i++){
				data.add(top1.get(i));
			}
			adapter1 = new RankAdapter(this, data, R.layout.rank_list1);
			rankList1 = (ListView) pageViews.get(0).findViewById(R.id.rank1);
			rankList1.setAdapter(adapter1);
			rankList1.setDivider(null);
			rankList1.setOnItemClickListener(this);
			adapter1.notifyDataSetChanged();
		}
		if(DataPrefetcher.store.get("7") != null){
			JSONArray top7 = (JSONArray)DataPrefetcher.store.get("7");
			List data = new ArrayList();	
			for(int i = 0; i < top7.size(); i++){
				data.add(top7.get(i));
			}
			adapter2 = new RankAdapter(this, data, R.layout.rank_list2);
			rankList2 = (ListView) pageViews.get(1).findViewById(R.id.rank2);
			rankList2.setAdapter(adapter2);
			rankList2.setDivider(null);
			rankList2.setOnItemClickListener(this);
			adapter2.notifyDataSetChanged();
		}
		if(DataPrefetcher.store.get("30") != null){
			JSONArray top30 = (JSONArray)DataPrefetcher.store.get("30");
			List data = new ArrayList();	
			for(int i = 0; i < top30.size(); i++){
				data.add(top30.get(i));
			}
			adapter3 = new RankAdapter(this, data, R.layout.rank_list3);
			rankList3 = (ListView) pageViews.get(2).findViewById(R.id.rank3);
			rankList3.setAdapter(adapter3);
			rankList3.setDivider(null);
			rankList3.setOnItemClickListener(this);
			adapter3.notifyDataSetChanged();
		}
		// Right after the blocks above, every stored key already has an adapter, so this call adds
		// a list only if the store changed in between.
		loadRankLists();
	}
	
	final void loadRankLists(){
		// The adapter1 == null check keeps a list that is already built from being replaced, so
		// repeated calls are harmless.
		if(DataPrefetcher.store.get("1") != null && adapter1 == null){
			JSONArray top1 = (JSONArray)DataPrefetcher.store.get("1");
			List data = new ArrayList();	
			for(int i = 0; i < top1.size(); i++){
				data.add(top1.get(i));
			}
			adapter1 = new RankAdapter(self, data, R.layout.rank_list1);
			rankList1 = (ListView) pageViews.get(0).findViewById(R.id.rank1);
			rankList1.setAdapter(adapter1);
			rankList1.setDivider(null);
			rankList1.setOnItemClickListener(self);
			adapter1.notifyDataSetChanged();
		}
		if(DataPrefetcher.store.get("7") != null && adapter2 == null){
			JSONArray top7 = (JSONArray)DataPrefetcher.store.get("7");
			List data = new ArrayList();	
			for(int i = 0; i < top7.size(); i++){
				data.add(top7.get(i));
			}
			adapter2 = new RankAdapter(self, data, R.layout.rank_list2);
			rankList2 = (ListView) pageViews.get(1).findViewById(R.id.rank2);
			rankList2.setAdapter(adapter2);
			rankList2.setDivider(null);
			rankList2.setOnItemClickListener(self);
			adapter2.notifyDataSetChanged();
		}
		if(DataPrefetcher.store.get("30") != null && adapter3 == null){
			JSONArray top30 = (JSONArray)DataPrefetcher.store.get("30");
			List data = new ArrayList();	
			for(int i = 0; i < top30.size(); i++){
				data.add(top30.get(i));
			}
			adapter3 = new RankAdapter(self, data, R.layout.rank_list3);
			rankList3 = (ListView) pageViews.get(2).findViewById(R.id.rank3);
			rankList3.setAdapter(adapter3);
			rankList3.setDivider(null);
			rankList3.setOnItemClickListener(self);
			adapter3.notifyDataSetChanged();
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// mmuSdk is set in initBanner during onCreate; the SDK handles each result first and
		// passes on the rest.
		if(!this.mmuSdk.accountServiceHandleResult(requestCode, resultCode, data, this))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The dialog is kept in a field so it can still be reached after the loading thread
		// starts.
		this.loadingDialog = UiUtil.showProgress(self, "正在加载，请稍后...");
		Thread thread = new Thread(new RankItemRunnable(this, parent, position));
		thread.start();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sends the back key through onBackPressed so the banner can consume it first, then
			// sets the slide-out animation.
			onBackPressed();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up finishes directly and does not give the banner a chance to consume it.
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Top");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Top");
		MobclickAgent.onResume(this);
	}
	
	
}
