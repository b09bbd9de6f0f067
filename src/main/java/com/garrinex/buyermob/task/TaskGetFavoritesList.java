/*
 * Loads one page of favorite products and hands it to the caller through a stored field.
 * onGetFavoritesList sends the page number and size. On a success state the "data" object becomes
 * a FavoritesListInfo, kept for getFavoritesInfo, and onSuccess is called. A null parse result
 * reports request_empty; a failed request, a non-success state or any exception reports
 * system_error_msg.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.list.FavoritesListInfo;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;

import org.json.JSONObject;

/**
 * 收藏商品列表
 *
 *
 */
public class TaskGetFavoritesList extends BaseTask<Context> {

    private FavoritesListInfo info;

    public TaskGetFavoritesList(Context context, Loading loading) {
        super(context, loading);
    }

    public void onGetFavoritesList(int page_no, int page_size) throws BuyerException {
        HttpServiceClient.getFavoritesList(page_no, page_size, StringHandler);
    }

    public FavoritesListInfo getFavoritesInfo() {
        // Null before the first successful response; keeps the previous page when a later request
        // fails.
        return info;
    }

    @Override
    protected void onExecuteFailed(String error) {
        super.onExecuteFailed(error);
        onFailed(mContext.getString(R.string.system_error_msg));

    }

    @Override
    protected void onExecuteSuccessToString(String response) {
        super.onExecuteSuccessToString(response);
        try {
            ResultDto<FavoritesListInfo> infoResult = null;
            // A null state in a non-null result throws in the check below and is caught as a
            // system error.
            infoResult = ResultDto.get(ResultDto.class, response);
            if (infoResult == null)
                onFailed(mContext.getString(R.string.request_empty));
            else if (infoResult != null
                    && infoResult.getState().equals(ErrorCode.err_0x0000)) {
                JSONObject jso = new JSONObject(response);
                jso = jso.getJSONObject("data");
                info = FavoritesListInfo.get(FavoritesListInfo.class,
                        jso.toString());
                onSuccess();
            } else {
                onFailed(mContext.getString(R.string.system_error_msg));

            }
        } catch (Exception e) {
            onFailed(mContext.getString(R.string.system_error_msg));
        }
    }

    protected void onSuccess() {

    }

    protected void onFailed(String error) {

    }

}
