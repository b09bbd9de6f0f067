/*
 * Fetches one message thread and delivers its MessageInfo entries to onSuccess. doPostWork or
 * doGetWork sends mParams, while onRequestAgain adds the current session key and resends to
 * dhnew.MessageDetail.Get. The reply is parsed from info.message into the message field, which
 * dbSave later reads to store each entry. dbSave is not called from the reply handler here.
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
import com.garrinex.buyermob.model.message.MessageInfo;
import com.garrinex.buyermob.orm.DataBaseProvider;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class TaskMessageInfo extends BaseTask<Context> implements TaskDb
{
    private static final String tag = "TaskMessageInfo";

    /**
     * Set by the last parsed reply. dbSave reads it, so dbSave needs a message to have been parsed
     * first.
     */
    private Message message;
    private Map<String, String> mParams;

    public TaskMessageInfo(Context context, Loading message, Map<String, String> params)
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
    
    
    @Override
    public void onRequestAgain()
    {
       // Without a LoginDto, nothing is resent.
       LoginDto loginDto=BuyerApplication.getLoginDto();
       if(loginDto!=null){
           // Modifies the caller's map in place, replacing any earlier session value.
           mParams.put("session", loginDto.getSessionkey());
        
           MyLoger.e(tag, "onRequestAgain");
           try
           {
               doPostWork("dhnew.MessageDetail.Get");
           } catch (BuyerException e)
           {
               // A failed resend is only printed; no onFailed call follows.
               e.printStackTrace();
           }
       }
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
            Info infoResult = null;
            infoResult = Info.get( Info.class,responseBody);
            // This calls getCode().equals directly, so a null code throws into the catch and
            // becomes system_error_msg.
            if (infoResult != null&&infoResult.getCode().equals(ErrorCode.err_0x0000))
            {
                JSONObject jo = new JSONObject(responseBody).getJSONObject("info");
                JSONObject jo_me = jo.getJSONObject("message");
                message = (Message) Message.get(Message.class, jo_me.toString());
                // Only a non-null message reaches onSuccess; a null parse result gives
                // system_error_msg.
                if(message!=null)
                {
                    onSuccess(message.getMessageInfoarray());
                } else
                {
                    onFailed(mContext.getString(R.string.system_error_msg));
                }
                    
            } else
            {
                // Other codes only show err_msg as a toast; onFailed is not called.
                SuperToastsUtil.showNormalToasts(infoResult.getErr_msg());
            }
        } catch (Exception e)
        {
            MyLoger.e(tag, "error", e);
            // Missing info or message keys and exceptions from onSuccess end here as
            // system_error_msg.
            onFailed(mContext.getString(R.string.system_error_msg));
        }
    }
    
    /**
     * 成功回调 用户执行任务
     */
    protected void onSuccess(ArrayList<MessageInfo> messageInfoarray)
    {
    }

    protected void onFailed(String error)
    {
    }

    @Override
    public void dbSave() {
        DataBaseProvider dataProvider = BuyerApplication.getBuyerData();
        // Reads the entries from the stored message rather than from a parameter.
        ArrayList<MessageInfo> list = message.getMessageInfoarray();
        // A null or empty list writes nothing.
        if(list!=null&&list.size()>0)
        {
            try
            {
                for(MessageInfo messageInfo:list)
                {
                    dataProvider.getBuyerDao(MessageInfo.class).createIfNotExists(messageInfo);
                }
                
    
            } catch (Exception e)
            {
                // The try wraps the whole loop, so one failing insert stops it and the later
                // entries are not saved.
                MyLoger.e(tag, "error", e);
            }
        }
    }

}
