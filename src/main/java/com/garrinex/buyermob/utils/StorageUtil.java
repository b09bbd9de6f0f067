package com.garrinex.buyermob.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the app on the external storage, one per kind of file, under "garrinex".
 */
public class StorageUtil {

	public enum Type {
		image
	}

	/**
	 * Path of the folder for the type, ending with a separator, e.g.
	 * "/storage/emulated/0/garrinex/image/". The folder may not exist yet.
	 */
	public static String GetStorePath(Type type) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "garrinex" + File.separator + type.name() + File.separator;
	}
}
