/*
 * Sends mParams to a caller-given URL through StringHandler and turns an Info response into a list
 * of strings for onSuccess. On result code err_0x0000 it reads the "info" object and picks which
 * list to return by whether its SearchHotList content is empty. Transport failures go to onFailed.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.TaskDb;
import com.garrinex.buyermob.model.Info;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.SearchHotList;
import com.garrinex.buyermob.model.VatnumList;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DefaultTask<T> extends BaseTask<Context> implements
        TaskDb{

    private static final String tag = "DefaultTask";
    private Map<String, String> mParams;
    private Info resultDto;

    public DefaultTask(Context context, Loading message,
                                 Map<String, String> params) {
        super(context, message);
        this.mParams = params;
    }


    public void doGetWork(String url) throws BuyerException {
        HttpServiceClient.defaultGet(url,mParams,StringHandler);
    }

    public void doPostWork(String url) throws BuyerException {
        HttpServiceClient.defaultPost(url,mParams,StringHandler);
    }

    @Override
    public void dbSave() {
    }

    @Override
    protected void onExecuteFailed(String exCode) {
        super.onExecuteFailed(exCode);
        // Transport failures arrive here with the text built in BaseTask.return_fail.
        onFailed(exCode);
    }

    @Override
    protected void onExecuteSuccessToString(String s) {
        super.onExecuteSuccessToString(s);
        List<String> list;
        try {
            // Any parse or JSON exception in this block is only logged, so neither onSuccess nor
            // onFailed runs; a code other than err_0x0000 also calls no hook.
            resultDto = Info.get(Info.class, s);
            if(resultDto!=null){
                if (resultDto.getCode()!=null&&resultDto.getCode().equals(ErrorCode.err_0x0000)) {
                    JSONObject jo = new JSONObject(s);
                    jo = jo.getJSONObject("info");
                    SearchHotList searchWordsDto = SearchHotList.get(SearchHotList.class,jo.toString());
                    // When content is empty the searchwords list is returned; otherwise the same
                    // JSON is reread as VatnumList and its content is returned.
                    if(searchWordsDto.content.size()==0){
                         searchWordsDto = SearchHotList.get(SearchHotList.class,jo.toString());
                         list = searchWordsDto.searchwords;
                         onSuccess(list);
                    }else {
                        VatnumList vatnumList = VatnumList.get(VatnumList.class,jo.toString());
                        list = vatnumList.content;
                        onSuccess(list);
                    }
                }
            }else {
                String error = "";
                error = resultDto.getResult() + "----"
                        + resultDto.getCode();
                onFailed(error);

            }
        } catch (Exception e) {
            MyLoger.e(tag, "error", e);
        }
    }


    /**
     * Overridable hook receiving the chosen list; it does nothing by default.
     */
    protected void onSuccess(List<String> text) {

    }

    protected void onFailed(String errorMsg) {

    }
}
