/*
 * Requests up to 16 recommendations for the item page through TaskPersonalRec, tagged imploc cppd2
 * and pageType Item. A non-empty result goes to the context's showByPenult; otherwise that section
 * is hidden.
 */
package com.garrinex.buyermob.activity.presenter;

import android.content.Context;

import com.garrinex.buyermob.activity.viewinterface.ItemYMLIF;
import com.garrinex.buyermob.dao.ReceViewDao;
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.buyermob.orm.type.RecentHistory;
import com.garrinex.buyermob.task.TaskPersonalRec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemYMLByVIsitPresenter {

    private Context mContext;
    private ItemYMLIF viewIF;
    private List<RecentHistory> recentViewedList;

    /**
     * The context must implement ItemYMLIF or the cast throws; the recent history is read once
     * here.
     */
    public ItemYMLByVIsitPresenter(Context context){
        this.mContext = context;
        viewIF = (ItemYMLIF)context;
        recentViewedList = ReceViewDao.getRecentHis(2L);
    }

    /**
     * 获取商品页的推荐商品--------pageNum=1
     */
    public void getRecByPenult(){
        Map<String,String> params = new HashMap<>();
        params.put("pageSize","16");
        params.put("pageNum","1");
        // An id is sent only when the history has at least two entries, and it is then the id of
        // entry 0. With fewer entries the request goes without itemID.
        if(recentViewedList!=null && recentViewedList.size() > 1) {
            params.put("itemID",(recentViewedList.get(0).getRh_item_id()));
        }
        params.put("imploc","cppd2");
        params.put("pageType","Item");
        TaskPersonalRec recByPenultTask = new TaskPersonalRec(mContext,
                params,
                null, new TaskPersonalRec.TransferDataListener() {
            @Override
            public void transferData(List<PersonalRecDto> recDtos) {
                // A null or empty list is treated like a failure and hides the section.
                if(recDtos!=null && recDtos.size()>0){
                    viewIF.showByPenult(recDtos);
                }else{
                    onFailed();
                }

            }


            @Override
            public void onFailed() {
                viewIF.hidePenultYML();
            }
        });
        recByPenultTask.getNetData();
    }
}
