/*
 * Loads recommended products for a PersonalRecIF view, sending only paging parameters and no item
 * IDs, so the endpoint alone decides what comes back. getData posts the request through a
 * TaskString. Its callbacks either pass the parsed list to the view or hide the section. Paging
 * stops after the first page.
 */
package com.garrinex.buyermob.activity.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.viewinterface.PersonalRecIF;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最近浏览推荐商品
 *
 */
public class RecentlyViewedPresenter extends PersonalRecPresenter {
    private Context mContext;

    public RecentlyViewedPresenter(Context context) {
        mContext = context;
        // Requires the Context to implement PersonalRecIF; this sets the inherited viewIF that
        // every callback below uses.
        viewIF = (PersonalRecIF) mContext;
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        // Only page 1 is fetched; any later page shows the empty toast and ends the list without a
        // request.
        if (pageNum>1) {
            SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.commodity_item_empty));
            viewIF.completeEND();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", "" + pageNum);
        // pageSize is whatever the base class holds, because this presenter never changes it.
        params.put("pageSize", "" + pageSize);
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

                // A null sp, including when parsing threw above, reports request_empty. A missing,
                // empty or err_0x0000 state counts as success.
                if (sp == null) {
                    onFailed(ResourceUtil.getString(R.string.request_empty));
                } else if (sp.getState() == null || TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) || "".equals(sp.getState())) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        // Products are read from data.resultList; a missing key or wrong type
                        // throws into the catch and is reported as a failure.
                        JSONArray jo_ = jo.getJSONObject("data").getJSONArray("resultList");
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
                    // Handled exactly like every other non-success state.
                    onFailed("");
                } else {
                    onFailed("");
                }
            }

            @Override
            protected void onFailed(String error) {
                super.onFailed(error);
                // Type 2 only shows the empty toast, and other types hide the section; completeEND
                // is always called afterwards.
                if (type == 2) {
                    SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.commodity_item_empty));
                } else {
                    viewIF.hideView(2);
                }
                viewIF.completeEND();
            }
        };
        // If this throws, no callback runs and the view is never told the request ended.
        try {
            string.doPostWork2("search-Recommend-getRecomByViewed.do");
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

}
