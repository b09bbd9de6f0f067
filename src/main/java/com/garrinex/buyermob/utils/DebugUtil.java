/*
 * Static pass-throughs to PreferenceUtil for the debug flag, both API hosts and the HTTP/HTTPS
 * setting, so each value lives wherever PreferenceUtil keeps it. Getters return whatever the
 * matching setter last stored there. sendLogToServ and restartXmppService do nothing when called.
 */
package com.garrinex.buyermob.utils;

/**
 * 类用于设置是debug还是release模式
 */
public class DebugUtil {

    /**
     * 获取debug
     *
     * @return
     */
    public static boolean getDEBUG() {
        return PreferenceUtil.getDebug();
    }

    /**
     * 设置debug
     *
     * @param dEBUG true为开发模式 false为发行版
     */
    public static void setDEBUG(boolean dEBUG) {
        PreferenceUtil.setDebug(dEBUG);
    }

    /**
     * 设置Api域名
     */
    public static void setApiHost(String api) {
        PreferenceUtil.setApiHost(api);
    }

    /**
     * 返回Api域名
     */
    public static String getApiHost() {
        return PreferenceUtil.getApiHost();
    }

    /**
     * 设置new Api域名
     */
    public static void setNewApiHost(String new_api) {
        PreferenceUtil.setNewApiHost(new_api);
    }

    /**
     * 返回new Api域名
     */
    public static String getNewApiHost() {
        return PreferenceUtil.getNewApiHost();
    }

    /**
     * 设置是否HTTPS传输Api命令
     *
     * @param securtiy
     */
    public static void setApiSecurity(String securtiy) {
        PreferenceUtil.setApiHostSecurity(securtiy);
    }

    /**
     * 返回Http或者Https
     *
     * @return
     */
    public static String getApiSecurity() {
        return PreferenceUtil.getApiHostSecurity();
    }

    public static void sendLogToServ(String level) {
    }

    public static void restartXmppService() {
    }
}
