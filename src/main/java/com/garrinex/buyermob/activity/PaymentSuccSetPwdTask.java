/*
 * Processes the reply to a guest set-password request made from the payment-success screen. A
 * reply that cannot be parsed, or whose state signals an error, goes to onFailed and is shown as a
 * toast. Otherwise the buyer's guest flag is set to "0", the new password is stored in the
 * "userinfo" preferences and a confirmation toast appears. The activity's set-password panel and
 * continue-shopping button are then updated directly.
 */
package com.garrinex.buyermob.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.Map;

class PaymentSuccSetPwdTask extends TaskString<String> {
    final PaymentSuccActivity activity;
    final String pwd;

    PaymentSuccSetPwdTask(PaymentSuccActivity activity, Context context, Loading loading, Map param, String pwd) {
        super(context, loading, param);
        this.activity = activity;
        this.pwd = pwd;
    }

    @Override
    protected void onSuccess(String result) {
        super.onSuccess(result);
        ResultDto<String> resultDto = null;
        try {
            resultDto = ResultDto.get(ResultDto.class, result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parse failures surface here as a null result and are shown with the request_empty text.
        if (resultDto == null) {
            onFailed(ResourceUtil.getString(R.string.request_empty));
            return;
        }

        // Success means state err_0x0000 or an empty state. Anything else shows the message the
        // server returned.
        if (!TextUtils.equals(resultDto.getState(), ErrorCode.err_0x0000)
                && !"".equals(resultDto.getState())) {
            onFailed(resultDto.getMessage());
            return;
        }

        BaseUtil.saveUserGuest("0");
        SharedPreferences sharedPrefs = activity.getSharedPreferences("userinfo", 0);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("password", pwd);
        // The synchronous commit makes the password available to later reads of "userinfo" right
        // away.
        editor.commit();
        SuperToastsUtil.showNormalToasts(activity.res.getString(R.string.guest_reset_succ));

        activity.ll_guest_setpwd.setVisibility(View.GONE);
        activity.bt_continue_shopping.setBackgroundResource(R.drawable.button_yellow_android);
    }

    @Override
    protected void onFailed(String error) {
        super.onFailed(error);
        SuperToastsUtil.showNormalToasts(error);
    }

}
