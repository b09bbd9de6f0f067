/*
 * Sends a reply request to the message service and reports the result through two empty hooks that
 * subclasses override. The caller builds the task with a parameter map and starts it with
 * doPostWork or doGetWork. The inherited StringHandler routes the HTTP result into
 * onExecuteSuccessToString or onExecuteFailed. A reply carrying the success code calls
 * onSuccess(true), while transport failures and parse errors call onFailed.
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
import com.garrinex.buyermob.model.message.Message;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.Map;

/***************************************************************************
 * 消息回复
 ***************************************************************************/
public class TaskMessageReply extends BaseTask<Context> implements TaskDb {

    private static final String tag = "TaskMessageReply";
    private Message message;

    /**
     * Held by reference, so the session key added in onRequestAgain goes into the caller's own map
     * and is sent with every later request.
     */
    private Map<String, String> mParams;

    public TaskMessageReply(Context mContext, Loading loadingPanel, Map<String, String> params) {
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
                doPostWork("dhnew.Message.Reply");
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
            Info infoResult = Info.get(Info.class, response);
            // Only the success code counts. Any other code shows the server's err_msg as a toast
            // and calls neither hook.
            if (infoResult != null && infoResult.getCode().equals(ErrorCode.err_0x0000)) {
                onSuccess(true);
            } else {
                SuperToastsUtil.showNormalToasts(infoResult.getErr_msg());
            }

        } catch (Exception e) {
            MyLoger.e(tag, "error", e);
            // Parse errors are reported with the localised system error text instead of the
            // exception message.
            onFailed(mContext.getString(R.string.system_error_msg));
        }
    }

    protected void onSuccess(boolean isSuccess) {
    }

    protected void onFailed(String msg) {
    }

    @Override
    public void dbSave() {
    }
}
