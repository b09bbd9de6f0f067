/*
 * Sends mParams by GET or POST through StringHandler. When the Info code is err_0x0000 it parses
 * the zones array into zonelist and passes it to onSuccess. Any other code shows the server's
 * err_msg in a toast and calls neither hook.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.TaskDb;
import com.garrinex.buyermob.model.Info;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.Zone;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the zones of a country from info.zones. onFailed is reached through transport
 * failures and response parse errors.
 */
public class TaskCountryZone extends BaseTask<Context> implements
        TaskDb {

    private static final String tag = "TaskCountryZone";
    private Map<String, String> mParams;
    private List<Zone> zonelist;

    public TaskCountryZone(Context context, Loading message,
                           Map<String, String> params) {
        super(context, message);
        this.mParams = params;
    }

    public void doPostWork(String url) throws BuyerException {
        HttpServiceClient.defaultPost(url,mParams,StringHandler);
    }

    public void doGetWork(String url) throws BuyerException {
        HttpServiceClient.defaultGet(url,mParams,StringHandler);
    }

    /**
     * Nothing is persisted for zones.
     */
    @Override
    public void dbSave() {
    }

    @Override
    protected void onExecuteFailed(String exCode) {
        super.onExecuteFailed(exCode);
        // Transport failures carry the text built in BaseTask.return_fail.
        onFailed(exCode);
    }

    @Override
    protected void onExecuteSuccessToString(String s) {
        super.onExecuteSuccessToString(s);
        try {
            Info infoResult = Info.get(Info.class, s);
            // A null code throws here; it is logged and reported through onFailed.
            if (infoResult != null && infoResult.getCode().equals(ErrorCode.err_0x0000)) {
                JSONObject jo = new JSONObject(s);
                jo = jo.getJSONObject("info");
                JSONArray jo2 = jo.getJSONArray("zones");
                // The field keeps the last successful list; each success replaces it.
                zonelist = Zone.getList(new TypeToken<List<Zone>>() {
                }.getType(), jo2.toString());
                onSuccess(zonelist);
            }else {
                // If infoResult is null this call throws, and the catch below reports it.
                SuperToastsUtil.showNormalToasts(infoResult.getErr_msg());
            }
        } catch (Exception e) {
            // Parse and JSON errors are logged and reported through onFailed.
            MyLoger.e(tag, "error", e);
            // The message is the exception's toString, its class name and detail, not localized
            // text.
            onFailed(e.toString());
        }
    }


    protected void onSuccess(List<Zone> zonelist) {

    }

    protected void onFailed(String errorMsg) {

    }
}
