/*
 * Loads an item's reviews. The reply's info.traderates array becomes a TradeRate list and
 * info.reviewvo becomes a ReviewvoDto, and both are passed to onSuccess together with the review
 * count taken from the ReviewvoDto. Callers start it with doPostWork or doGetWork, and the reply
 * arrives through the overridden onExecuteSuccessToString or onExecuteFailed hooks. Subclasses
 * override onSuccess and onFailed.
 */
package com.garrinex.buyermob.task;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.TaskDb;
import com.garrinex.buyermob.model.Info;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.ReviewvoDto;
import com.garrinex.buyermob.model.TradeRate;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskItemReview extends BaseTask<Context> implements TaskDb
{
    private static final String tag = "TaskItem";
    private List<TradeRate> result;
    private Map<String, String> mParams;

    public TaskItemReview(Context context, Loading message, Map<String, String> params)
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
        // Transport errors are forwarded as received.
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
            Info<String> sp = null;
            try
            {
                sp = Info.get(Info.class, responseBody);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            
            // sp stays null when Info.get throws, which yields onFailed with request_empty.
            if (sp == null)
            {
                onFailed(ResourceUtil.getString(R.string.request_empty));
            }
            else if (TextUtils.equals(sp.getCode(), ErrorCode.err_0x0000) || "".equals(sp.getCode()))
            {
                // This branch is reached when the code equals err_0x0000 or is empty; reviewvoDto
                // starts null so that a parse failure can be detected below.
                ReviewvoDto reviewvoDto = null;
                try
                {
                    JSONObject jo = new JSONObject(responseBody).getJSONObject("info");
                    JSONArray jo2 = jo.getJSONArray("traderates");
                    JSONObject jo_obj = jo.getJSONObject("reviewvo");
                    result = (List<TradeRate>) TradeRate.getList(new TypeToken<List<TradeRate>>() {}.getType(), jo2.toString());
                    reviewvoDto=ReviewvoDto.get(ReviewvoDto.class, jo_obj.toString());
                } catch (Exception e)
                {
                    // Parse errors are only printed here; the null check below turns them into a
                    // failure.
                    e.printStackTrace();
                }
                // Success depends on reviewvoDto alone. Any exception in the block above leaves it
                // null, so a missing traderates or reviewvo key ends in onFailed.
                if (reviewvoDto == null)
                {
                    onFailed(ResourceUtil.getString(R.string.request_empty));
                }
                else
                {
                    // total_results comes from reviewvo's review count, not from the size of the
                    // traderates list, so the two can differ.
                    onSuccess(result,reviewvoDto,reviewvoDto.getReviewCount());
                }
            } else {
                // Other codes only show err_msg as a toast; onFailed is not called.
                SuperToastsUtil.showNormalToasts(sp.getErr_msg());
            }

        } catch (Exception e)
        {
            // Also catches exceptions thrown from subclass onSuccess or onFailed.
            MyLoger.e(tag, "error", e);
        }
    }

    /**
     * 成功回调 用户执行任务
     */
    protected void onSuccess(List<TradeRate> response,ReviewvoDto reviewvoDto,int total_results)
    {
    }

    protected void onFailed(String error)
    {
    }

    @Override
    public void dbSave() {
    }

}
