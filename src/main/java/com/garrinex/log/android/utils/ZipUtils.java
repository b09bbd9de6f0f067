package com.garrinex.log.android.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compression of the upload body.
 */
public class ZipUtils {

	/**
	 * Gzips the UTF-8 bytes of the text and returns them Base64 encoded (no line breaks), or null
	 * when the text is null or compression fails.
	 */
	public static String gzip(String text) {
		if (text == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(text.getBytes("UTF-8"));
			gzip.close();
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
