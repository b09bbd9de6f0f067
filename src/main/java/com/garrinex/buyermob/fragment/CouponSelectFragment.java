/*
 * Lets the buyer pick coupons in one of two modes, chosen by the from field: for a single item
 * ("item") or for an existing order (any other value). On each resume, and on the empty-view
 * refresh, it fetches two coupon lists: item mode posts the amount and item fields, order mode
 * runs a TaskCoupon list request for order_id. An empty result shows the empty view; otherwise the
 * adapter is built with store coupons, Dh coupons and the total. Row taps update the shared
 * coupons selection, one code per group. The confirm button returns that selection to the caller
 * in item mode, or binds the chosen codes to the order.
 */
package com.garrinex.buyermob.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.CouponSelectItemAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.CouponSelectDto;
import com.garrinex.buyermob.model.newdto.NCouponDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.BaseTask;
import com.garrinex.buyermob.task.TaskCoupon;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.libs.utils.ActivityUtil;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠卷列表
 *
 */
public class CouponSelectFragment extends BaseProgressFragment {

    public static final String TAG = CouponSelectFragment.class.getSimpleName();

    /**
     * Inflated in onCreateView and handed to the base class through getConView; ensureUi looks up
     * every view from it.
     */
    private View mContentView;

    private RecyclerView coupon_list;
    private CouponSelectItemAdapter adapter;
    /**
     * Current selection, holding at most one Dh code and one store code. It is null until the host
     * sets it or a row is tapped, and it is what confirm returns or binds.
     */
    private CouponSelectDto coupons;

    private String from;//"item" when opened from an item
    private View coupon_list_ll;
    private View coupon_list_empty;
    //from item
    private String amount;
    /**
     * Item-mode request inputs, read only by initItemCouponData; the host must set them before the
     * fragment resumes.
     */
    private String itemCode;
    private String supplierId;
    private String cateDispId;

    /**
     * Kept so that a resume or refresh arriving while the item request is still running does not
     * start a second request.
     */
    private TaskString<String> task;

    private static final String HOME_SCHEME = "coupon";
    private static final String HOME_AUTHORITY = "select";

    public static final Uri HOME_URI = new Uri.Builder().scheme(HOME_SCHEME).authority(HOME_AUTHORITY).build();

    /**
     * Order-mode key. When it is empty, initOtherCouponData sends nothing and the screen is left
     * as it was.
     */
    private String order_id;

    /**
     * 绑定优惠卷
     */
    private TaskCoupon taskBindCoupon;
    /**
     * 获取优惠卷
     */
    private TaskCoupon taskCoupon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null root and kept in a field. The view actually returned comes from
        // super.onCreateView, which reaches this layout through getConView.
        mContentView = inflater.inflate(R.layout.fragment_coupon_select, null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from another screen refetches the lists. A null
        // or any non-"item" from falls through to order mode.
        if (!TextUtils.isEmpty(getFrom()) && TextUtils.equals(getFrom(), "item"))
            initItemCouponData();
        else
            initOtherCouponData();
    }

