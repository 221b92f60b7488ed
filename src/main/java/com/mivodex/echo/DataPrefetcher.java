/*
 * Holds data fetched in the background. prefetch starts a fetch for each of the keys "1", "7" and
 * "30" that store does not yet hold, and the fetchers write their results into store while
 * synchronised on lock.
 */
package com.mivodex.echo;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

public class DataPrefetcher {

	public static ConcurrentHashMap cache = new ConcurrentHashMap();

	public static boolean exchangeAllowed = true;
	public static boolean clearOnReturn = false;

	public static JSONObject store = new JSONObject();

	public static Object lock = 1;

	public static void prefetch() {
		if (store.get("1") == null)
			new Thread(new Top1Fetcher()).start();
		if (store.get("7") == null)
			new Thread(new Top7Starter()).start();
		if (store.get("30") == null)
			new Thread(new Top30Starter()).start();
	}
}
