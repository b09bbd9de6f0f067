/*
 * Fetches a list of message entries and hands the parsed entries to the onSuccess hook. The
 * response must hold an "info" object that contains a "message" object. That inner object becomes
 * a Message, and its entry array is what onSuccess receives. Network failures pass their code to
 * onFailed. Any JSON or mapping error is logged and replaced by the generic system error text.
 * Subclasses override the two empty hooks to react.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.TaskDb;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.LoginDto;
import com.garrinex.buyermob.model.message.Message;
import com.garrinex.buyermob.model.message.MessageInfo;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/***************************************************************************
 * 消息列表
 ***************************************************************************/
public class TaskMessageSend extends BaseTask<Context> implements TaskDb {

    private static final String tag = "TaskMessageSend";
    private Message message;

    private Map<String, String> mParams;

    public TaskMessageSend(Context mContext, Loading loadingPanel, Map<String, String> params) {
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
    public void onRequestAgain() {
        LoginDto loginDto = BuyerApplication.getLoginDto();
        if (loginDto != null) {
            mParams.put("session", loginDto.getSessionkey());
            MyLoger.e(tag, "onRequestAgain");
            try {
                doPostWork("dhnew.Message.Send");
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
            MyLoger.e(tag, response);
            // getJSONObject throws when "info" or "message" is missing, so control lands in the
            // catch below and reports the system error.
            JSONObject jo = new JSONObject(response).getJSONObject("info");

            JSONObject jo_me = jo.getJSONObject("message");
            message = Message.get(Message.class, jo_me.toString());
            // A null Message skips both hooks, so the caller receives no callback.
            if (message != null) {
                onSuccess(message.getMessageInfoarray());
            }
        } catch (Exception e) {
            MyLoger.e(tag, "error", e);
            onFailed(mContext.getString(R.string.system_error_msg));
        }
    }

    protected void onSuccess(ArrayList<MessageInfo> array) {
    }

    protected void onFailed(String msg) {
    }

    @Override
    public void dbSave() {
    }
}
