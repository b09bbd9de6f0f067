/*
 * Fetches a seller's coupons for a product page and delivers them to a StoreCouponsListListener.
 * getSellerCoupons builds a one-off anonymous TaskString with the caller's parameters and posts
 * it. Its onSuccess reads data.resultList into ItemActCoupon objects through Gson. The listener is
 * called only when parsing succeeds; every failure goes to TaskString's own onFailed and never
 * reaches the listener.
 */
package com.garrinex.buyermob.task;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.ItemActCoupon;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.libs.utils.ResourceUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情页，获取卖家代金券信息
 */
public class TaskGetSellerCoupons
{

    private Context mContext;

    private Map<String, String> requestParams;

    private Loading loading;

    private StoreCouponsListListener mListener;

    public TaskGetSellerCoupons(Context context, Loading loading,
                                Map<String, String> requestParams, StoreCouponsListListener listener)
    {
        mContext = context;
        this.requestParams = requestParams;
        this.loading = loading;
        mListener = listener;
    }

    public void getSellerCoupons()
    {
        TaskString<String> task = new TaskString<String>(mContext, loading,
                requestParams)
        {

            @Override
            protected void onSuccess(String response)
            {
                super.onSuccess(response);
                ResultDto<String> sp = null;
                try
                {
                    // A parse exception is only printed, leaving sp null so the next check reports
                    // request_empty.
                    sp = ResultDto.get(ResultDto.class, response);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
                if (sp == null)
                {
                    onFailed(ResourceUtil.getString(R.string.request_empty));
                } else if (TextUtils.equals(sp.getState(),
                        ErrorCode.err_0x0000) || ("").equals(sp.getState()))
                {
                    // Reached when the state equals ErrorCode.err_0x0000 or is the empty string; a
                    // null state fails both tests, since TextUtils.equals is false when only one
                    // side is null, and goes to the message branch.
                    try{
                        JSONObject data =new JSONObject(response);
                        JSONArray jso_coup_list=data.getJSONObject("data").getJSONArray("resultList");
                        // The TypeToken keeps the List<ItemActCoupon> element type, which a plain
                        // class literal would lose to erasure, so Gson builds ItemActCoupon
                        // objects.
                        List<ItemActCoupon> couponList = ItemActCoupon.getList(new TypeToken<List<ItemActCoupon>>(){}.getType(),jso_coup_list.toString());
                        TaskGetSellerCoupons.this.mListener.getStoreCouponList(couponList);
                    }catch (Exception e){
                        // A missing key or a bad array reports an empty error string.
                        onFailed("");
                    }
                } else
                {
                    onFailed(sp.getMessage());
                }
            }

            @Override
            protected void onFailed(String error)
            {
                super.onFailed(error);
            }
        };
        try
        {
            // A BuyerException while sending is only printed; no hook or listener runs.
            task.doPostWork2("coupon-Coupon-getSellerCoupon.do");
        } catch (BuyerException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 商品详情页，获取卖家代金券信息回调
     */
    public interface StoreCouponsListListener
    {
        void getStoreCouponList(List<ItemActCoupon> list);
    }
}
