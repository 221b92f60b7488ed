/*
 * Requests /api/v1/top/1 with a fresh timestamp and its signature, then stores the reply's "data"
 * field under key "1" in DataPrefetcher.store.
 */
package com.mivodex.echo;

import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.util.ApiConfig;

import java.util.Date;

final class Top1Fetcher implements Runnable {
	@Override
	public void run() {
		JSONObject data = null;
		try {
			final String ts = String.valueOf(new Date().getTime());
			final String sign = String.valueOf(SignHelper.sign(9527 + ts));
			data = HttpApi.get(ApiConfig.serverUrl + "/api/v1/top/1?ts="
					+ ts + "&sign=" + sign, JSONObject.class, new String[0]);
		} catch (final Exception e) {
		} finally {
			// Failures are swallowed and leave the key absent, so a later prefetch retries it.
			if (data != null) {
				synchronized (DataPrefetcher.lock) {
					DataPrefetcher.store.put("1", data.get("data"));
				}
			}
		}
	}
}
