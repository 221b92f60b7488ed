package com.a.a;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the obfuscated JSON library's entry point, handing the work on to Gson. Whole
 * numbers come back as Integer, or as Long past int range; other numbers as Double.
 */
public class a_2 {

	static final Gson GSON = new Gson();

	/** Parses a JSON object. */
	public static e_2 b(String text) {
		return (e_2) parse(text);
	}

	/** Parses JSON text into the given type; e_2 keeps the tree of e_2 and b_2. */
	public static <T> T a(String text, Class<T> type) {
		if (type.isAssignableFrom(e_2.class)) {
			return type.cast(parse(text));
		}
		return GSON.fromJson(text, type);
	}

	/** Parses a JSON array into a list of the given type. */
	public static <T> List<T> b(String text, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
			list.add(GSON.fromJson(element, type));
		}
		return list;
	}

	static Object parse(String text) {
		return wrap(JsonParser.parseString(text));
	}

	private static Object wrap(JsonElement element) {
		if (element.isJsonObject()) {
			e_2 object = new e_2();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				object.put(entry.getKey(), wrap(entry.getValue()));
			}
			return object;
		}
		if (element.isJsonArray()) {
			b_2 array = new b_2();
			for (JsonElement item : element.getAsJsonArray()) {
				array.add(wrap(item));
			}
			return array;
		}
		if (element.isJsonNull()) {
			return null;
		}
		JsonPrimitive value = element.getAsJsonPrimitive();
		if (value.isBoolean()) {
			return value.getAsBoolean();
		}
		if (value.isString()) {
			return value.getAsString();
		}
		BigDecimal number = value.getAsBigDecimal();
		try {
			long whole = number.longValueExact();
			return whole == (int) whole ? Integer.valueOf((int) whole) : Long.valueOf(whole);
		} catch (ArithmeticException e) {
			return number.doubleValue();
		}
	}
}
