/*
 * Loads two blocks of four home-page recommendations, one from entry 0 and one from entry 1 of the
 * recent-view history, and sends each to the context's PersonalRecByViewedLikeIF. The history is
 * cached at construction, so call updateHistory before the two get methods to use newly viewed
 * items. A block whose request returns nothing or fails is hidden on its own, so the two blocks
 * show or hide independently.
 */
package com.garrinex.buyermob.activity.presenter;

import android.content.Context;

import com.garrinex.buyermob.activity.viewinterface.PersonalRecByViewedLikeIF;
import com.garrinex.buyermob.dao.ReceViewDao;
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.buyermob.orm.type.RecentHistory;
import com.garrinex.buyermob.task.TaskPersonalRec;
import com.garrinex.buyermob.utils.BaseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取最新和倒数第二个商品的相似推荐商品ui控制
 */
public class PersonalRecByViewedPresenter {

    private Context mContext;
    private PersonalRecByViewedLikeIF viewIF;
    private List<RecentHistory> recentViewedList;

    /**
     * The cast throws ClassCastException if the context does not implement
     * PersonalRecByViewedLikeIF.
     */
    public PersonalRecByViewedPresenter(Context context){
        this.mContext = context;
        viewIF = (PersonalRecByViewedLikeIF)context;
        recentViewedList = ReceViewDao.getRecentHis(2L);
    }

    /**
     * 更新浏览记录
     */
    public void updateHistory(){
        // Re-runs the constructor's history query and replaces the cached list.
        recentViewedList = ReceViewDao.getRecentHis(2L);
    }

    /**
     * 获取最新浏览商品的猜你喜欢
     * 相似商品推荐-------pageNum=1
     */
    public void getRecByLast(){
        Map<String,String> params = new HashMap<>();
        params.put("pageSize","4");
        params.put("pageNum","1");
        // With no history the request is sent without itemID.
        if(recentViewedList!=null && recentViewedList.size() > 0){
            params.put("itemID",(recentViewedList.get(0).getRh_item_id()));
        }
        params.put("imploc","cppd1");
        params.put("pageType","Home");
        // Only this request sends a category, and only when BaseUtil.getCategory() is not "0".
        if (!BaseUtil.getCategory().equals("0")) {
            params.put("category", BaseUtil.getCategory());
        }
        TaskPersonalRec recByLastTask = new TaskPersonalRec(
                mContext, params,
                null, new TaskPersonalRec.TransferDataListener() {
            @Override
            public void transferData(List<PersonalRecDto> recDtos) {
                // A null or empty result hides the latest-item block.
                if(recDtos!=null && recDtos.size()>0){
                    viewIF.showRecByLast(recDtos);
                }else{
                    onFailed();
                }
            }
            @Override
            public void onFailed() {
                viewIF.hideRecByLast();
            }
        });
        recByLastTask.getNetData();
    }


    /**
     * 获取倒数第二个浏览商品的猜你喜欢
     */
    public void getRecByPenult(){
        Map<String,String> params = new HashMap<>();
        params.put("pageSize","4");
        params.put("pageNum","1");
        // Entry 1 needs at least two history entries; otherwise no itemID is sent.
        if(recentViewedList!=null && recentViewedList.size() > 1){
            params.put("itemID",(recentViewedList.get(1).getRh_item_id()));
        }
        params.put("imploc","cppd2");
        params.put("pageType","Home");
        TaskPersonalRec recByPenultTask = new TaskPersonalRec(
                mContext, params,
                null, new TaskPersonalRec.TransferDataListener() {
            @Override
            public void transferData(List<PersonalRecDto> recDtos) {

                // A null or empty result hides the second-to-last-item block.
                if(recDtos!=null && recDtos.size()>0){
                    viewIF.showRecByPenult(recDtos);
                }else{
                    onFailed();
                }

            }


            @Override
            public void onFailed() {
                viewIF.hideRecByPenult();
            }
        });
        recByPenultTask.getNetData();
    }
}
