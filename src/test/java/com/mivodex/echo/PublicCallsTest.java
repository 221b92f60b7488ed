/*
 * Exercises public helpers under Robolectric against the server at ApiConfig.serverUrl: HttpApi's
 * get and post, Start.buildDeviceInfo, and UiUtil's badge, toast and progress helpers. The failure
 * helper turns a thrown ApiException into one string, so tests can compare HttpApi's error shapes
 * directly. When the exception's cause is itself an ApiException, its message is appended after "
 * / ". Tests read ApiConfig.serverUrl and the telephony device id only after setUp has run.
 */
package com.mivodex.echo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.util.ApiConfig;
import com.mivodex.echo.util.UiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** HttpApi, Start.buildDeviceInfo and UiUtil. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublicCallsTest {

	@Before
	public void setUp() throws Exception {
		EchoTestSupport.setUp("public-device");
	}

	/**
	 * Runs the call and returns its ApiException message, plus " / " and the cause's message when
	 * that cause is also an ApiException. Any other exception propagates and errors the test. fail
	 * throws AssertionError, so the trailing return is never reached.
	 */
	static String failure(Runnable call) {
		try {
			call.run();
		} catch (ApiException e) {
			return e.getMessage() + (e.getCause() instanceof ApiException ? " / " + e.getCause().getMessage() : "");
		}
		fail("no ApiException");
		return null;
	}

	@Test
	public void postAndGetParseJsonAnswersIntoNestedObjects() {
		long id = EchoTestSupport.commitOtherPicture("public-other");
		// The answer is parsed into fastjson objects all the way down. "ex_id" must come back as a
		// Long, because assertEquals compares it with Long.valueOf(id) as objects.
		JSONObject info = HttpApi.get(ApiConfig.serverUrl + "/api/v1/info/" + id, JSONObject.class);
		JSONObject picture = info.getJSONObject("top_ex");
		assertEquals(Long.valueOf(id), picture.get("ex_id"));
		assertEquals(320, picture.getJSONObject("b").getIntValue("w"));
		JSONArray strokes = picture.getJSONArray("d");
		// The cast holds only if array elements are also built as JSONObject rather than plain
		// maps.
		assertEquals("10,10", ((JSONObject) strokes.get(0)).getString("_s"));
	}

	@Test
	public void failuresBecomeApiExceptions() {
		String url = ApiConfig.serverUrl;
		// An HTTP error gives "status=<code>,reason=<reason>", followed by ",content=<body>" when
		// the server sends a body. For an unknown path only the prefix is checked, because its
		// body is not fixed.
		assertEquals("status=404,reason=Not Found,content=no picture 1",
				failure(() -> HttpApi.get(url + "/api/v1/info/1", JSONObject.class)));
		assertTrue(failure(() -> HttpApi.get(url + "/api/v1/nothing", JSONObject.class)).startsWith("status=404,reason=Not Found"));
		// Nothing listens on port 1 of localhost, so the connection fails and becomes status 505
		// with reason IOException and no content.
		assertEquals("status=505,reason=IOException", failure(() -> HttpApi.get("http://127.0.0.1:1/api/v1/top/1", JSONObject.class)));
		// Posting "[]" to commit yields a 506 whose cause is the server's 400 reply; failure()
		// joins the two with " / ".
		assertTrue(failure(() -> HttpApi.post(url + "/api/v1/commit", "[]", JSONObject.class))
				.startsWith("status=506,reason=UnsupportedEncodingException(utf-8) / status=400,reason=Bad Request"));
	}

	@Test
	public void deviceInfoFallsBackFromImeiToMac() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With the device id that setUp provides, device_id is expected to equal "public-device".
		JSONObject info = JSON.parseObject(Start.buildDeviceInfo(app));
		assertEquals("public-device", info.getString("device_id"));
		// Emptying the telephony device id forces the fallback, so device_id must then equal the
		// non-empty "mac" field.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("");
		info = JSON.parseObject(Start.buildDeviceInfo(app));
		assertFalse(info.getString("mac").isEmpty());
		assertEquals(info.getString("mac"), info.getString("device_id"));
	}

	@Test
	public void uiUtilDrawsBadgesShowsToastsAndProgress() {
		Bitmap first = UiUtil.createBadgeBitmap("1", 1);
		// The top-left corner is fully transparent (0). Pixel (64,4) differs between type 1 and
		// type 4, so the type changes what is drawn.
		assertEquals(0, first.getPixel(0, 0));
		assertNotEquals(first.getPixel(64, 4), UiUtil.createBadgeBitmap("4", 4).getPixel(64, 4));
		try {
			// Type 5 throws ArrayIndexOutOfBoundsException, so the type indexes an array that has
			// no slot for 5.
			UiUtil.createBadgeBitmap("5", 5);
			fail("type 5");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each toast is checked twice: its text through EchoTestSupport.lastToast, and its
		// duration or gravity through ShadowToast.
		UiUtil.showToast(activity, "一", Toast.LENGTH_LONG);
		assertEquals("一", EchoTestSupport.lastToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		UiUtil.showGravityToast(activity, "二", Gravity.TOP, Toast.LENGTH_SHORT);
		assertEquals("二", EchoTestSupport.lastToast());
		assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());

		// The dialog is already showing when returned, and it is not cancelable, so the back key
		// cannot dismiss it.
		ProgressDialog progress = UiUtil.showProgress(activity, "三");
		assertTrue(progress.isShowing());
		assertFalse(shadowOf(progress).isCancelable());
	}
}
