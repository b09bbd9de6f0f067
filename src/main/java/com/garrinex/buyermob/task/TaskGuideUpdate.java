/*
 * Sends the user's onboarding choices to the server and reports whether it accepted them. Both
 * send methods post a freshly built map to the same endpoint. onUpdateOptions sends only the user
 * type, while onUpdateInfo also adds birth and gender when they are given. The reply is judged in
 * onExecuteSuccessToString, and callers override onSuccess and onFailed.
 */
package com.garrinex.buyermob.task;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交用户类型、生日、性别等引导信息
 *
 *
 */
public class TaskGuideUpdate extends BaseTask<Context> {


    public TaskGuideUpdate(Context context, Loading loading) {
        super(context, loading);
    }

    public void onUpdateOptions(boolean is_b) throws BuyerException {
        Map<String, String> map = new HashMap<String, String>();
        // true maps to "B" and false to "C".
        map.put("userType", is_b ? "B" : "C");
        HttpServiceClient.defaultPost2("user-Attention-savaOrUpdateUserAtten.do",
                map, StringHandler);
    }

    public void onUpdateInfo(boolean is_b, String birth, String gender) throws BuyerException {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userType", is_b ? "B" : "C");
        // TextUtils.isEmpty treats null and "" alike, so with is_b false, an empty birth and a
        // non-empty gender, the map holds only userType "C" and gender.
        if (!TextUtils.isEmpty(birth))
            map.put("birth", birth);
        if (!TextUtils.isEmpty(gender))
            map.put("gender", gender);

        HttpServiceClient.defaultPost2("user-Attention-savaOrUpdateUserAtten.do",
                map, StringHandler);
    }

    @Override
    protected void onExecuteFailed(String error) {
        super.onExecuteFailed(error);
        onFailed(mContext.getString(R.string.system_error_msg));

    }

    @Override
    protected void onExecuteSuccessToString(String response) {
        super.onExecuteSuccessToString(response);
        ResultDto<String> sp = null;
        try {
            // Parse errors are only printed; sp then stays null and request_empty is reported.
            sp = ResultDto.get(ResultDto.class, response);
        } catch(Exception ex){
            ex.printStackTrace();
        }
        if (sp == null) {
            onFailed(ResourceUtil.getString(R.string.request_empty));
        } else if (TextUtils.equals(sp.getState(),
                ErrorCode.err_0x0000)
                || ("").equals(sp.getState())) {
            // Both the constant and an empty state count as success; a null state fails both tests
            // and falls through to the server message.
            onSuccess();
        } else {
            onFailed(sp.getMessage());
        }
    }

    protected void onSuccess() {

    }

    protected void onFailed(String error) {

    }

}
