/*
 * Loads one page of the user's coupons, filtered by a MyCouponListFragment.MyCouponFilter.
 * onGetMyCouponList passes the page number, size and filter to the HTTP client. On a success state
 * the "data" object is parsed into a MyCouponListInfo, kept for getMyCouponListInfo, and onSuccess
 * is called with no arguments. Only a null parse result reports request_empty; every other failure
 * reports system_error_msg.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.fragment.MyCouponListFragment;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.list.MyCouponListInfo;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;

import org.json.JSONObject;

/**
 * 我的代金券列表
 *
 *
 */
public class TaskGetMyCouponList extends BaseTask<Context>
{

    private MyCouponListInfo info;

    public TaskGetMyCouponList(Context context, Loading loading)
    {
        super(context, loading);
    }

    public void onGetMyCouponList(int page_no, int page_size,
                                  MyCouponListFragment.MyCouponFilter couponFilter) throws BuyerException
    {
        HttpServiceClient.getMyCouponList(page_no, page_size, couponFilter, StringHandler);
    }

    public MyCouponListInfo getMyCouponListInfo()
    {
        // Null until a response succeeds; not cleared when a later request fails.
        return info;
    }

    @Override
    protected void onExecuteFailed(String error)
    {
        super.onExecuteFailed(error);
        onFailed(mContext.getString(R.string.system_error_msg));

    }

    @Override
    protected void onExecuteSuccessToString(String response)
    {
        super.onExecuteSuccessToString(response);
        try
        {
            ResultDto<MyCouponListInfo> infoResult = null;
            infoResult = ResultDto.get(ResultDto.class, response);
            if (infoResult == null)
                onFailed(mContext.getString(R.string.request_empty));
            else if (infoResult != null
                    && infoResult.getState().equals(ErrorCode.err_0x0000))
            {
                // The response is parsed again as raw JSON so that only the "data" object is
                // handed to MyCouponListInfo.get; a missing key lands in the catch.
                JSONObject jso = new JSONObject(response);
                jso = jso.getJSONObject("data");
                info = MyCouponListInfo.get(MyCouponListInfo.class,
                        jso.toString());
                onSuccess();
            } else
            {
                onFailed(mContext.getString(R.string.system_error_msg));

            }
        } catch (Exception e)
        {
            onFailed(mContext.getString(R.string.system_error_msg));
        }
    }

    protected void onSuccess()
    {

    }

    protected void onFailed(String error)
    {

    }

}
