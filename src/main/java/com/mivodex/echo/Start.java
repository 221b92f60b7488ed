/*
 * Splash screen. On creation it sets up analytics and update reminders as its comments note,
 * launches the data prefetch, initialises MmuSDK and registers seven activities with it. After 1.2
 * seconds it hands over to the main screen through StartDelayTask. buildDeviceInfo assembles the
 * device identifiers as a JSON string.
 */
package com.mivodex.echo;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;

import com.telnenor.mobile.sdk.config.MmuSDKFactory;
import com.mivodex.echo.activity.AboutActivity;
import com.mivodex.echo.activity.MainActivity;
import com.mivodex.echo.activity.ShowActivity;
import com.mivodex.echo.activity.TopActivity;
import com.mivodex.echo.activity.TopShowActivity;
import com.mivodex.echo.activity.ad.BannerActivity;
import com.mivodex.echo.activity.ad.InsertActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class Start extends Activity {

	/**
	 * The device id falls back in order: the telephony device id, then the Wi-Fi MAC address, then
	 * the secure Android id. The MAC is also stored on its own under "mac". Any failure, such as a
	 * missing service, yields null.
	 */
	public static String buildDeviceInfo(final Context context) {
		try {
			final JSONObject json = new JSONObject();
			String imei = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
			final String mac = ((WifiManager) context
					.getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(imei)) {
				imei = mac;
			}
			if (TextUtils.isEmpty(imei)) {
				imei = Settings.Secure
						.getString(context.getContentResolver(),
								Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", imei);
			return json.toString();
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.start);

		// 统计器
		com.umeng.a.b.c(this);

		// 数据预加载
		DataPrefetcher.prefetch();

		// 测试imei
		System.out.println(buildDeviceInfo(this));

		// 提醒更新
		com.umeng.update.c.a("65222");

		// 有更新就提醒
		com.umeng.update.c.b(true);

		MmuSDKFactory.getMmuSDK().init(getApplication());
		MmuSDKFactory.registerAcvitity(MainActivity.class);
		MmuSDKFactory.registerAcvitity(ShowActivity.class);
		MmuSDKFactory.registerAcvitity(TopShowActivity.class);
		MmuSDKFactory.registerAcvitity(TopActivity.class);
		MmuSDKFactory.registerAcvitity(AboutActivity.class);
		MmuSDKFactory.registerAcvitity(BannerActivity.class);
		MmuSDKFactory.registerAcvitity(InsertActivity.class);

		// The 1200 ms delay keeps the splash visible; the task then starts MainActivity and
		// finishes this screen.
		new Handler().postDelayed(new StartDelayTask(Start.this, this), 1200);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page end and pause are reported here, paired with the start and resume calls in
		// onResume.
		MobclickAgent.onPageEnd("Start");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Start");
		MobclickAgent.onResume(this);
	}

}
