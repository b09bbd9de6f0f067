package com.garrinex.buyermob.config;

import com.garrinex.buyermob.R;

/**
 * BuyerConfig Status some buyer application parameters
 * 
 */
public class BuyerConfig {

	// required application real-time logging
	public static final boolean DEFAULT_DEBUG = false;
	
	// language config en = English(default)
	public static final String DEFAULT_LANGUAGE = "en";
	
	// Turkish
	public static final String TURKISH = "tr";
	
	// database config
	public static final String DATABASE_USER_NAME = "_buyer.db";
	public static final String DATABASE_SHARE_NAME = "buyer.db";
	public static final int DATABASE_VERSION = 2;
	
	// quit config
	public static final int DIALOGS_QUIT_OK = R.string.ok;
	/**
	 * These hold generated resource ids, not text. Resolve them through a Context to get the
	 * strings.
	 */
	public static final int DIALOGS_QUIT_CANCEL = R.string.cancel;
	
}
