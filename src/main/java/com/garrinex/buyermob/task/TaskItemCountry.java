/*
 * Requests a country list through HttpServiceClient.defaultPost2 and parses the reply's data array
 * into NCountry objects, which are handed to onSuccess. The task is built with parameters and
 * started with doPostWork, and it receives the reply through the overridden
 * onExecuteSuccessToString or onExecuteFailed hooks. Unlike TaskItem, it reads a ResultDto
 * envelope (state and message) rather than Info (code and err_msg). onSuccess and onFailed are
 * empty hooks for subclasses.
 */
package com.garrinex.buyermob.task;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.TaskDb;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.NCountry;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskItemCountry extends BaseTask<Context> implements TaskDb
{
    private static final String tag = "TaskItem";
    private List<NCountry> result;
    private Map<String, String> mParams;

    public TaskItemCountry(Context context, Loading message, Map<String, String> params)
    {
        super(context, message);
        this.mParams = params;
    }

    public void doPostWork(String apiMethod) throws BuyerException
    {
        HttpServiceClient.defaultPost2(apiMethod, mParams, StringHandler);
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
        // The transport error text is passed through unchanged.
        onFailed(error);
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
            ResultDto<String> sp = null;
            try
            {
                sp = ResultDto.get(ResultDto.class, responseBody);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            
            // sp stays null when ResultDto.get throws, which leads to onFailed with request_empty.
            if (sp == null)
            {
                onFailed(ResourceUtil.getString(R.string.request_empty));
            }
            else if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) || "".equals(sp.getCode()))
            {
                // This branch is entered when the state equals err_0x0000 or the code is empty.
                try
                {
                    JSONArray jo = new JSONObject(responseBody).getJSONArray("data");
                    // The anonymous TypeToken carries the generic List<NCountry> type, which a
                    // plain class literal cannot express.
                    result = (List<NCountry>) NCountry.getList(new TypeToken<List<NCountry>>() {}.getType(), jo.toString());
                } catch (Exception e)
                {
                    e.printStackTrace();
                    // A missing data array or a parse error fails with request_empty and skips
                    // onSuccess.
                    onFailed(ResourceUtil.getString(R.string.request_empty));
                    return;
                }
                onSuccess(result);
            } else {
                // Other states only show the server message as a toast; onFailed is not called, so
                // a subclass gets no callback.
                SuperToastsUtil.showNormalToasts(sp.getMessage());
            }

        } catch (Exception e)
        {
            // Exceptions thrown from subclass onSuccess or onFailed are caught and logged here.
            MyLoger.e(tag, "error", e);
        }
    }

    /**
     * 成功回调 用户执行任务
     */
    protected void onSuccess(List<NCountry> response)
    {
    }

    protected void onFailed(String error)
    {
    }

    @Override
    public void dbSave() {
    }

}
