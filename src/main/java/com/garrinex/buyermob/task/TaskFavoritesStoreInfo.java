/*
 * Requests one page of the user's favorite stores and keeps the parsed list for the caller.
 * onGetFavoritesStoreInfo starts the request. On a success state the "data" object is parsed into
 * a FavoritesStoreListInfo and stored, then onSuccess is called, after which
 * getFavoritesStoreListInfo returns it. onFailed receives a type: 0 for a failed request, 1 for a
 * bad or rejected response.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.list.FavoritesStoreListInfo;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;

import org.json.JSONObject;

/**
 * 收藏店铺列表
 */
public class TaskFavoritesStoreInfo extends BaseTask<Context>
{

    private FavoritesStoreListInfo favoritesStoreListInfo;


    public TaskFavoritesStoreInfo(Context context)
    {
        // No loading indicator is passed to the base task.
        super(context, null);
    }

    public void onGetFavoritesStoreInfo(int page_num, int page_size,
                                        int user_type) throws BuyerException
    {
        HttpServiceClient.getFavoriteStoreList(page_num, page_size, user_type, StringHandler);
    }

    public FavoritesStoreListInfo getFavoritesStoreListInfo()
    {
        // Null until a response has been parsed successfully; a later failed request leaves the
        // previous result in place.
        return favoritesStoreListInfo;
    }

    @Override
    protected void onExecuteFailed(String error)
    {
        super.onExecuteFailed(error);
        onFailed(0,mContext.getString(R.string.request_empty));
    }

    @Override
    protected void onExecuteSuccessToString(String response)
    {
        super.onExecuteSuccessToString(response);
        try
        {
            ResultDto<String> infoResult = null;
            infoResult = ResultDto.get(ResultDto.class, response);
            if (infoResult == null){
                // A reply that parses to null is reported as type 1 with request_empty, the same
                // as a rejected state.
                onFailed(1,mContext.getString(R.string.request_empty));
            } else{
                if (infoResult != null
                        && infoResult.getState().equals(ErrorCode.err_0x0000))
                {
                    JSONObject jso = new JSONObject(response);
                    jso = jso.getJSONObject("data");
                    favoritesStoreListInfo = FavoritesStoreListInfo.get(FavoritesStoreListInfo.class,
                            jso.toString());
                    onSuccess();
                } else
                {
                    onFailed(1,mContext.getString(R.string.request_empty));
                }
            }
        } catch (Exception e)
        {
            // Any exception, including a null state or a missing "data" key, reports type 1 with
            // the system error message instead of request_empty.
            onFailed(1,mContext.getString(R.string.system_error_msg));
        }
    }

    protected void onSuccess()
    {

    }

    protected void onFailed(int type,String error)
    {

    }

}
