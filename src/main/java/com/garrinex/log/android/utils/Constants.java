package com.garrinex.log.android.utils;

/**
 * Constants definition, should be system-wide unique context
 */
public class Constants {

    /**
     * url address, if you want to put it to internet, you only need to modify
     * this url
     */
    public static String  BASE_URL     = "http://log.example/track/clicklogsdk.jsp";

    /**
     * test url address
     */
    public static String  TEST_URL     = "http://log.example/track/clicklogsdk.jsp";

    /**
     * final url, set to the base url.
     */
    public static String  URL_EVENT    = BASE_URL;

    /**
     * sdk version info
     */
    public static String  SDK_VERSION  = "0.0.1";

}
