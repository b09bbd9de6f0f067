package com.garrinex.buyermob;

/**
 * Permission name constants; both strings embed the com.garrinex.buyermob package name.
 */
public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.garrinex.buyermob.permission.C2D_MESSAGE";
		public static final String buyermob = "getui.permission.GetuiService.com.garrinex.buyermob";
	}
}
