package com.a.a;

import java.util.LinkedHashMap;

/**
 * Stand-in for the obfuscated JSON library's object type: a map of a parsed JSON object, nested
 * objects as e_2, arrays as b_2. Parsing and writing are handed on to Gson through a_2.
 */
public class e_2 extends LinkedHashMap<String, Object> {

	/** Parses JSON text into e_2, b_2 or a plain value. */
	public static Object a(String text) {
		return a_2.parse(text);
	}

	public Object a(String key, Object value) {
		return put(key, value);
	}

	/** This object as JSON text. */
	public String a() {
		return a_2.GSON.toJson(this);
	}

	public e_2 c(String key) {
		return (e_2) get(key);
	}

	public b_2 d(String key) {
		return (b_2) get(key);
	}

	public int e(String key) {
		return ((Number) get(key)).intValue();
	}

	public int f(String key) {
		return ((Number) get(key)).intValue();
	}

	public long g(String key) {
		return ((Number) get(key)).longValue();
	}

	public String h(String key) {
		Object value = get(key);
		return value == null ? null : String.valueOf(value);
	}

	@Override
	public String toString() {
		return a();
	}
}
