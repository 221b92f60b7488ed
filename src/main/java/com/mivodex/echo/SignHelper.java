package com.mivodex.echo;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a request: the lower-case hex MD5 of the salted timestamp that the caller passes in.
 */
public class SignHelper {

	public static String sign(final String text) throws IOException {
		try {
			final byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes("UTF-8"));
			final StringBuilder hex = new StringBuilder();
			for (final byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (final NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
