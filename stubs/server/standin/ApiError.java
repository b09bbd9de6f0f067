// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

/**
 * An answer with an error state. The codes are the app's own (com.garrinex.buyermob.ErrorCode):
 * the app logs in again on NOT_LOGGED_IN and treats NO_DATA as "nothing to show".
 */
public class ApiError extends Exception {
	private static final long serialVersionUID = 1L;

	public static final String OK = "0x0000";
	/** Generic failure, also the answer to an API name the stand-in does not know. */
	public static final String ERROR = "0x0001";
	/** Not logged in, or the session is unknown: BaseTask then runs the automatic login. */
	public static final String NOT_LOGGED_IN = "0x0002";
	public static final String NO_DATA = "0x0083";
	/** Register: the account name is taken (ErrorCode's "register" group). */
	public static final String ACCOUNT_EXISTS = "0x2001";
	/** Login: no such account / wrong password (ErrorCode's "login" group). */
	public static final String NO_ACCOUNT = "0x3001";
	public static final String WRONG_PASSWORD = "0x3002";
	/** Coupon bind: none of the coupon left (ErrorCode.err_0x0511 has this value). */
	public static final String COUPON_OUT = "0x0511";
	/** Coupon bind: this buyer already holds the coupon (ErrorCode.err_0x0505). */
	public static final String COUPON_RECEIVED = "0x0505";
	/** Store info: no such store (TaskSellerInfo shows the message and leaves the page). */
	public static final String STORE_CLOSED = "0x0701";

	public final String code;

	public ApiError(String code, String message) {
		super(message);
		this.code = code;
	}
}
