/*
 * Fetches the current member's profile through HttpServiceClient.getMemberInfo and keeps it in
 * member_info, which callers read with getMember_info after onSuccess fires. The reply arrives in
 * the overridden onExecuteSuccessToString, and every failure, whether transport or parse, reaches
 * onFailed with a localized message rather than the server's text.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.MemberInfo;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;

import org.json.JSONObject;

public class TaskMemberInfo extends BaseTask<Context>
{
    /**
     * Null until a reply with state err_0x0000 has been parsed; each later successful reply
     * replaces it.
     */
    private MemberInfo member_info;

    public TaskMemberInfo(Context context, Loading loading)
    {
        super(context, loading);
    }

    /**
     * 获取MemberInfo
     * 
     * @throws BuyerException
     */
    public void onGetMemberInfo() throws BuyerException
    {
        HttpServiceClient.getMemberInfo(StringHandler);
    }

    public MemberInfo getMember_info()
    {
        return member_info;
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
        // The transport error text is replaced by request_empty.
        onFailed(mContext.getString(R.string.request_empty));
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
            ResultDto<MemberInfo> infoResult = null;
            infoResult = ResultDto.get( ResultDto.class,responseBody);
            if (infoResult == null)
            {
                onFailed(mContext.getString(R.string.request_empty));
            } else if (infoResult != null && infoResult.getState().equals(ErrorCode.err_0x0000))
            {
                // Only state err_0x0000 counts as success, and the member is read from the data
                // object.
                JSONObject jo = new JSONObject(responseBody).getJSONObject("data");
                member_info = (MemberInfo) MemberInfo.get(MemberInfo.class, jo.toString());
                onSuccess();
            } else
            {
                // Any other state also yields request_empty; the server's message is not used.
                onFailed(mContext.getString(R.string.request_empty));
            }
        } catch (Exception e)
        {
            // A null state, a missing data key or a parse error lands here as system_error_msg.
            onFailed(mContext.getString(R.string.system_error_msg));
        }
    }

    /**
     * 成功回调 用户执行任务
     */
    protected void onSuccess()
    {
    }

    protected void onFailed(String error)
    {
    }
}
