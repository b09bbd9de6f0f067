/*
 * Fetches pages of related recommendations for a PersonalRecIF view, shaping each request by a
 * placement value loc. The constructor reads the recent-history list once. Placements 1 and 2 take
 * the first or second history entry, while placement 3 uses an item ID given through setItemID.
 * setLoc, setItemID and setPageSize only affect getData calls made after them. Pages 1 to 3 are
 * requested, and the TaskString callbacks refresh or extend the view, or hide the section on
 * failure.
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
 * 为你推荐
 *
 */
public class RelatedRecPresenter extends PersonalRecPresenter {
    private Context mContext;
    /**
     * Read once in the constructor and never refreshed; it may be null, which the loc branches
     * check before indexing.
     */
    List<RecentHistory> reH;
    /**
     * Used only when loc is 3; if setItemID was never called, itemID is put into the parameters as
     * null.
     */
    private String itemID;
    /**
     * Defaults to placement 1; any value other than 1, 2 or 3 sends neither itemID nor imploc.
     */
    private int loc = 1;

    public RelatedRecPresenter(Context context) {
        mContext = context;
        viewIF = (PersonalRecIF) mContext;
        // Requires the Context to implement PersonalRecIF, or the cast above throws.
        reH = ReceViewDao.getRecentHis(5);
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        // Pages 1 to 3 are fetched, and page 4 and beyond show the empty toast and end the list
        // without a request.
        if(pageNum > 3){
            SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.commodity_item_empty));
            viewIF.completeEND();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        // pageType is taken from the base class and sent unchanged.
        params.put("pageType", pageType);
        // Placement 1 sends the first history entry plus the current category. Placement 2 sends
        // the second entry and no category, so with only one entry it sends no itemID at all.
        if (loc == 1) {
            if (reH != null && reH.size() > 0) {
                params.put("itemID", reH.get(0).getRh_item_id());
            }
            params.put("category", BaseUtil.getCategory());
            params.put("imploc", "cppd1");
        } else if (loc == 2) {
            if (reH != null && reH.size() > 1) {
                params.put("itemID", reH.get(1).getRh_item_id());
            }
            params.put("imploc", "cppd2");
        } else if (loc == 3) {
            // Placement 3 ignores the history and sends no category or imploc.
            params.put("itemID", itemID);
        }
        Loading loading = null;
        // Only type 0 shows a loading message; types 1 and 2 load silently.
        if (type == 0) {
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

                // A null sp reports request_empty. A missing, empty or err_0x0000 state counts as
                // success.
                if (sp == null) {
                    onFailed(ResourceUtil.getString(R.string.request_empty));
                } else if (sp.getState() == null || TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) || "".equals(sp.getState())) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        // A missing data.resultList throws into the catch and becomes a failure
                        // with an empty message.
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
        // A thrown BuyerException skips both callbacks, so completeEND is not called for this
        // request.
        try {
            string.doPostWork2("search-Recommend-getRecomByVisit.do");
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only read when loc is 3, and only by the next getData call.
     */
    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    /**
     * Replaces the inherited page size for the following getData calls.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Must be set before getData to choose the placement branch.
     */
    public void setLoc(int loc) {
        this.loc = loc;
    }

}
