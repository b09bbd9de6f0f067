/*
 * Fetches recommended products for the home page using item IDs from the recent-history store and
 * pushes them to a PersonalRecIF view. The constructor casts the Context to the view and reads the
 * recent history once, so every later call reuses the same item IDs. getData builds the request
 * parameters and posts them through an anonymous TaskString. Its onSuccess and onFailed callbacks
 * then refresh, extend or hide the view. Only page 1 is ever requested, and any later page ends
 * the list at once.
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

public class PurchasedRecommendPresenter extends PersonalRecPresenter {

    private Context mContext;

    private List<RecentHistory> recentViewedList;

    public PurchasedRecommendPresenter(Context context) {
        mContext = context;
        // The Context passed in must implement PersonalRecIF, or this cast throws
        // ClassCastException.
        viewIF = (PersonalRecIF) context;
        // Read only here, so items viewed after construction are never sent; a null result leaves
        // itemID out of the request.
        recentViewedList = ReceViewDao.getRecentHis(2);
        // Replaces the inherited page size; with the page-1 limit in getData, a single response of
        // up to this size is all the view gets.
        pageSize = 30;
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        // Runs after the base getData, so pageNum holds whatever that call left; anything past
        // page 1 shows the empty toast and ends the list without a request.
        if (pageNum>1) {
            SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.commodity_item_empty));
            viewIF.completeEND();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        if (recentViewedList != null) {
            StringBuffer s = new StringBuffer();
            // Joins the IDs with commas and no trailing comma, e.g. IDs 11 and 42 give "11,42"; an
            // empty list gives an empty string that is still sent.
            for (int i = 0; i < recentViewedList.size(); i++) {
                if (i + 1 == recentViewedList.size()) {
                    s.append(recentViewedList.get(i).getRh_item_id());
                } else {
                    s.append(recentViewedList.get(i).getRh_item_id() + ",");
                }
            }
            params.put("itemID", s.toString());
        }
        params.put("pageType", "Home");
        Loading loading = null;
        // Types 0 and 1 show a loading message, and type 2 runs without one.
        if (type == 0 || type == 1) {
            loading = new Loading();
            loading.setMessage(R.string.loading);
        }
        TaskString<String> string = new TaskString<String>(mContext, loading, params) {
            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                ResultDto<String> sp = null;
                try {
                    sp = ResultDto.get(ResultDto.class, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null sp, including when ResultDto.get threw above, reports request_empty. A
                // missing, empty or err_0x0000 state counts as success, and the body is then
                // parsed again as raw JSON.
                if (sp == null) {
                    onFailed(ResourceUtil.getString(R.string.request_empty));
                } else if (sp.getState() == null || TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) || "".equals(sp.getState())) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        // Here data must be a bare JSON array, unlike the sibling presenters that
                        // read data.resultList; any other shape throws into the catch and becomes
                        // a silent failure.
                        JSONArray jo_ = jo.getJSONArray("data");
                        List<PersonalRecDto> productDtos = PersonalRecDto.getList(new TypeToken<List<PersonalRecDto>>() {
                        }.getType(), jo_.toString());
                        // Type 1 replaces the list, while types 0 and 2 append to it.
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
                    // This state and every other non-success state take the same path: a failure
                    // with an empty message.
                    onFailed("");
                } else {
                    onFailed("");
                }
            }

            @Override
            protected void onFailed(String error) {
                super.onFailed(error);
                // For type 2 the user only sees the empty toast, and for other types the section
                // is hidden; in both cases completeEND tells the view the request is over.
                if (type == 2) {
                    SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.commodity_item_empty));
                } else {
                    viewIF.hideView(2);
                }
                viewIF.completeEND();
            }

        };
        // If doPostWork2 throws, neither callback runs, so the view gets no completeEND for this
        // call.
        try {
            string.doPostWork2("search-Recommend-getHomeRecByPurchase.do");
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

}
