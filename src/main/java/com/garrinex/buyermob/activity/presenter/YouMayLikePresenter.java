/*
 * Loads product recommendations built from recent-history item IDs and the current category, and
 * pages them into a PersonalRecIF view. Unlike the presenters that read history in their
 * constructor, getData re-reads it on every call, so items viewed between pages are included. Up
 * to 10 pages are requested. Each response either refreshes or extends the view, and failures hide
 * the section or show the empty toast.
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
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 猜你喜欢推荐商品
 *
 */
public class YouMayLikePresenter extends PersonalRecPresenter {
    private Context mContext;
    /**
     * This private field hides the inherited viewIF, so every view call in this class goes through
     * this field, which the constructor sets.
     */
    private PersonalRecIF viewIF;

    public YouMayLikePresenter(Context context) {
        mContext = context;
        // The Context must implement PersonalRecIF, or this cast throws.
        viewIF = (PersonalRecIF) mContext;
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        // 页数超过10不再发请求
        if(pageNum>10){
            SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.commodity_item_empty));
            viewIF.completeEND();
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        List<RecentHistory> reH;
        // Read on every call, so the IDs can change between pages; a null result leaves itemID out
        // of the request.
        reH = ReceViewDao.getRecentHis(5);
        if (reH != null) {
            StringBuffer s = new StringBuffer();
            // Joins the IDs with commas and no trailing comma, e.g. IDs 7, 8 and 9 give "7,8,9";
            // an empty list still sends an empty string.
            for (int i = 0; i < reH.size(); i++) {
                if (i + 1 == reH.size()) {
                    s.append(reH.get(i).getRh_item_id());
                } else {
                    s.append(reH.get(i).getRh_item_id() + ",");
                }
            }
            params.put("itemID", s.toString());
        }
        // The category is read from BaseUtil at call time, so it follows any change between pages.
        params.put("category", BaseUtil.getCategory());
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("pageType", pageType);
        Loading loading = null;
        // Only type 0 shows a loading message; refresh and type 2 load silently.
        if (type == 0) {
            loading = new Loading();
            loading.setMessage(R.string.loading);
        }
        TaskString<String> string = new TaskString<String>(mContext, loading, params, true) {
            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                ResultDto<String> sp = null;
                try {
                    sp = ResultDto.get(ResultDto.class, response);
                } catch (Exception e) {
                    // Unlike the sibling presenters, a parse exception here ends at once in a
                    // failure with an empty message, instead of reaching the request_empty branch.
                    e.printStackTrace();
                    onFailed("");
                    return;
                }

                // A null sp still reports request_empty. A missing, empty or err_0x0000 state
                // counts as success.
                if (sp == null) {
                    onFailed(ResourceUtil.getString(R.string.request_empty));
                } else if (sp.getState() == null || TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) || "".equals(sp.getState())) {
                    try {
                        JSONObject jo = new JSONObject(response);

                        // Products come from data.resultList; a missing key throws into the catch
                        // below.
                        JSONArray jo_ = jo.getJSONObject("data").getJSONArray("resultList");
                        List<PersonalRecDto> productDtos = PersonalRecDto.getList(new TypeToken<List<PersonalRecDto>>() {
                        }.getType(), jo_.toString());
                        if (type == 1) {
                            viewIF.refreshed(productDtos);
                        } else {
                            viewIF.loadMore(productDtos);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailed("");
                    }
                } else if (ErrorCode.err_0x0083.equals(sp.getState())) {
                    // Handled like every other non-success state.
                    onFailed("");
                } else {
                    onFailed("");
                }
            }

            @Override
            protected void onFailed(String error) {
                super.onFailed(error);
                // Type 2 only shows the empty toast, and other types hide the section; completeEND
                // always follows.
                if (type == 2) {
                    SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.commodity_item_empty));
                } else {
                    viewIF.hideView(2);
                }
                viewIF.completeEND();
            }
        };
        // If this throws, neither callback runs and completeEND is not called.
        try {
            string.doPostWork2("search-Recommend-getRecomByLike.do");
        } catch (BuyerException e) {
            e.printStackTrace();
        }


    }

    /**
     * Replaces the inherited page size for the following getData calls.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
