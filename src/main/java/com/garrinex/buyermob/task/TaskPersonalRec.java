/*
 * Fetches a list of personal recommendations with a POST through an anonymous TaskString and hands
 * the parsed list to the TransferDataListener given by the caller. getNetData builds the request
 * from the stored context, loading indicator and params. Every outcome then goes to the listener:
 * transferData for a parsed list, or onFailed for a null result, a non-empty state other than
 * err_0x0000, a parse error or a BuyerException thrown while sending.
 */
package com.garrinex.buyermob.task;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.libs.utils.ResourceUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskPersonalRec {
    private Loading loading;
    private Map<String, String> params;

    private Context mContext;

    private TransferDataListener mListener;

    public TaskPersonalRec(Context mContext, Map<String, String> params, Loading loading, TransferDataListener listener) {
        this.mContext = mContext;
        this.params = params;
        this.loading = loading;
        mListener = listener;
    }

    public void getNetData() {
        TaskString<String> string = new TaskString<String>(mContext, loading, params, false) {
            @Override
            protected void onSuccess(String string) {
                super.onSuccess(string);
                ResultDto<String> sp = null;
                try {
                    // A parse failure is only printed and leaves sp null, so the next check
                    // reports request_empty instead of throwing out of the callback.
                    sp = ResultDto.get(ResultDto.class, string);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sp == null) {
                    onFailed(ResourceUtil.getString(R.string.request_empty));

                } else if (sp.getState() != null && !TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) && !"".equals(sp.getState())) {
                    // A non-empty state other than err_0x0000 is an error and is reported
                    // with an empty message.
                    if (ErrorCode.err_0x0083.equals(sp.getState())) {
                        onFailed("");
                    } else {
                        onFailed("");
                    }
                } else {
                    try {

                        // A null or empty state counts as success here. The body must hold
                        // data.resultList as a JSON array, which is turned back into text so
                        // PersonalRecDto.getList can read it with the generic List type captured
                        // by the TypeToken.
                        JSONArray jo_ = new JSONObject(string).getJSONObject("data").getJSONArray("resultList");
                        Type type = new TypeToken<List<PersonalRecDto>>() {
                        }.getType();
                        List<PersonalRecDto> productDtos = PersonalRecDto.getList(type, jo_.toString());
                        mListener.transferData(productDtos);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A missing key or a bad element lands here, so the listener gets onFailed
                        // and never a partial list.
                        onFailed("");
                    }

                }
            }

            @Override
            protected void onFailed(String string) {
                super.onFailed(string);
                // Every failure inside the callback passes through this override, so the listener
                // always hears of it; the message string goes only to super and is not handed to
                // the listener.
                mListener.onFailed();
            }
        };
        try {
            string.doPostWork2("search-Recommend-getRecomByVisit.do");
        } catch (BuyerException e) {
            e.printStackTrace();
            // If the request cannot even be sent, the callback never runs, so the listener is told
            // directly here.
            mListener.onFailed();
        }

    }

    public interface TransferDataListener {
        void transferData(List<PersonalRecDto> productservices);

        void onFailed();
    }
}
