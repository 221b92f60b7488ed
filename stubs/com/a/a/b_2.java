package com.a.a;

import java.util.ArrayList;

/**
 * Stand-in for the obfuscated JSON library's array type: a list of a parsed JSON array.
 */
public class b_2 extends ArrayList<Object> {

	public Object b(int index) {
		return get(index);
	}

	@Override
	public String toString() {
		return a_2.GSON.toJson(this);
	}
}