    @Override
    protected void ensureUi() {

        coupon_list_empty = mContentView.findViewById(R.id.empty);
        coupon_list_ll = mContentView.findViewById(R.id.coupous_ll);
        coupon_list = (RecyclerView) coupon_list_ll.findViewById(R.id.coupous);
        coupon_list_ll.findViewById(R.id.select_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In item mode the selection goes back as the "select_coupon" extra with RESULT_OK
                // and the screen closes at once; the extra is left out when nothing was picked. In
                // order mode bindCoupon closes the screen only after the server accepts the
                // binding.
                if (!TextUtils.isEmpty(getFrom()) && TextUtils.equals(getFrom(), "item")) {
                    Intent intent = new Intent();
                    if (getCoupons() != null)
                        intent.putExtra("select_coupon", getCoupons());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    ActivityUtil.removeActivity();
                } else
                    bindCoupon();
            }
        });
    }

    /**
     * 加载商品优惠卷列表
     */
    private void initItemCouponData() {
        Map<String, String> map = new HashMap<>();
        // Strips the display prefix, so "US $12.50" is sent as "12.50". Amount must be set before
        // this point, since replace is called on it directly.
        map.put("amount", getAmount().replace("US $", ""));
        map.put("itemCode", getItemCode());
        map.put("supplierId", getSupplierId());
        map.put("cateDispId", getCateDispId());

        // The map is built first, but if the previous item request is still running this returns
        // without sending anything.
        if (task != null && task.getStatus() == TaskString.RUNNING_STATUS)
            return;
        task = new TaskString<String>(CouponSelectFragment.this.getActivity(), null, map) {
            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
                ResultDto<String> sp = null;
                try {
                    // Parses only the result envelope. A parse exception and a null result both
                    // end in onFailed with the request_empty text.
                    sp = ResultDto.get(ResultDto.class, s);
                } catch (Exception e) {
                    onFailed(ResourceUtil.getString(R.string.request_empty));
                    e.printStackTrace();
                }
                if (sp == null)
                    onFailed(ResourceUtil.getString(R.string.request_empty));
                else
                    if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) ||
                            TextUtils.equals(sp.getState(), ErrorCode.err_0x0002) || "".equals(sp.getState())) {
                        try {
                            // The raw response is parsed again to reach the two coupon arrays and
                            // the total. A missing key throws, which the catch below turns into
                            // onFailed.
                            JSONObject obj = new JSONObject(s);
                            JSONObject jo = obj.getJSONObject("data");

                            JSONArray dhcoupons = jo.getJSONArray("couponList");
                            JSONArray storecoupons = jo.getJSONArray("sellerCouponList");
                            List<NCouponDto> dh_coupons = NCouponDto.getList(new TypeToken<List<NCouponDto>>() {
                            }.getType(), dhcoupons.toString());
                            List<NCouponDto> store_coupons = NCouponDto.getList(new TypeToken<List<NCouponDto>>() {
                            }.getType(), storecoupons.toString());
                            // The order total is read as a long and passed unchanged to the
                            // adapter with both lists.
                            long total = jo.getLong("orderTotal");

                            // Removes duplicate coupon codes and keeps the first occurrence, since
                            // HashSet.add returns false for a code already seen. For example,
                            // codes A, B, A become A, B. The list is refilled in place rather than
                            // replaced.
                            if (!store_coupons.isEmpty()) {
                                List<NCouponDto> temp = new ArrayList<NCouponDto>();
                                HashSet<String> codes = new HashSet<String>();
                                for (int i = 0; i < store_coupons.size(); i++)
                                    if (codes.add(store_coupons.get(i).getCouponcode()))
                                        temp.add(store_coupons.get(i));
                                store_coupons.clear();
                                store_coupons.addAll(temp);
                            }

                            if (!dh_coupons.isEmpty()) {
                                List<NCouponDto> temp = new ArrayList<NCouponDto>();
                                HashSet<String> codes = new HashSet<String>();
                                for (int i = 0; i < dh_coupons.size(); i++)
                                    if (codes.add(dh_coupons.get(i).getCouponcode()))
                                        temp.add(dh_coupons.get(i));
                                dh_coupons.clear();
                                dh_coupons.addAll(temp);
                            }

                            // Only when both lists are empty after deduplication is the empty view
                            // shown; a single non-empty list is enough to show the list.
                            if (store_coupons.isEmpty() && dh_coupons.isEmpty()) {
                                obtainData();
                                coupon_list_empty.setVisibility(View.VISIBLE);
                                coupon_list_ll.setVisibility(View.GONE);
                            } else
                                showCouponList(store_coupons, dh_coupons, total);
                        } catch (Exception e) {
                            onFailed(ResourceUtil.getString(R.string.request_empty));
                        }
                    } else
                        onFailed(sp.getMessage());
            }

            @Override
            protected void onFailed(String error) {
                // Shows a toast only for a non-empty message, then calls emptyData for every
                // failure, including parse failures routed here from onSuccess.
                super.onFailed(error);
                if (!TextUtils.isEmpty(error))
                    SuperToastsUtil.showNormalToasts(error);
                emptyData();
            }
        };

        try {
            // A BuyerException is only printed, so the screen keeps whatever it showed before.
            task.doPostWork2("order-Order2-getCouponList4Item.do");
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载优惠卷数据
     */
    private void initOtherCouponData() {
        final Map<String, String> map = new HashMap<String, String>();

        if (!TextUtils.isEmpty(getOrder_id())) {
            // Skips the request while an earlier list request is still running; the map is filled
            // only when a new task is created.
            if (null == taskCoupon || taskCoupon.getStatus() != BaseTask.RUNNING_STATUS) {
                map.put("orderId", getOrder_id());
                taskCoupon = new TaskCoupon(getActivity(), null, map) {
                    @Override
                    protected void onSuccess() {
                        super.onSuccess();
                        // The lists and the total are read from the task itself after its own
                        // onSuccess has run. Both lists empty leads to the empty view, matching
                        // item mode.
                        if (getStoreCouponlist().isEmpty() && getDHCouponlist().isEmpty()) {
                            obtainData();
                            coupon_list_empty.setVisibility(View.VISIBLE);
                            coupon_list_ll.setVisibility(View.GONE);
                        } else
                            showCouponList(getStoreCouponlist(), getDHCouponlist(), getTotal());
                    }

                    @Override
                    protected void onFailed(String error, String code) {
                        super.onFailed(error, code);
                        // Same failure handling as item mode: toast if there is a message, then
                        // emptyData.
                        if (!TextUtils.isEmpty(error))
                            SuperToastsUtil.showNormalToasts(error);
                        emptyData();
                    }
                };
                try {
                    taskCoupon.onCouponList();
                } catch (BuyerException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * 绑定优惠卷
     */
    private void bindCoupon() {
        final Map<String, String> couponMap = new HashMap<String, String>();

        // Binding runs for any source other than "item", which means order mode.
        if (!TextUtils.equals(getFrom(), "item") && getCoupons() != null) {
            couponMap.put("orderId", getOrder_id());

            // An empty code or "-1" means no pick in that group, so its key is left out. The
            // request can then carry only orderId.
            if (!TextUtils.isEmpty(getCoupons().getDh_code()) &&
                    !TextUtils.equals("-1", getCoupons().getDh_code()))
                couponMap.put("couponCode", getCoupons().getDh_code());

            if (!TextUtils.isEmpty(getCoupons().getStore_code()) &&
                    !TextUtils.equals("-1", getCoupons().getStore_code()))
                couponMap.put("sellerCouponCode", getCoupons().getStore_code());

            // Skips the bind while a previous bind is still running, so repeated taps on confirm
            // send it once.
            if (null == taskBindCoupon || taskBindCoupon.getStatus() != TaskCoupon.RUNNING_STATUS) {
                taskBindCoupon = new TaskCoupon(getActivity(), null, couponMap) {
                    @Override
                    protected void onSuccess() {
                        // super.onSuccess is not called here. The result code is
                        // R.id.coupon_select rather than RESULT_OK, so the caller must check for
                        // that id. The "coupon_id" extra carries the order id, not a coupon code.
                        Intent intent = new Intent();
                        intent.putExtra("coupon_id", getOrder_id());
                        CouponSelectFragment.this.getActivity().setResult(R.id.coupon_select, intent);
                        ActivityUtil.removeActivity();
                    }

                    @Override
                    protected void onFailed(String error, String code) {
                        super.onFailed(error, code);
                        // Here the toast depends on the error code being non-empty, not on the
                        // message as in the list requests.
                        if (!TextUtils.isEmpty(code))
                            SuperToastsUtil.showNormalToasts(error);
                    }

                    @Override
                    public void onRequestAgain() {
                        // A retry sends the same couponMap again through the same task instance.
                        super.onRequestAgain();
                        try {
                            taskBindCoupon.onBindCoupon();
                        } catch (BuyerException e) {
                            e.printStackTrace();
                        }
                    }
                };

                try {
                    taskBindCoupon.onBindCoupon();
                } catch (BuyerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 显示优惠卷列表
     */
    private void showCouponList(List<NCouponDto> stores, List<NCouponDto> dhs, long total) {
        coupon_list_ll.setVisibility(View.VISIBLE);
        coupon_list_empty.setVisibility(View.GONE);
        // A fresh layout manager and adapter are built on each load, so every resume rebuilds the
        // list from scratch.
        coupon_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        if (!stores.isEmpty() || !dhs.isEmpty())
            adapter = new CouponSelectItemAdapter(getActivity(), new CouponSelectItemAdapter.OnRecyViewItemClickListener() {
                @Override
                public void clickOnItem(NCouponDto coupon) {
                    // Starts from the current selection, so a pick in one group keeps the other
                    // group's pick. When a selection exists it is edited in place, so the object
                    // the host passed through setCoupons changes too.
                    CouponSelectDto temp = new CouponSelectDto();
                    if (getCoupons() != null)
                        temp = getCoupons();
                    // Coupon types "1" and "6" go to the Dh group; every other type goes to the
                    // store group.
                    if (TextUtils.equals("1", coupon.getType()) || TextUtils.equals("6", coupon.getType())) {//Dh推广码：优惠卷
                        // Tapping the code that is already selected leaves it unchanged, so this
                        // handler never clears a pick. Tapping another code in the same group
                        // replaces both its code and its amount.
                        if (TextUtils.isEmpty(temp.getDh_code()) || !TextUtils.equals(temp.getDh_code(), coupon.getCouponcode())) {
                            temp.setDh_amount(coupon.getAmount());
                            temp.setDh_code(coupon.getCouponcode());
                        }
                    } else {
                        if (TextUtils.isEmpty(temp.getStore_code()) || !TextUtils.equals(temp.getStore_code(), coupon.getCouponcode())) {
                            temp.setStore_amount(coupon.getAmount());
                            temp.setStore_code(coupon.getCouponcode());
                        }
                    }
                    reSetSelect(temp);
                }
            });
        // Marks the existing selection before the data is loaded, so a reopened screen shows
        // earlier picks as checked.
        if (getCoupons() != null)
            adapter.setCouponSelect(getCoupons());
        adapter.setCoupons(stores, dhs, total);
        coupon_list.setAdapter(adapter);
        obtainData();
    }

    /**
     * Stores the new selection and redraws every row, since a pick can change the checked state of
     * another row in the same group.
     */
    private void reSetSelect(CouponSelectDto newSD) {
        setCoupons(newSD);
        adapter.setCouponSelect(newSD);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected View getConView() {
        return mContentView;
    }

    @Override
    protected View.OnClickListener onRefreshEmpty() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the content before the request starts. The same mode test as onResume
                // picks which request to retry.
                CouponSelectFragment.this.setContentShown(false);
                if (!TextUtils.isEmpty(getFrom()) && TextUtils.equals(getFrom(), "item"))
                    initItemCouponData();
                else
                    initOtherCouponData();
            }
        };
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public CouponSelectDto getCoupons() {
        return coupons;
    }

    /**
     * The object passed in here is edited in place by later row taps, and it is sent back or bound
     * on confirm.
     */
    public void setCoupons(CouponSelectDto coupons) {
        this.coupons = coupons;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getCateDispId() {
        return cateDispId;
    }

    public void setCateDispId(String cateDispId) {
        this.cateDispId = cateDispId;
    }
}
