/*
 * Fetches order counts and hands them to onSuccess as a map from key to number. Three entry points
 * choose the transport: defaultPost, defaultGet or defaultPost2. All three send the same parameter
 * map to the same response handler. The "data" object of the reply becomes the map. Transport
 * failures send their code to onFailed, and parse errors send the generic system error text.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.TaskDb;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.LoginDto;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/***************************************************************************
 * 获取订单总数
 ***************************************************************************/
public class TaskOrderCount extends BaseTask<Context> implements TaskDb {

    private static final String tag = "TaskOrderCount";

    private Map<String, String> mParams;

    public TaskOrderCount(Context mContext, Loading loadingPanel, Map<String, String> params) {
        super(mContext, loadingPanel);
        this.mParams = params;
    }


    public void doPostWork(String method) throws BuyerException {
        HttpServiceClient.defaultPost(method, mParams, StringHandler);
    }

    public void doGetWork(String method) throws BuyerException {
        HttpServiceClient.defaultGet(method, mParams, StringHandler);
    }

    /**
     * The retry in onRequestAgain uses this variant, so a renewed session always reaches the order
     * count endpoint through defaultPost2.
     */
    public void doPostWork2(String method) throws BuyerException {
        HttpServiceClient.defaultPost2(method, mParams, StringHandler);
    }

    @Override
    public void onRequestAgain() {
        LoginDto loginDto = BuyerApplication.getLoginDto();
        if (loginDto != null) {
            // Writes into the caller's map, so the new session key is also sent with any later
            // request that uses this map.
            mParams.put("session", loginDto.getSessionkey());
            MyLoger.e(tag, "onRequestAgain");
            try {
                doPostWork2("order-MyOrders-getOrderCount.do");
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onExecuteFailed(String code) {
        super.onExecuteFailed(code);
        onFailed(code);
    }

    @Override
    protected void onExecuteSuccessToString(String response) {
        super.onExecuteSuccessToString(response);

        try {
            // Gson is given the raw HashMap class, so each JSON number becomes a Double. For
            // example, {"x":3} yields x mapped to 3.0.
            JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
            Gson gson = new Gson();
            Map<String, Double> order_countMap = new HashMap<String, Double>();
            Map<String, Double> order_countMap1 = gson.fromJson(jsonObject.toString(), order_countMap.getClass());
            onSuccess(order_countMap1);
        } catch (Exception e) {
            MyLoger.e(tag, "error", e);
            onFailed(mContext.getString(R.string.system_error_msg));
        }
    }

    protected void onSuccess(Map<String, Double> order_countMap) {
    }

    protected void onFailed(String msg) {
    }

    @Override
    public void dbSave() {
        BuyerApplication.getBuyerData();
    }
}
