/*
 * Declares error codes as public static String fields, each holding the same text as its name
 * after "err_", mostly "0x" strings grouped by feature under short comments. Because the fields
 * are not final, they are not compile-time constants: code that reads them gets the current field
 * value at run time instead of a copy inlined at compile time.
 */
package com.garrinex.buyermob;

public class ErrorCode {
	/**
	 * Codes are plain strings, so matching a server code needs String equality, not a numeric
	 * comparison; "0x0010" here is just text, and "0x10" would not match it.
	 */
	public static String err_0x0000 = "0x0000";
	public static String err_0x0001 = "0x0001";
	public static String err_0x0002 = "0x0002";
	public static String err_0x0003 = "0x0003";
	public static String err_0x0004 = "0x0004";
	public static String err_0x0005 = "0x0005";
	public static String err_0x0006 = "0x0006";
	public static String err_0x0007 = "0x0007";
	public static String err_0x0008 = "0x0008";
	public static String err_0x0009 = "0x0009";

	/**
	 * After 0x0009 the next code is 0x0010; no code from 0x000A to 0x000F is declared.
	 */
	public static String err_0x0010 = "0x0010";
	public static String err_0x0011 = "0x0011";
	public static String err_0x0012 = "0x0012";
	public static String err_0x0013 = "0x0013";
	public static String err_0x0014 = "0x0014";
	public static String err_0x0015 = "0x0015";
	public static String err_0x0016 = "0x0016";
	public static String err_0x0017 = "0x0017";

	/**
	 * The 0x1000 block runs from 0x1000 through 0x1009 with no gaps.
	 */
	public static String err_0x1000 = "0x1000";
	public static String err_0x1001 = "0x1001";
	public static String err_0x1002 = "0x1002";
	public static String err_0x1003 = "0x1003";
	public static String err_0x1004 = "0x1004";
	public static String err_0x1005 = "0x1005";
	public static String err_0x1006 = "0x1006";
	public static String err_0x1007 = "0x1007";
	public static String err_0x1008 = "0x1008";
	public static String err_0x1009 = "0x1009";

	//register
	public static String err_0x2001 = "0x2001";
	public static String err_0x2002 = "0x2002";

	//login
	public static String err_0x3001 = "0x3001";
	public static String err_0x3002 = "0x3002";

	//password
	public static String err_0x4001 = "0x4001";
	public static String err_0x4002 = "0x4002";

	//payment
	public static String err_0x5001 = "0x5001";
	public static String err_0x5002 = "0x5002";

	//logistics
	public static String err_0x6001 = "0x6001";
	public static String err_0x6002 = "0x6002";
	/**
	 * The logistics group holds three codes; the groups above it hold two each.
	 */
	public static String err_0x6003 = "0x6003";


	//important
	public static String err_0x7001 = "0x7001";
	public static String err_0x7002 = "0x7002";

	//advice
	public static String err_0x8001 = "0x8001";
	public static String err_0x8002 = "0x8002";
	public static String err_0x8003 = "0x8003";
	public static String err_0x8004 = "0x8004";

	//banner
	public static String err_0x9001 = "0x9001";
	public static String err_0x9002 = "0x9002";
	public static String err_0x9003 = "0x9003";
	public static String err_0x9004 = "0x9004";

	/**
	 * This is the only code here without the "0x" prefix, so it compares as the plain text "1020".
	 */
	public static String err_1020 = "1020";

	/**
	 * Neither 0x0083 nor 0x0304 falls under a group comment.
	 */
	public static String err_0x0083 = "0x0083";
	public static String err_0x0304 = "0x0304";



	// Login
	public static String err_0x0404 = "0x0404";

	// Reset password(Forget_password)
	public static String err_0x0405 = "0x0405";

	// email Status
	public static String err_0x0403 = "0x0403";

	// Sign up
	public static String err_0x0406 = "0x0406";

	// Google
	public static String err_0x0407 = "0x0407";

	//Change Password
	public static String err_0x0306 = "0x0306";


	// Coupon bind: none of the coupon left
	public static String err_0x0511 = "0x0511";

	// identity_check phone check
	public static String err_0x0505 = "0x0505";

	//Image upload max size error
	public static String err_0x0302 = "0x0302";


	/**
	 * 0x0201 stands outside any commented group.
	 */
	public static String err_0x0201 = "0x0201";

	// Order Cancel error
	public static String err_0x0601 = "0x0601";
	// Money Remittance error
	public static String err_0x0602 = "0x0602";
	// Money Remittance upload img error
	public static String err_0x0605 = "0x0605";

	// Email send error(inquiry unknown)
	public static String err_0x0611 = "0x0611";



}
