/*
 * Fetches the message inbox, hands its topics and count to onSuccess, and then stores the topics
 * in the local database. doPostWork or doGetWork sends mParams, while onRequestAgain resends to
 * dhnew.Message.Get with the current session key. The reply arrives in onExecuteSuccessToString,
 * which parses info.messageinbox, keeps the topic list in list for dbSave, and calls onSuccess
 * before dbSave.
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
import com.garrinex.buyermob.model.message.MessageInbox;
import com.garrinex.buyermob.model.message.MessageTopic;
import com.garrinex.buyermob.orm.DataBaseProvider;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskMessageBox extends BaseTask<Context> implements TaskDb
{
    private static final String tag = "TaskMessageBox";

    private Map<String, String> mParams;
    /**
     * Topics from the last non-empty inbox. dbSave reads this field, so it only saves after a
     * reply has set it.
     */
    private List<MessageTopic> list;
    public TaskMessageBox(Context context, Loading message, Map<String, String> params)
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
     * 重新请求
     */
    @Override
    public void onRequestAgain()
    {
       // Without a LoginDto, nothing is resent and no callback fires.
       LoginDto loginDto=BuyerApplication.getLoginDto();
       if(loginDto!=null){
           // Writes into the map that was passed to the constructor, overwriting any earlier
           // session value.
           mParams.put("session", loginDto.getSessionkey());
        
           MyLoger.e(tag, "onRequestAgain");
           try
           {
               // Always resends as a POST to the message list method, even if the first request
               // used doGetWork.
               doPostWork("dhnew.Message.Get");
           } catch (BuyerException e)
           {
               e.printStackTrace();
               // A failed resend is reported as system_error_msg.
               onFailed(mContext.getString(R.string.system_error_msg));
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
            // A null code is checked before equals, so it falls to the else branch instead of
            // throwing.
            if (infoResult != null&&infoResult.getCode()!=null&&infoResult.getCode().equals(ErrorCode.err_0x0000))
            {
                MessageInbox messageinbox;
                JSONObject jo = new JSONObject(responseBody).getJSONObject("info");
                JSONObject jo_mb = jo.getJSONObject("messageinbox");
                messageinbox = (MessageInbox) MessageInbox.get(MessageInbox.class, jo_mb.toString());
                // A null inbox or a count of 0 or less reports onSuccess(null, 0) and skips
                // saving.
                if(messageinbox!=null&&messageinbox.getInboxCount()>0)
                {
                    list = messageinbox.getMessagetopic();
                    // onSuccess runs before dbSave, so a subclass sees the topics before they are
                    // stored, and an exception from onSuccess skips the save.
                    onSuccess(messageinbox.getMessagetopic(),messageinbox.getInboxCount());
                    // 保存信息
                    dbSave();
                } else {                	
                    onSuccess(null,0);                	
                }
                    
            } else
            {
                // Other codes only show err_msg as a toast; onFailed is not called.
                SuperToastsUtil.showNormalToasts(infoResult.getErr_msg());
            }
        } catch (Exception e)
        {
            MyLoger.e(tag, "error", e);
            // Parse errors and exceptions from onSuccess end in system_error_msg.
            onFailed(mContext.getString(R.string.system_error_msg));
        }
    }

    /**
     * 成功回调 用户执行任务
     */
    protected void onSuccess(List<MessageTopic> messagetopic,long inboxCount)
    {
    }

    protected void onFailed(String error)
    {
    }

    @Override
    public void dbSave() {
        DataBaseProvider dataProvider = BuyerApplication.getBuyerData();

        // An empty or unset list writes nothing.
        if(list!=null&&list.size()>0)
        {
            try
            {
                for(MessageTopic messageTopic:list)
                {
                    dataProvider.getBuyerDao(MessageTopic.class).createIfNotExists(messageTopic);
                }
                
    
            } catch (Exception e)
            {
                // The try wraps the whole loop, so one failing insert stops it and the topics
                // after it are not saved.
                MyLoger.e(tag, "error", e);
            }
        }
    }

}
