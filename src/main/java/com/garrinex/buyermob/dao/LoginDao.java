/*
 * Logs the user in again from credentials saved in the private userinfo SharedPreferences. The
 * stored loginType picks normal login with username and password, or third-party login with
 * provider type, uid, nickname and email. An FMAgent device token is passed to either call. If the
 * task reports failure, the login screen is opened.
 */
package com.garrinex.buyermob.dao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.fraudmetrix.sdk.FMAgent;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.LoginActivity2;
import com.garrinex.buyermob.interf.RequestAgainListener;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.task.TaskLogin;
import com.garrinex.buyermob.utils.AuthInfo;

public class LoginDao {

    private static final String tag = "LoginDao";

    public static void AutoLogin(Context context, RequestAgainListener listener) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        // A missing loginType defaults to 100, which takes the normal username/password path
        // below.
        int loginType = sp.getInt("loginType", 100);
        final Loading loading = new Loading();
        loading.setMessage(R.string.show_loading_message);
        TaskLogin task = new TaskLogin(context, loading) {
            @Override
            protected void onSuccess(boolean success){
                super.onSuccess(success);
            }
            @Override
            protected void onFailed(String err_msg,String type){
            	// Failure does not call the base handler; it starts LoginActivity2 so the user can
            	// sign in by hand.
            	Intent intent = new Intent(context, LoginActivity2.class);
            	context.startActivity(intent);
            }
        };
        // If FMAgent.onEvent throws, the login still goes ahead with an empty blackBox.
        String blackBox = "";
        try{
        	blackBox = FMAgent.onEvent(context);
        }
        catch(Exception e){
        	e.printStackTrace();
        }
        //分为：普通登录和第三方登录，两种方式
		if(loginType == 100){
			String username = sp.getString("username", "0");
			String password = sp.getString("password", "0");
			task.loginWithGarriNex(username, password, blackBox, true);
		}else{
			String thirdType = sp.getString("thirdType", "0");
			String thirdUid = sp.getString("thirdUid", "0");
			String nickName = sp.getString("nickName", "0");
			String email = sp.getString("email", "0");
			// 没有保存第三方uid时清除登录信息
			if ("0".equals(thirdUid)) {
				// A thirdUid of "0" is the default when none was saved, so there is nothing to log
				// in with. Stored auth data and the in-memory login are cleared instead, and no
				// task runs.
				AuthInfo.getInstance().clearAuthPref(context);
				BuyerApplication.setLoginDto(null);
			} else {
				task.loginWithThird(thirdType, thirdUid, nickName, email, blackBox);
			}
		}
    }

}
