/*
 * Asks the server for unread message counts and passes the parsed count object to onSuccess. The
 * body is read as "info", then the nested key spelled "mesasgeunread". Transport failures and
 * parse errors both end in onFailed, but with different messages. This task does not override
 * onRequestAgain, so it has no session-renewal retry of its own.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.TaskDb;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.message.MessageUnreadCount;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;

import java.util.Map;

import org.json.JSONObject;

/***************************************************************************
 * 未读消息
 ***************************************************************************/
public class TaskMessageUnRead extends BaseTask<Context> implements TaskDb {

    private static final String tag = "TaskMessageUnRead";
    private MessageUnreadCount messageUnreadCount;

    private Map<String, String> mParams;

    public TaskMessageUnRead(Context mContext, Loading loadingPanel, Map<String, String> params) {
        super(mContext, loadingPanel);
        this.mParams = params;
    }

    public void doPostWork(String method) throws BuyerException {
        HttpServiceClient.defaultPost(method, mParams, StringHandler);
    }

    public void doGetWork(String method) throws BuyerException {
        HttpServiceClient.defaultGet(method, mParams, StringHandler);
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
            JSONObject jo = new JSONObject(response).getJSONObject("info");
            // The key is looked up exactly as written. A missing key throws JSONException, which
            // is caught below.
            JSONObject jo_mu = jo.getJSONObject("mesasgeunread");
            messageUnreadCount = MessageUnreadCount.get(MessageUnreadCount.class, jo_mu.toString());
            // If mapping yields null, neither hook runs and the caller hears nothing.
            if (messageUnreadCount != null) {
                onSuccess(messageUnreadCount);
            }
        } catch (Exception e) {
            MyLoger.e(tag, "error", e);
            // Transport errors reach onFailed with their raw code, while parse errors are replaced
            // by the localised system error string.
            onFailed(mContext.getString(R.string.system_error_msg));
        }
    }

    protected void onSuccess(MessageUnreadCount messageUnreadCount) {
    }

    protected void onFailed(String msg) {
    }

    @Override
    public void dbSave() {
    }
}
