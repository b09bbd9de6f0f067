package com.garrinex.libs.utils;

import java.security.MessageDigest;

/**
 * MD5 digest used to sign API requests.
 */
public class Md5GarriNex {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of the text; "" if hashing fails.
	 */
	public static String getMd5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				int v = b & 0xff;
				if (v < 0x10) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(v));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
