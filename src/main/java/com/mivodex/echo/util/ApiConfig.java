/*
 * Holds the base server URL in a public, mutable static field.
 */
package com.mivodex.echo.util;

public class ApiConfig {
	public static String serverUrl = "http://203.0.113.10:9527";
}
