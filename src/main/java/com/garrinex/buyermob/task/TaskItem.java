/*
 * Fetches one item's details over HTTP and turns the JSON reply into an ItemDto passed to
 * onSuccess, with failures routed to onFailed. A caller builds the task with request parameters
 * and starts it with doPostWork or doGetWork. Both hand StringHandler, inherited from BaseTask, to
 * HttpServiceClient, and the reply comes back through the overridden onExecuteSuccessToString or
 * onExecuteFailed hooks. Subclasses override onSuccess and onFailed, which do nothing here.
 */
package com.garrinex.buyermob.task;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.TaskDb;
import com.garrinex.buyermob.model.Info;
import com.garrinex.buyermob.model.ItemDto;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.Map;

import org.json.JSONObject;

public class TaskItem<T> extends BaseTask<Context> implements TaskDb
{
    private static final String tag = "TaskItem";
    private ItemDto result;
    private Map<String, String> mParams;
    /**
     * Server time read from info.current_time. It stays 0 if no reply has carried it, and a value
     * from an earlier reply on the same task is kept when a later reply omits it.
     */
    private long current_time = 0;

    public TaskItem(Context context, Loading message, Map<String, String> params)
    {
        super(context, message);
        this.mParams = params;
    }

    public void doPostWork(String apiMethod) throws BuyerException
    {
        HttpServiceClient.defaultPost(apiMethod, mParams, StringHandler);
    }

    public void doGetWork(String apiMethod) throws BuyerException
    {
        HttpServiceClient.defaultGet(apiMethod, mParams, StringHandler);
    }
    /**
     * 出现异常执行后执行
     * 
     * @param error
     */
    @Override
    protected void onExecuteFailed(String error)
    {
        super.onExecuteFailed(error);
        // The transport error text is not forwarded; subclasses get the request_empty string
        // instead.
        onFailed(ResourceUtil.getString(R.string.request_empty));
    }

    /**
     * 请求后执行
     * 
     * @param responseBody
     */
    @Override
    protected void onExecuteSuccessToString(String responseBody)
    {
        super.onExecuteSuccessToString(responseBody);
        
        try
        {
            Info<String> sp = null;
            try
            {
                sp = Info.get(Info.class, responseBody);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            
            // sp stays null when Info.get throws, so an unparseable body ends in onFailed with
            // request_empty.
            if (sp == null)
            {
                onFailed(ResourceUtil.getString(R.string.request_empty));
            }
            else if (TextUtils.equals(sp.getCode(), ErrorCode.err_0x0000) || "".equals(sp.getCode()))
            {
                // An empty code is treated like err_0x0000, so both cases take this branch.
                try
                {
                    JSONObject jo = new JSONObject(responseBody).getJSONObject("info");
                    // A missing or non-numeric current_time is ignored so that the item can still
                    // be delivered.
                    try {
                        current_time = jo.getLong("current_time");
                    } catch (Exception e) {
                    }
                    result = (ItemDto) ItemDto.get(ItemDto.class, jo.getJSONObject("item").toString());
                } catch (Exception e)
                {
                    e.printStackTrace();
                    // A missing info or item object, or an item that fails to parse, ends in
                    // onFailed and skips onSuccess.
                    onFailed(ResourceUtil.getString(R.string.request_empty));
                    return;
                }
                onSuccess(result, current_time);
            } else {
                // For any other code, the server's err_msg is both shown as a toast and passed to
                // onFailed.
                SuperToastsUtil.showNormalToasts(sp.getErr_msg());
                onFailed(sp.getErr_msg());
            }

        } catch (Exception e)
        {
            // Exceptions thrown by subclass onSuccess or onFailed overrides are also caught here
            // and only logged.
            MyLoger.e(tag, "error", e);
        }
    }

    /**
     * 成功回调 用户执行任务
     */
    protected void onSuccess(ItemDto response, long current_time)
    {
    }

    protected void onFailed(String error)
    {
    }

    @Override
    public void dbSave() {
    }

}
