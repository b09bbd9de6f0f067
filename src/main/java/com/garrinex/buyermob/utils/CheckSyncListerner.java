/*
 * Callback with one no-argument method, checkClick, for callers to implement.
 */
package com.garrinex.buyermob.utils;

public interface CheckSyncListerner {
    void checkClick();
}
