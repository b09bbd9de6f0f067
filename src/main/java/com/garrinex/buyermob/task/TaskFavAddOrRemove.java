/*
 * Sends a request that adds or removes a favorite, then copies the change into the local database.
 * The caller supplies the request parameters and the FavoriteInfo rows to store. A send method
 * posts or gets those parameters with the inherited StringHandler, and the reply comes back
 * through onExecuteSuccessToString or onExecuteFailed. Subclasses override the empty onSuccess and
 * onFailed hooks to learn the outcome, and onRequestAgain reposts with a fresh session key.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.TaskDb;
import com.garrinex.buyermob.model.Info;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.LoginDto;
import com.garrinex.buyermob.model.favorite.Favorite;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.orm.DataBaseProvider;
import com.garrinex.buyermob.orm.type.FavoriteInfo;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;
import com.garrinex.libs.utils.ResourceUtil;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收藏／取消收藏 任务功能
 */
public class TaskFavAddOrRemove extends BaseTask<Context> implements TaskDb {
    private static final String tag = "TaskAddOrRemoveFav";
    /**
     * Kept by reference, not copied, so the session update in onRequestAgain also changes the
     * caller's map.
     */
    private Map<String, String> mParams;
    private ResultDto<Favorite> info;
    /**
     * Rows written by dbSave only after the server accepts the change; null or empty means nothing
     * is stored.
     */
    private List<FavoriteInfo> list;

    /**
     * POST方式
     *
     * @param context
     * @param loading
     * @param params
     * @param l
     */
    public TaskFavAddOrRemove(Context context, Loading loading,
                              Map<String, String> params, List<FavoriteInfo> l) {
        super(context, loading);

        mParams = params;
        list = l;
    }

    public void doPostWork(String methodName) throws BuyerException {
        HttpServiceClient.defaultPost(methodName, mParams,
                StringHandler);
    }

    public void doGetWork(String methodName) throws BuyerException {
        HttpServiceClient.defaultGet(methodName, mParams,
                StringHandler);

    }

    public void doPostWork2(String methodName) throws BuyerException {
        HttpServiceClient.defaultPost2(methodName, mParams,
                StringHandler);

    }

    @Override
    public void onRequestAgain() {
        // Without a login DTO nothing is resent and neither hook fires.
        LoginDto logindto = BuyerApplication.getLoginDto();
        if (logindto != null) {
            mParams.put("session", logindto.getSessionkey());
            MyLoger.e(tag, "onRequestAgain");
            try {
                // Always reposts to this fixed add-or-remove method, whichever send method made
                // the first request.
                doPostWork("dhnew.User.Favorites.AddOrRemove");
            } catch (BuyerException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    protected void onExecuteFailed(String error) {
        super.onExecuteFailed(error);
        onFailed(error);
    }

    @Override
    protected void onExecuteSuccessToString(String response) {
        super.onExecuteSuccessToString(response);

        try {
            info = Info.get(ResultDto.class, response);
            // If parsing yields null or a null state, the exception lands in the catch below and
            // reports the generic system error.
            if (info.getState().equals(ErrorCode.err_0x0000)) {
                // 校验返回内容是否为合法 JSON
                JSONObject jso = new JSONObject(response);
                // Local rows are written before onSuccess, so a handler that reads the database
                // already sees the change; SQL errors are swallowed inside dbSave and do not turn
                // success into failure.
                dbSave();
                onSuccess(true);
            } else {
                // Passes the server's code, not a message, to the hook.
                onFailed(info.getCode());
            }
        } catch (Exception e) {
            MyLoger.e(tag, "error", e);
            onFailed(ResourceUtil.getResources().getString(R.string.system_error_msg));
        }

    }

    protected void onSuccess(boolean isok) {
    }

    protected void onFailed(String error) {
    }

    @Override
    public void dbSave() {
        if (list != null && list.size() > 0) {
            DataBaseProvider bp = BuyerApplication.getBuyerData();
            try {
                // The try wraps the whole loop, so the first SQLException stops the remaining rows
                // from being written.
                for (FavoriteInfo f : list)
                    bp.getBuyerDao(FavoriteInfo.class).createOrUpdate(f);
            } catch (SQLException e) {
                MyLoger.e(tag, "error", e);
            }


        }

    }

}
