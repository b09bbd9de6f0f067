/*
 * Logs a user in, either with a username and password or through a third-party account, and on
 * success records the session in several shared places. Each login method stores its inputs in
 * fields, builds a parameter map and posts it. The reply reaches onExecuteSuccessToString, which
 * parses info into a LoginDto, saves it through AuthInfo, BaseUtil and BuyerApplication, and then
 * calls onSuccess. onSuccess writes the remembered login fields to the userinfo preferences,
 * choosing which ones by loginType, while onFailed clears AuthInfo's stored auth and the
 * application's LoginDto. A subclass that overrides either method without calling super skips that
 * bookkeeping.
 */
package com.garrinex.buyermob.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.interf.TaskDb;
import com.garrinex.buyermob.model.Info;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.LoginDto;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.buyermob.utils.AuthInfo;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.DebugUtil;
import com.garrinex.libs.log.MyLoger;
import com.garrinex.libs.utils.DES;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaskLogin<T> extends BaseTask<Context> implements TaskDb
{
    private static final String tag = "TaskLogin";
    /**
     * Selects which fields onSuccess persists: 100 for an account login, otherwise the numeric
     * value of thirdType.
     */
    private int loginType;
    private String username;
    private String password;
    private String nickName;
    private String email;
    private String thirdUid;
    private String thirdType;
    private String blackbox;
    /**
     * Set once in the constructor and used for string resources and the userinfo preferences.
     */
    private Context context;

    public TaskLogin(Context context, Loading message)
    {
        super(context, message);
        this.context = context;
    }

    /**
     * 出现异常执行后执行
     * 
     * @param error
     */
    @Override
    protected void onExecuteFailed(String error)
    {
        super.onExecuteFailed(error);
        // A network failure always reports the generic system error text and title, and through
        // onFailed it also clears stored login state.
        onFailed(context.getString(R.string.system_error_msg), context.getString(R.string.system_error_title));
    }

    /**
     * 登陆大象
     */
    public void loginWithGarriNex(String name, String pwd, String blackbox, boolean autologin)
    {
        // 100 marks a GarriNex account login
        this.loginType = 100;
        this.username = name;
        this.password = pwd;
        this.blackbox = blackbox;
        Map<String, String> map = new HashMap<String, String>();
        map.put("uname", name);
        String params = null;
        try
        {
            // The password is sent DES-encrypted with the key from DebugUtil.getApiSecurity(). If
            // encryption throws, params stays null and pwd is put into the map as null.
            params = DES.encrypt(pwd, DebugUtil.getApiSecurity());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        map.put("pwd", params);
        // Device and client identifiers and blackbox accompany the credentials.
        map.put("device_id", BaseUtil.getUUID());
        map.put("clientid", BaseUtil.getClientId());
        map.put("blackbox", blackbox);
        // merge_cart_flag is sent as 1 on both login paths.
        map.put("merge_cart_flag", "1");

        // autologin is added only when requested; otherwise the key is absent rather than set to
        // 0.
        if (autologin)
        {
            map.put("autologin", "1");
        }
        HttpServiceClient.defaultPost("dhnew.User.Login", map, StringHandler);
    }

    /**
     * 第三方登陆
     */
    public void loginWithThird(String thirdType, String thirdUid, String nickName,
            String email, String blackbox)
    {
        // thirdType must be a decimal integer string. Otherwise Integer.parseInt throws
        // NumberFormatException to the caller before any other field is set or any request is
        // sent.
        this.loginType = Integer.parseInt(thirdType);
        this.thirdType = thirdType;
        this.thirdUid = thirdUid;
        this.nickName = nickName;
        this.email = email;
        this.blackbox = blackbox;
        Map<String, String> map = new HashMap<String, String>();
        map.put("thirdType", thirdType);
        map.put("thirdUid", thirdUid);
        map.put("nickName", nickName);
        map.put("email", email);
        map.put("device_id", BaseUtil.getUUID());
        map.put("clientid", BaseUtil.getClientId());
        map.put("blackbox", blackbox);
        map.put("merge_cart_flag", "1");
        HttpServiceClient.defaultPost("dhnew.User.ThirdSiteLogin", map, StringHandler);
    }

    /**
     * 请求后执行
     * 
     * @param responseBody
     */
    @Override
    protected void onExecuteSuccessToString(String responseBody)
    {

        super.onExecuteSuccessToString(responseBody);
        try
        {
            Info infoResult = null;
            // A null body fails with request_empty under the login error title.
            if (responseBody == null)
            {
                onFailed(context.getString(R.string.request_empty), context.getString(R.string.login_error_title));
                return;
            } else {
                infoResult = Info.get(Info.class, responseBody);
                // Only an exact err_0x0000 code counts as success here; unlike the item tasks, an
                // empty code is not accepted.
                if (infoResult != null && infoResult.getCode().equals(ErrorCode.err_0x0000))
                {
                    LoginDto loginDto = null;
                    JSONObject jo = null;
                    jo = new JSONObject(responseBody).getJSONObject("info");
                    loginDto = (LoginDto) LoginDto.get(LoginDto.class, jo.toString());
                    // AuthInfo stores the raw info JSON, not the parsed LoginDto.
                    AuthInfo.getInstance().setLoginInfo(jo.toString(), context);
                    BaseUtil.saveVipBuyerType(loginDto.getUser().getViplevelid());
                    BaseUtil.saveBuyerId(loginDto.getUser().getUserid());
                    // These four saves run in order before onSuccess(true). An exception in any of
                    // them, such as a LoginDto without a user, jumps to the catch, whose onFailed
                    // undoes the AuthInfo and LoginDto state.
                    BuyerApplication.setLoginDto(loginDto);

                    onSuccess(true);
                } else
                {
                    onFailed(infoResult.getErr_msg(), context.getString(R.string.login_error_title));
                }
            }
        } catch (Exception e)
        {
            MyLoger.e(tag, "error", e);
            // Any parse or save error is reported as a system error and, through onFailed, clears
            // the partly saved login.
            onFailed(context.getString(R.string.system_error_msg), context.getString(R.string.system_error_title));
        }
    }

    /**
     * 成功回调 用户执行任务
     */
    protected void onSuccess(boolean success)
    {
        // Nothing is written when this is called with false.
        if (success)
        {
            // loginType 100 stores the username and password; any other value stores the
            // third-party fields. Both branches also save loginType.
            if (loginType == 100)
            {
                SharedPreferences sharedPrefs = context.getSharedPreferences("userinfo",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("username", username);
                editor.putString("password", password);
                editor.putInt("loginType", loginType);
                // commit() writes synchronously, so the values are persisted when it returns.
                editor.commit(); // 提交修改
            } else
            {
                SharedPreferences sharedPrefs = context.getSharedPreferences("userinfo",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("thirdType", thirdType);
                editor.putString("thirdUid", thirdUid);
                editor.putString("nickName", nickName);
                editor.putString("email", email);
                editor.putInt("loginType", loginType);
                editor.commit(); // 提交修改
            }
        }
    }

    protected void onFailed(String error, String errorTitle)
    {
    	// Clears any previously stored auth, so a failed attempt leaves no login behind.
    	AuthInfo.getInstance().clearAuthPref(context);
        BuyerApplication.setLoginDto(null);
    }

    @Override
    public void dbSave() {
    }
}
