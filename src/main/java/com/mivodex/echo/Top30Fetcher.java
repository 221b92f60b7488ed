/*
 * Requests /api/v1/top/30 with a fresh timestamp and its signature, then stores the reply's "data"
 * field under "30" in DataPrefetcher.store.
 */
package com.mivodex.echo;

import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.util.ApiConfig;

import java.util.Date;

class Top30Fetcher implements Runnable {
	final Top30Starter starter;

	Top30Fetcher(final Top30Starter starter) {
		this.starter = starter;
	}

	@Override
	public void run() {
		JSONObject data = null;
		try {
			final String ts = String.valueOf(new Date().getTime());
			final String sign = String.valueOf(SignHelper.sign(9527 + ts));
			data = HttpApi.get(ApiConfig.serverUrl
					+ "/api/v1/top/30?ts=" + ts + "&sign=" + sign, JSONObject.class,
					new String[0]);
		} catch (final Exception e) {
		} finally {
			// Any failure leaves data null and the key absent, so a later prefetch call requests
			// it again.
			if (data != null) {
				synchronized (DataPrefetcher.lock) {
					DataPrefetcher.store.put("30", data.get("data"));
				}
			}
		}
	}
}
