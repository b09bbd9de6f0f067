/*
 * Requests favourites-page recommendations from "search-Recommend-getFavoriteRecList.do" for the
 * context, which it treats as a PersonalRecIF. getData has the base class turn operate into
 * pageNum, then sends only page 1 with the comma-joined ids of recently viewed items and pageType
 * Home. It reads the reply's "data" array into PersonalRecDto objects. Refresh results replace the
 * view's list and all others are appended. Every failure, from parsing to an unexpected state,
 * goes through onFailed, which toasts or hides view 2 and then calls completeEND.
 */
package com.garrinex.buyermob.activity.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.viewinterface.PersonalRecIF;
import com.garrinex.buyermob.dao.ReceViewDao;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.orm.type.RecentHistory;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteRecommendPresenter extends PersonalRecPresenter {

    private Context mContext;
    private List<RecentHistory> recentViewedList;//用户的浏览记录

    /**
     * A context that is not a PersonalRecIF makes the cast throw ClassCastException. The history
     * list is fetched once here with argument 2L, and pageSize is raised from 20 to 30.
     */
    public FavoriteRecommendPresenter(Context context){
        this.mContext = context;
        viewIF = (PersonalRecIF)context;
        recentViewedList = ReceViewDao.getRecentHis(2L);
        pageSize = 30;
    }

    @Override
    public void getData(int operate) {
        super.getData(operate);
        // Reached after a load-more, since operate 2 turns page 1 into 2; the user gets the empty
        // toast, the view is told loading ended, and nothing is sent.
        if(pageNum>1){
            SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.commodity_item_empty));
            viewIF.completeEND();
            return;
        }
        Loading loading = null;
        // Only init (0) and refresh (1) get a loading message; load-more sends with a null one.
        if (operate == 0 || operate == 1) {
            loading = new Loading();
            loading.setMessage(R.string.loading);
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum + "");// 页数
        params.put("pageSize", pageSize + "");//每页商品数量
        // Example: history ids 5, 8 and 9 become itemID "5,8,9"; a null list leaves itemID out,
        // and an empty one sends "".
        if(recentViewedList!=null){
            StringBuffer s = new StringBuffer();
            for(int i = 0;i<recentViewedList.size();i++){
                if(i+1==recentViewedList.size()){
                    s.append(recentViewedList.get(i).getRh_item_id());
                }else{
                    s.append(recentViewedList.get(i).getRh_item_id()+",");
                }
            }
            params.put("itemID",s.toString());//用户浏览过的商品ID
        }
        params.put("pageType","Home");
        TaskString<String> string = new TaskString<String>(mContext, loading, params) {

            @Override
            protected void onSuccess(String string) {
                super.onSuccess(string);
                ResultDto<String> sp = null;
                try {
                    // If the reply cannot be read, sp stays null and the request_empty message is
                    // passed to onFailed.
                    sp = ResultDto.get(ResultDto.class, string);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sp == null) {
                    onFailed(ResourceUtil.getString(R.string.request_empty));

                } else if (sp.getState() == null
                        || TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) ||
                        "".equals(sp.getState())) {
                    // The "data" array is read from a fresh parse of the raw reply; any exception
                    // here turns into a failure.
                    try {
                        String result = string;
                        JSONObject jo = new JSONObject(result);
                        JSONArray jo_ = jo.getJSONArray("data");
                        List<PersonalRecDto> productDtos = PersonalRecDto.getList(new TypeToken<List<PersonalRecDto>>() {
                        }.getType(), jo_.toString());
                        // Only refresh (1) replaces the items; init (0) and load-more go through
                        // loadMore.
                        if (operate == 1) {
                            viewIF.refreshed(productDtos);
                        } else {
                            viewIF.loadMore(productDtos);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailed("");
                    }
                }else if (ErrorCode.err_0x0083.equals(sp.getState())) {
                    // 0x0083 gets no special handling; it fails like any other unknown state.
                    onFailed("");
                } else {
                    onFailed("");
                }
            }

            @Override
            protected void onFailed(String code) {
                super.onFailed(code);
                // On load-more failure the list stays and a toast shows; on init or refresh
                // failure view 2 is hidden.
                if(operate==2){
                    SuperToastsUtil.showNormalToasts(
                            ResourceUtil.getString(R.string.commodity_item_empty));
                }else{
                    viewIF.hideView(2);
                }
                viewIF.completeEND();
            }
        };

        try {
            // Results come back through the onSuccess and onFailed overrides; a BuyerException is
            // printed and nothing else happens.
            string.doPostWork2("search-Recommend-getFavoriteRecList.do");
        } catch (BuyerException e2) {
            e2.printStackTrace();
        }
    }
}
