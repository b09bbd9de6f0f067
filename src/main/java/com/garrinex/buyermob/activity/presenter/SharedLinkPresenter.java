/*
 * Requests invite-sharing info as soon as it is constructed and passes the parsed InviteInfoDto to
 * a listener. There is no separate fetch call: the constructor stores the context, parameters and
 * listener and then starts the request, so all three must be ready at that point. Failures surface
 * only as a toast, and only when they carry a message.
 */
package com.garrinex.buyermob.activity.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.InviteInfoDto;
import com.garrinex.buyermob.model.MemberInfo;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.Map;

import org.json.JSONObject;

public class SharedLinkPresenter {

    private Context mContext;
    private Map<String, String> requestParams;
    private TransDataListener transDataListener;

    public SharedLinkPresenter(Context ctx, Map<String, String> params, TransDataListener transData) {
        mContext = ctx;
        requestParams = params;
        transDataListener = transData;
        // Starts the request only after the listener field is set, so a response can always reach
        // it.
        getShareLinkDto();
    }

    private void getShareLinkDto() {
        // Passing null as the Loading means no loading message is shown.
        TaskString<String> string = new TaskString<String>(mContext, null,requestParams) {
            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    ResultDto<MemberInfo> infoResult = ResultDto.get(ResultDto.class, response);
                    // A null result reports request_empty.
                    if (infoResult == null) {
                        onFailed(mContext.getString(R.string.request_empty));
                    } else if (infoResult != null && infoResult.getState().equals(ErrorCode.err_0x0000)) {
                        // Reached only for an exact err_0x0000 state; a null state throws on the
                        // equals call above and ends in the catch with the system-error message.
                        JSONObject jo = new JSONObject(response);
                        JSONObject json = jo.getJSONObject("data");
                        InviteInfoDto iid = (InviteInfoDto) InviteInfoDto.get(InviteInfoDto.class, json.toString());
                        // With a null listener, a successful result is dropped without notice.
                        if(transDataListener != null){
                            transDataListener.transData(iid);
                        }
                    } else {
                        // The server's own message is passed on, so what the user sees depends on
                        // it.
                        onFailed(infoResult.getMessage());
                    }
                } catch (Exception e) {
                    // Any exception here, such as a missing data object, is reported with the
                    // generic system-error text.
                    onFailed(mContext.getString(R.string.system_error_msg));
                }
            }

            @Override
            protected void onFailed(String error) {
                super.onFailed(error);
                // Empty or null messages produce no toast, so such failures stay silent.
                if (!TextUtils.isEmpty(error)) {
                    SuperToastsUtil.showNormalToasts(error);
                }
            }

        };
        try {
            string.doPostWork2("user-InviteFriends-getShareInfo.do");
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the parsed invite info; it is called only on the success path.
     */
    public interface TransDataListener{
        public void transData(InviteInfoDto inviteInfoDto);
    }

}
