/*
 * Requests one page of the list served by getShopSellerList, filtered by a
 * ShopHomeActivity.ShopFilter. onGetShopsList passes the filter plus the page number and size. On
 * a success state the "data" object is parsed into a ShopsListInfo, kept for getShopsInfo, and the
 * empty onSuccess hook is called. A null parse result reports request_empty; a failed request, a
 * non-success state or any exception reports system_error_msg.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.ShopHomeActivity;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.list.ShopsListInfo;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;

import org.json.JSONObject;

/**
 * 店铺商品列表
 *
 *
 */
public class TaskGetShopsList extends BaseTask<Context>
{

    private ShopsListInfo info;

    public TaskGetShopsList(Context context, Loading loading)
    {
        super(context, loading);
    }

    public void onGetShopsList(ShopHomeActivity.ShopFilter shopFilter, int page_no,
                               int page_size) throws BuyerException
    {
        HttpServiceClient.getShopSellerList(shopFilter, page_no, page_size, StringHandler);
    }

    public ShopsListInfo getShopsInfo()
    {
        // Null until the first success and not cleared by a later failure.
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
            ResultDto<ShopsListInfo> infoResult = null;
            // If the state is null, the equals call below throws and the catch reports the system
            // error.
            infoResult = ResultDto.get(ResultDto.class, response);
            if (infoResult == null)
                onFailed(mContext.getString(R.string.request_empty));
            else if (infoResult != null
                    && infoResult.getState().equals(ErrorCode.err_0x0000))
            {
                JSONObject jso = new JSONObject(response);
                jso = jso.getJSONObject("data");
                info = ShopsListInfo.get(ShopsListInfo.class,
                        jso.toString());
                // onSuccess takes no data; callers read the page through getShopsInfo.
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
