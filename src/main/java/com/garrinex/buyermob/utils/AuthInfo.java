/*
 * Stores, reads and blanks one login string through a single lazily created instance. Each method
 * fetches the preferences from the Context passed to it and keeps them in sharedPrefs. The reads
 * and writes run inside a lock on the instance.
 */
package com.garrinex.buyermob.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login JSON under "auth_login_json" in the private "garrinex_login_pref" preferences
 * file.
 */
public class AuthInfo {
    private static AuthInfo instance = null;
    private SharedPreferences sharedPrefs;

    private AuthInfo() {
    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static AuthInfo getInstance() {
        if (instance == null) {
            instance = new AuthInfo();
        }
        return instance;
    }


    public void setLoginInfo(String content, Context ctx) {
        synchronized (this) {

            sharedPrefs = ctx.getSharedPreferences("garrinex_login_pref",
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("auth_login_json", content);
            // commit() writes to storage before it returns.
            editor.commit();
        }
    }

    public void clearAuthPref(Context ctx) {

        sharedPrefs = ctx.getSharedPreferences("garrinex_login_pref",
                Context.MODE_PRIVATE);

        if (sharedPrefs != null) {
            synchronized (this) {

                SharedPreferences.Editor editor = sharedPrefs.edit();
                // Stores an empty string instead of removing the key, so a later loadAuthPref
                // returns "" rather than null.
                editor.putString("auth_login_json", "");
                editor.commit();

            }
        }

    }

    public String loadAuthPref(Context ctx) {

        synchronized (this) {
            sharedPrefs = ctx.getSharedPreferences("garrinex_login_pref",
                    Context.MODE_PRIVATE);

            sharedPrefs.edit();

            // null means the key was never written; an empty string means it was written and then
            // cleared or set to empty.
            String obj = null;
            if (sharedPrefs.contains("auth_login_json")) {
                obj = sharedPrefs.getString("auth_login_json", "");
            }

            return obj;
        }

    }
}
