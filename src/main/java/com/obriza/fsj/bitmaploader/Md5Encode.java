/*
 * Turns a string into its MD5 digest in hex.
 */
package com.obriza.fsj.bitmaploader;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Encode {
	/**
	 * 32 lowercase hex characters of the UTF-8 text's MD5 (the cache-file naming LoaderImpl also
	 * uses), or null if MD5 or UTF-8 is unavailable.
	 */
	public static String getMD5Str(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xFF makes the byte non-negative, so %02x always gives two digits; for
				// example -1 becomes "ff" and 5 becomes "05".
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
