/*
 * Fetches the user's favorite items from the server, turns them into FavoriteInfo rows and caches
 * those rows in the local database. The request goes out through doPostWork or doGetWork with the
 * caller's parameters. The reply reaches onExecuteSuccessToString, which checks the code, reads
 * the nested "info" object and builds the list. Callers override onSuccess to receive the list and
 * the server's total, and onFailed for every failure path; onRequestAgain reposts with a fresh
 * session key.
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
import com.garrinex.buyermob.model.favorite.FavoriteItem;
import com.garrinex.buyermob.model.favorite.FavoriteList;
import com.garrinex.buyermob.orm.DataBaseProvider;
import com.garrinex.buyermob.orm.type.FavoriteInfo;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查询所有已收藏商品
 *
 */
public class TaskFavoriteSelect extends BaseTask<Context> implements TaskDb {
    private static final String tag = "TaskFavoriteSelect";
    /**
     * Set only when the server returns a non-empty wishlist, and read by dbSave.
     */
    List<FavoriteInfo> favoriteInfos;
    private Map<String, String> mParams;

    /**
     * POST方式
     *
     * @param context
     * @param loading
     */
    public TaskFavoriteSelect(Context context, Loading loading, Map<String, String> params) {
        super(context, loading);
        mParams = params;
    }

    public void doPostWork(String methodName) throws BuyerException {
        HttpServiceClient.defaultPost(methodName, mParams, StringHandler);
    }

    public void doGetWork(String methodName) throws BuyerException {
        HttpServiceClient.defaultGet(methodName, mParams, StringHandler);

    }

    @Override
    public void onRequestAgain() {
        LoginDto logindto = BuyerApplication.getLoginDto();
        if (logindto != null) {
            // Writes into the caller's map, since the constructor keeps that map by reference.
            mParams.put("session", logindto.getSessionkey());
            MyLoger.e(tag, "onRequestAgain");
            try {
                doPostWork("dhnew.User.Favorites.Get");
            } catch (BuyerException e) {
                e.printStackTrace();
                // Unlike in the add-or-remove task, a BuyerException on resend is also reported
                // through onFailed with the generic message.
                onFailed(mContext.getString(R.string.system_error_msg));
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
            Info<FavoriteList> result = Info.get(Info.class, response);
            // Success here is judged by getCode(), not by a state field.
            if (result.getCode().equals(ErrorCode.err_0x0000)) {
                JSONObject jso = new JSONObject(response);
                // The wishlist sits under the "info" key; a missing key throws JSONException and
                // ends in the catch with the system error message.
                jso = jso.getJSONObject("info");
                FavoriteList favoriteList = Info.get(FavoriteList.class, jso
                        .toString());
                // If favoriteList is null, onFailed is called with the result code.
                if (favoriteList != null) {
                    List<FavoriteItem> list = favoriteList.getWishlist();
                    if (list != null && list.size() > 0) {
                        LoginDto loginDto = BuyerApplication.getLoginDto();
                        favoriteInfos = new ArrayList<FavoriteInfo>();
                        for (int i = 0; i < list.size(); i++) {
                            FavoriteItem item = list.get(i);
                            FavoriteInfo favoriteInfo = new FavoriteInfo();
                            favoriteInfo.setFi_item_id(item.getItem_id());
                            favoriteInfo.setFi_isfav(true);
                            // The price becomes text by string concatenation, so a value of 12.5
                            // is stored as "12.5".
                            favoriteInfo.setFi_price(item.getHgprice() + "");
                            favoriteInfo
                                    .setFi_product_unit(item.getProductunit());
                            favoriteInfo
                                    .setFi_time(new Date(System.currentTimeMillis()));
                            favoriteInfo.setFi_title(item.getItem_title());
                            favoriteInfo.setFi_url(item.getThumbnail());
                            favoriteInfos.add(favoriteInfo);
                        }
                        // The caller gets the list before dbSave writes it; an exception thrown
                        // from onSuccess skips dbSave and ends in the catch, which calls onFailed.
                        onSuccess(favoriteInfos, favoriteList.getCount());
                        dbSave();
                    } else if (list != null && list.size() == 0) {
                        // An empty wishlist counts as success with total 0 and writes nothing
                        // locally.
                        onSuccess(new ArrayList<FavoriteInfo>(), 0);
                    } else {
                        // A null wishlist is a failure; result.getCode() here is the value already
                        // matched against ErrorCode.err_0x0000.
                        onFailed(result.getCode());
                    }
                } else {
                    onFailed(result.getCode());
                }
            } else {
                onFailed(result.getCode());
            }
        } catch (Exception e) {
            MyLoger.e(tag, "error", e);
            onFailed(mContext.getString(R.string.system_error_msg));
        }

    }

    protected void onSuccess(List<FavoriteInfo> favoriteInfos, int total) {
    }

    protected void onFailed(String error) {
    }

    @Override
    public void dbSave() {
        DataBaseProvider provider = BuyerApplication.getBuyerData();
        if (favoriteInfos != null) {
            try {
                // One try wraps the loop, so the first exception stops the remaining rows and is
                // only printed.
                for (FavoriteInfo info : favoriteInfos) {
                    provider.getBuyerDao(FavoriteInfo.class).createOrUpdate(info);

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
}
