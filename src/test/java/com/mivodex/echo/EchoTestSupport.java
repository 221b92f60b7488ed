package com.mivodex.echo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.server.EchoServer;
import com.mivodex.echo.util.ApiConfig;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helpers: one stub server per test sandbox, the app's static state reset, waiting. */
public final class EchoTestSupport {
	static EchoServer server;

	/** Points the app at the stub server, resets the app's static state and sets this device. */
	public static void setUp(String deviceId) throws IOException {
		if (server == null) {
			server = new EchoServer(0);
		}
		ApiConfig.serverUrl = server.url();
		DataPrefetcher.cache.clear();
		DataPrefetcher.store = new JSONObject();
		DataPrefetcher.exchangeAllowed = true;
		DataPrefetcher.clearOnReturn = false;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
	}

	/** Stores a picture of one stroke from another device; returns its id. */
	public static long commitOtherPicture(String deviceId) {
		String picture = "{\"b\":{\"w\":320,\"h\":480,\"imei\":\"" + deviceId + "\"},\"d\":[{\"c\":-16776961,\"s\":9,"
				+ "\"_s\":\"10,10\",\"_m\":[\"60,80\",\"120,160\"],\"_u\":\"120,160\"}]}";
		JSONObject answer = HttpApi.post(ApiConfig.serverUrl + "/api/v1/commit", picture, JSONObject.class);
		return answer.getLongValue("id");
	}

	/** Runs the main looper until the condition holds, at most 10 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The text of the latest toast, a plain one or one of UiUtil's. */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		TextView tips = toast == null || toast.getView() == null ? null
				: (TextView) toast.getView().findViewById(R.id.txt_tips);
		return tips != null ? tips.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The picture as the server holds it now. */
	public static JSONObject storedPicture(long id) {
		return HttpApi.get(ApiConfig.serverUrl + "/api/v1/info/" + id, JSONObject.class).getJSONObject("top_ex");
	}

	/** Saves through the menu with storage mounted; returns the saved file's name. */
	public static String saveThroughMenu(Activity activity, int itemId) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(activity).clickMenuItem(itemId);
		return new File(Environment.getExternalStorageDirectory(), "com.mivodex").listFiles()[0].getName();
	}

	public static void pressBack(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
