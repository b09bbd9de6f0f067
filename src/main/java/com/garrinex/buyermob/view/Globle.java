/*
 * A static holder of app-wide values. It keeps screen and bar sizes set at runtime and combined by
 * getVisibleHeight, numeric codes for tabs, social network types and post types, display strings,
 * image crop sizes and storage paths. It also has time-formatting helpers: fixTime turns a
 * millisecond timestamp string into a relative or calendar label, changeTimeFrom1970 formats a
 * count of seconds, and getMTime applies that seconds formatting for only two network types. Every
 * field is static and unsynchronized, so every caller shares the same values.
 */
package com.garrinex.buyermob.view;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Globle {
    public static final int MAIN_TAB_Index = 0;
    public static final int MAIN_TAB_Message = 1;
    public static final int MAIN_TAB_PInfo = 2;
    public static final int MAIN_TAB_PNear = 3;
    public static final int MAIN_TAB_More = 4;

    // 设备尺寸
    static public int ScreenWidth = 0;
    static public int ScreenHeight = 0;
    static public int StatusBarHeight = 0;
    static public int TitleBarHeight	=0;
    static public int TabHeight = 0;
    public static int getVisibleHeight()
    {
    	// Subtracts the tab, status bar and title bar heights, counting a negative title bar
    	// height as zero: 1920 - 120 - 60 - 0 = 1740 when TitleBarHeight is -1.
    	return ScreenHeight - TabHeight - StatusBarHeight - (TitleBarHeight < 0 ? 0 : TitleBarHeight);
    }
    public static int getTabHeight() {
		return TabHeight;
	}
	public static void setTabHeight(int tabHeight) {
		Globle.TabHeight = tabHeight;
	}
	public static int getScreenHeight() {
		return ScreenHeight;
	}
	public static void setScreenHeight(int screenHeight) {
		Globle.ScreenHeight = screenHeight;
	}
	public static int getStatusBarHeight() {
		return StatusBarHeight;
	}
	public static void setStatusBarHeight(int statusBarHeight) {
		Globle.StatusBarHeight = statusBarHeight;
	}
	public static int getTitleBarHeight() {
		return TitleBarHeight;
	}
	public static void setTitleBarHeight(int titleBarHeight) {
		Globle.TitleBarHeight = titleBarHeight;
	}
	public static final int FOOTER_HEIGHT = 82;
    // 页面常量
    public static final int NEWWB_CONTENTS_CNUMS = 140;
    public static final int PERSON_NICK_CNUMS = 12;

    public static final int WEIBO_TYPE_UU = 1;
    public static final int WEIBO_TYPE_SINA = 2;
    public static final int WEIBO_TYPE_RENREN = 3;
    public static final int WEIBO_TYPE_QQ = 4;
    public static final int WEIBO_TYPE_163 = 5;
    public static final int WEIBO_TYPE_SOHU = 6;
    public static final int WEIBO_TYPE_KAIXIN = 7;

    // 发微博的类型
    public static final int WBSENT_NEWWB = 1;
    public static final int WBSENT_FARWORD = 2;
    public static final int WBSENT_TOPIC = 3;
    public static final int WBSENT_HUIFU = 4;
    public static final int WBSENT_ATIT = 5;
    public static final int WBSENT_SX = 6;
    public static final int WBSENT_YIJIAN = 7;
    public static final int WBSENT_CGX = 8;

    public static String isBack = "this";
    public static String PROGRASS_TITLE = "请稍等";
    public static String PROGRASS_CONTANT = "获取数据中...";
    public static String WBYSC = "该微博已删除";
    // 数据库名
    public static String DB_NAME = "UUDATABASE.sqlite3";
    /**
     * The lazy group matches each angle-bracketed tag on its own, so "<b>hi</b>" gives the two
     * matches "<b>" and "</b>", not one spanning match.
     */
    public static String deljiankuohao = "<(.*?)>";
    public static final String WBNAME_UU = "UU微博";
    public static final String WBNAME_SINA = "新浪微博";
    public static final String WBNAME_RENREN = "人人网";
    public static final String WBNAME_QQ = "腾讯微博";
    public static final String WBNAME_163 = "网易微博";
    public static final String WBNAME_SOHU = "搜狐微博";
    public static final String WBNAME_KAIXIN = "开心网";

    // 图片压缩相关
    public static int PhotoMaxSize = 500000;
    public static int CROP_WB_IMG_X = 320;
    public static int CROP_WB_IMG_Y = 320;

    public static int CROP_WB_HEAD_X = 100;
    public static int CROP_WB_HEAD_Y = 100;

    public static String MINI = "mini";

    public static boolean isWeiBoListShow = true;

    public static String TBTIP = "tbtip";

    public static String PATHTIP = "PATHTIP";

    public static String username = "11111111111";
    public static String password = "1";



    public static int index163Down = 0;
    public static int index163up = 1;
    public static int indexshdown = 0;
    public static int indexshup = 0;
    public static int indexqqdown = 0;
    public static int indexqqup = 0;
    public static int indexsinadown = 1;
    public static int indexsinaup = 0;

    public static String HEADURL = "http://avatar.example/head/50/0/1";
    public static String FAILTOGETRESULT = "fail to get result";

    public static String DATAPATH = File.separator + "data" + File.separator + "data"
            + File.separator + "com.uu.microblog.Activities" + File.separator + "files";
    public static String photoTakePath = Environment.getExternalStorageDirectory()
            + File.separator + "dcim" + File.separator + "Camera";

    public static String WBPicSavePath = "/sdcard/UU微博通";

    /**
     * 将时间变成String格式
     */
    public static String getTime(String second) {
        // The String constructor of Date parses the text with Date.parse and throws
        // IllegalArgumentException when it cannot. The result is passed on as epoch milliseconds
        // in decimal.
        java.util.Date date = new java.util.Date(second);
        String time = "" + date.getTime();
        return fixTime(time);

    }

    /**
     * 时间戳窜换字符串
     */
    public static String fixTime(String timestamp) {
        Log.i("TAG", "时间" + timestamp);
        String returnStr = "";
        // Null, empty and "0" all skip the formatting and give "".
        if (timestamp != null && !"".equals(timestamp) && !"0".equals(timestamp)) {
            long _timestamp;
            try {
                _timestamp = Long.parseLong(timestamp);
                // Less than 60,000 ms ago shows "刚刚". A future timestamp has a negative
                // difference, so it lands here too.
                if (System.currentTimeMillis() - _timestamp < 60 * 1000) {
                    // 1分钟内
                    returnStr = "刚刚";
                } else if (System.currentTimeMillis() - _timestamp < 60 * 30 * 1000) {
                    // 30分钟内
                    returnStr = (System.currentTimeMillis() - _timestamp) / 1000 / 60 + "分钟前";
                } else {
                    Calendar now = Calendar.getInstance();
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(_timestamp);
                    // Subtracting one day lets Calendar cross month and year ends, so on the 1st
                    // of a month this is the last day of the month before.
                    Calendar yesterday = Calendar.getInstance();
                    yesterday.add(Calendar.DAY_OF_MONTH, -1);

                    if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                            && c.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                            && c.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
                        // 今天
                        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                                "今天 HH:mm");
                        returnStr = sdf.format(c.getTime());
                    } else if (c.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                            && c.get(Calendar.MONTH) == yesterday.get(Calendar.MONTH)
                            && c.get(Calendar.DAY_OF_MONTH) == yesterday.get(Calendar.DAY_OF_MONTH)) {
                        // 昨天
                        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                                "昨天 HH:mm");
                        returnStr = sdf.format(c.getTime());
                    } else if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                                "M-d HH:mm");
                        returnStr = sdf.format(c.getTime());
                    } else {
                        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                                "yyyy-M-d HH:mm");
                        returnStr = sdf.format(c.getTime());
                    }
                }
            } catch (Exception e) {
                // A non-numeric timestamp is only printed, and the method returns "".
                e.printStackTrace();
            }
        }
        return returnStr;
    }

    public static String changeTimeFrom1970(String str) {
        try{
        	// The input is in seconds: "60" becomes 60,000 ms after the epoch and is formatted in
        	// the default time zone. Any failure returns the input unchanged.
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        	str = sdf.format(new Date(Long.valueOf(str) * 1000));
        }
        catch(Exception e)
        {}
        return str;
    }

    public static String getMTime(String _str, int CURRECT_WBTYPE) {
        String str = _str;
        // Only the QQ (4) and UU (1) types are converted from seconds; any other type gets the
        // string back as it came.
        if (Globle.WEIBO_TYPE_QQ == CURRECT_WBTYPE
                || Globle.WEIBO_TYPE_UU == CURRECT_WBTYPE)
            str = changeTimeFrom1970(_str);
        return str;
    }

    // 打 log 日志

    public static void showMessage(String wb, String msg) {
        Log.d(wb, msg);
    }

    public static String getHeadPath() {
        // Built by joining strings under DATAPATH; nothing is created on disk.
        String HEADPATH = DATAPATH + File.separator + "UU" + File.separator
                + File.separator + "HeadPictures";
        return HEADPATH;
    }

    public static String getWebPicPath() {
        String HEADPATH = DATAPATH + File.separator + "UU" + File.separator
                + File.separator + "WebPictures";
        return HEADPATH;
    }

}
