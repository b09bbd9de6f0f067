/*
 * Shows an order confirmation screen for the cart item IDs passed in the intent: it fetches an
 * order review, shows the shipping address in a list header, one row per order through the
 * adapter, and the price summary in a list footer and a fixed price bar. Item views call back here
 * to change shipping method, coupon, remark or quantity, and every change that reaches the server
 * ends in a full reload through refreshOrder(1). Placing the order first uploads any pending
 * remarks, then runs checkout, whose success opens PaymentActivity and closes this screen. The
 * shared fields address_list, chackout_enable, remarks and item_codes carry state between the
 * review response and the order button. Page, review and checkout events are also sent to the app
 * tracker, Flurry, Firebase, AppsFlyer and Facebook.
 */
package com.garrinex.buyermob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.OrderPerviewOrderListAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.CouponSelectDto;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.NOrderDto;
import com.garrinex.buyermob.model.newdto.NOrderItemDto;
import com.garrinex.buyermob.model.newdto.NOrderReviewDto;
import com.garrinex.buyermob.model.newdto.NShippingInfoDto;
import com.garrinex.buyermob.task.TaskOrderCheckOut;
import com.garrinex.buyermob.task.TaskOrderRemark;
import com.garrinex.buyermob.task.TaskOrderReview;
import com.garrinex.buyermob.task.TaskSummaryInfo;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.buyermob.view.OrderPreviewListCommodityItemView;
import com.garrinex.buyermob.view.OrderPreviewListItemView;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.listener.DialogListener;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下单页人口 - 订单确认
 */
public class OrderPreviewActivity extends BaseActivity implements
        OrderPreviewListCommodityItemView.OnShippingSelectedListener,
        OrderPreviewListItemView.OnCouponSelectedListener,
        OrderPreviewListCommodityItemView.OnRemarkListener,
        OrderPreviewListCommodityItemView.onNumberListener {

    /**
     * The header and footer are attached to this list only once, on the first successful review in
     * init.
     */
    ListView order_list;
    ImageView iv_plus;
    LinearLayout ll_add_top;
    TextView address_empty;
    View list_header; // 列表头部
    View list_footer; // 列表底部

    // 头部view
    View address_view;

    OrderPerviewOrderListAdapter list_adapter;

    /**
     * Shipping info from the latest review response. Null means the buyer has no address, which
     * blocks checkout and makes the header open the add-address screen.
     */
    NShippingInfoDto address_list;
    /**
     * Cart item IDs from the "cart_items_id" extra, sent with every full review request and passed
     * on to the address selection screen.
     */
    String carts;
    /**
     * Passed as the request code for both address screens and as "address_where" to the add
     * screen; onActivityResult compares it with the result code.
     */
    private final int request_code = 9002;

    // 订单预览
    TaskOrderReview order_review;

    // 下单
    TaskOrderCheckOut check_out;

    /**
     * Set to true at the start of each init and cleared there when any item has no shipping
     * method. The order button reads it to choose between placing the order and showing a toast.
     */
    boolean chackout_enable = true; //checkOut是否可点

    /**
     * Pending order remarks, each a map with "id" (cart item ID) and "text". onRemark keeps them,
     * and pushRemarks uploads them before checkout.
     */
    private List<HashMap<String, String>> remarks = new ArrayList<HashMap<String, String>>();
    /**
     * Kept so pushRemarks can skip a new upload while one is still running and so onRequestAgain
     * can retry it.
     */
    TaskOrderRemark task_remark;
    private  Context context;
    /**
     * Item codes of the last loaded review, each followed by a comma (for example "A1,B2,").
     * fc_event trims the last comma.
     */
    private String item_codes;//商品ID
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 获得订单出入参数
        carts = this.getIntent().getStringExtra("cart_items_id");
        // carts is assigned before super.onCreate, so it is already set if base-class creation
        // leads to ensureUi and the first refreshOrder.
        super.onCreate(savedInstanceState);
        dontSlid = true;
        context=this;
        // Records the page view. The page-start event here is paired with the page-end event in
        // onDestroy.
        BuyerApplication.sendTrack("APP_U0007");
        FlurryAgent.logEvent("order_PV", BuyerApplication.QUDAO_MAP);    //Flurry

        BuyerApplication.sendDHTrackPageStart("APP_U0007");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BuyerApplication.sendDHTrackPageEnd("APP_U0007");
    }

    @Override
    protected void ensureUi() {
        // Sets up the title bar, list header and footer, the order button and the address row,
        // then starts the first review load.
        super.ensureUi();
        setTitleBarBackGround(R.drawable.titlebar_bg);
        setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
                exitActivity();
            }
        });

        order_list = (ListView) findViewById(R.id.order_preview_order_list);
        // Header and footer are inflated without a parent and are only added to the ListView when
        // init runs for the first time.
        list_header = getLayoutInflater().inflate(R.layout.activity_order_preview_list_header, null);
        list_footer = getLayoutInflater().inflate(R.layout.activity_order_preview_list_footer, null);
        // The order button sits in the fixed price bar outside the list, so it stays visible while
        // the list scrolls.
        findViewById(R.id.order_preview_price_item).findViewById(R.id.order_perview_order_buttom).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checkout is enabled only when every item has a shipping method. A missing
                // address still stops it with a dialog. Pending remarks go through pushRemarks,
                // whose success calls checkOut; with no remarks, checkOut runs directly.
                if (chackout_enable) {
                    if (address_list == null) {
                        showDialog(null, res.getString(R.string.order_preview_ship_hint), res.getString(R.string.ok), null, null);
                        return;
                    }
                    if (!remarks.isEmpty()) {
                        pushRemarks();
                    } else {
                        checkOut();
                    }
                    BuyerApplication.sendDHTrack(null, "APP_U0007_SUCCESS");
                } else {
                    // When checkout is disabled, the toast text depends on whether the address is
                    // missing or some other review problem caused it.
                    if (address_list == null) {
                        SuperToastsUtil.showNormalToasts(res.getString(R.string.order_preview_address_empty));
                    } else {
                        SuperToastsUtil.showNormalToasts(res.getString(R.string.order_preview_error));
                    }
                }
                // Sent on every tap, whether or not an order request starts.
                BuyerApplication.sendFireBaseTrack("place_order_place_order");
            }
        });

        address_view = list_header.findViewById(R.id.order_preview_address_item);
        address_empty = (TextView) address_view.findViewById(R.id.order_preview_address_item_empty);
        iv_plus = (ImageView) address_view.findViewById(R.id.iv_plus);
        ll_add_top = (LinearLayout) list_header.findViewById(R.id.ll_add_top);
        // With a known address, opens the selection screen with the current shipping info ID and
        // carts. Without one, opens the add screen in "add" mode. Both use request_code, and the
        // return is handled in onActivityResult.
        address_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent;
                if (address_list != null) {
                    intent = new Intent(OrderPreviewActivity.this, AddressSelectActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("address", address_list.getShippingInfoId());
                    bundle.putString("carts", carts);
                    intent.putExtras(bundle);
                    BuyerApplication.sendDHTrack(null, "APP_U0007_0002");
                } else {
                    intent = new Intent(OrderPreviewActivity.this, AddressAddActivity.class);
                    intent.putExtra("address_type", "add");
                    intent.putExtra("address_where", request_code);
                    BuyerApplication.sendDHTrack(null, "APP_U0007_0001");
                }
                startActivityForResult(intent, request_code);
            }
        });

        // 删除remarks
        remarks.clear();

        // The first load sends needSplitOrder "0"; later reloads after address, shipping, quantity
        // or error changes send "1".
        refreshOrder(0);
    }

    // 弹出错误
    private void showMyDialog(String err, final String code) {
        showDialog(null, err, res.getString(R.string.ok), null, new DialogListener() {
            @Override
            public void leftBtnClick() {
                if (TextUtils.equals(code, ErrorCode.err_0x0304) || TextUtils.equals(code, ErrorCode.err_0x0404)) {
                    // 返回上一页
                    OrderPreviewActivity.this.exitActivity();
                } else {
                    refreshOrder(1);
                }
            }

            @Override
            public void RightBtnClick() {
            }
        });
    }

    /**
     * Builds a review request for carts with needSplitOrder set to the string of type, for example
     * "1". ref_f is added only when the D1 code is non-empty. order_review is replaced each time,
     * so onRequestAgain retries this same order request.
     */
    private void refreshOrder(int type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("needSplitOrder", "" + type);
        if(!TextUtils.isEmpty(BuyerApplication.getD1code())){
            map.put("ref_f", BuyerApplication.getD1code());
        }
        Loading load = new Loading();
        load.setMessage(R.string.show_loading_message);
        order_review = new TaskOrderReview(this, load, map) {
            @Override
            protected void onSuccess() {
                // A success with no info leaves the screen as it was; otherwise the list is
                // rebuilt and an AppsFlyer purchase event is sent per order.
                if (getInfo() != null) {
                    init(getInfo());
                    //灌数据
                    trackApplsFlayer(getInfo());
                }
            }

            @Override
            protected void onFailed(String error, String code) {
                super.onFailed(error, code);
                // A non-empty code is a server error handled by showMyDialog. An empty code shows
                // the generic system error dialog.
                if (!TextUtils.isEmpty(code)) {
                    showMyDialog(error, code);
                } else {
                    // 网络问题
                    showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
                }
            }

            @Override
            public void onRequestAgain() {
                super.onRequestAgain();
                try {
                    order_review.onOrder(carts);
                } catch (BuyerException e) {
                    e.printStackTrace();
                }
            }
        };
        // A BuyerException from starting the request is only printed, and no message is shown to
        // the user.
        try {
            order_review.onOrder(carts);
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化信息融入到列表
     */
    private void init(final NOrderReviewDto orderPreview) {
        // Resets the flag before the loop below decides whether any item disables checkout.
        chackout_enable = true;
        initListHeaderView(orderPreview.getShippingInfo());
        initListFooterView(orderPreview);

        // The first call creates the adapter and adds header and footer before setAdapter. Later
        // calls only swap the data, so header and footer are never added twice.
        if (list_adapter == null) {
            list_adapter = new OrderPerviewOrderListAdapter(this, orderPreview.getOrders());
            order_list.addHeaderView(list_header);
            order_list.addFooterView(list_footer);
            order_list.setAdapter(list_adapter);
        } else {
            list_adapter.updataList(orderPreview.getOrders());
        }
        // Collects every item code with a trailing comma, for example items A1 and B2 give
        // "A1,B2,". Any item whose shipping method list is null or empty sets chackout_enable to
        // false; items that have methods skip that step with continue.
        StringBuffer s_ = new StringBuffer();
        for (NOrderDto oDto : orderPreview.getOrders()) {
            for (NOrderItemDto oItemDto : oDto.getOrderItemDTOList()) {
                s_.append(oItemDto.getCartItemDTO().getItemCode()).append(",");//商品id
                if (oItemDto.getShippingMethodList() != null && oItemDto.getShippingMethodList().size() != 0) {
                    continue;
                }
                chackout_enable = false;
            }
        }
        item_codes = s_.toString();//商品ID
    }

    /**
     * 初始化头部数据
     */
    private void initListHeaderView(NShippingInfoDto list) {
        // With no shipping info, shows the empty hint and plus icon, hides the top bar and buyer
        // block, and stores null so the button and header treat the address as missing.
        if (list == null) {
            address_empty.setVisibility(View.VISIBLE);
            iv_plus.setVisibility(View.VISIBLE);
            ll_add_top.setVisibility(View.GONE);
            address_list = list;
            LinearLayout ll = (LinearLayout) address_view.findViewById(R.id.ll_preview_address_item_buyer);
            ll.setVisibility(View.GONE);
        } else {
            address_empty.setVisibility(View.GONE);
            iv_plus.setVisibility(View.GONE);
            ll_add_top.setVisibility(View.VISIBLE);
            LinearLayout ll = (LinearLayout) address_view.findViewById(R.id.ll_preview_address_item_buyer);
            ll.setVisibility(View.VISIBLE);
            // The ViewStub inflates the buyer layout the first time an address is shown. After
            // that the stub is no longer in the view tree, so the lookup returns null and later
            // refreshes reuse the inflated views.
            ViewStub stub = (ViewStub) address_view.findViewById(R.id.order_preview_address_item_buyer);
            if (stub != null) {
                stub.inflate();
            }
            address_list = list;
            // Each field is written only when its source is non-empty, so a blank value keeps the
            // text set by an earlier refresh. The name becomes "first last", with a null last name
            // shown as empty.
            if (!TextUtils.isEmpty(list.getFirstname())) {
                ((TextView) address_view.findViewById(R.id.buyer_name)).setText(list.getFirstname() + " " + (list.getLastname() == null ? "" : list.getLastname()));
            }
            if (!TextUtils.isEmpty(list.getAddressline1())) {
                ((TextView) address_view.findViewById(R.id.buyer_address)).setText(list.getAddressline1());
            }
            // The city line is set only when city, state and postal code are all present, for
            // example "Austin,TX,78701".
            if (!TextUtils.isEmpty(list.getCity()) && !TextUtils.isEmpty(list.getState()) && !TextUtils.isEmpty(list.getPostalcode())) {
                ((TextView) address_view.findViewById(R.id.buyer_state)).setText(list.getCity() + "," + list.getState() + "," + list.getPostalcode());
            }
            // The check uses the country field, but the text shown is the country name.
            if (!TextUtils.isEmpty(list.getCountry())) {
                ((TextView) address_view.findViewById(R.id.buyer_country)).setText(list.getCountryname());
            }
            if (!TextUtils.isEmpty(list.getTel())) {
                ((TextView) address_view.findViewById(R.id.buyer_number)).setText(list.getTel());
            }
        }
    }

    /**
     * 初始化底部数据
     */
    private void initListFooterView(NOrderReviewDto orderPreview) {
        // Subtotal, shipping and total are always formatted. The coupon, seller coupon and
        // order-save amounts are formatted only when above zero and otherwise stay null, which
        // hides their rows below.
        String subtotal = FormatDateUtil.formatDouble(orderPreview.getOrderSummary().getItemsSubtotal());
        String shikpping = FormatDateUtil.formatDouble(orderPreview.getOrderSummary().getShippingCost());
        String coupon = null;
        String coupon1 = null;
        String ordersave = null;
        if (orderPreview.getOrderSummary() != null && orderPreview.getOrderSummary().getCouponAmount() > 0) {
            coupon = FormatDateUtil.formatDouble(orderPreview.getOrderSummary().getCouponAmount());
        }
        if (orderPreview.getOrderSummary() != null && orderPreview.getOrderSummary().getSelleCouponAmount() > 0) {
            coupon1 = FormatDateUtil.formatDouble(orderPreview.getOrderSummary().getSelleCouponAmount());
        }
        String total_price = FormatDateUtil.formatDouble(orderPreview.getOrderSummary().getTotalPrice());
        if (orderPreview.getOrderSummary() != null && orderPreview.getOrderSummary().getOrderSave() > 0) {
            ordersave = FormatDateUtil.formatDouble(orderPreview.getOrderSummary().getOrderSave());
        }
        ((TextView) list_footer.findViewById(R.id.order_perview_summary_subtotal)).setText(res.getString(R.string.currency_uint) + subtotal);
        ((TextView) list_footer.findViewById(R.id.order_perview_summary_shipping)).setText(res.getString(R.string.currency_uint) + shikpping);

        View coupon_store = list_footer.findViewById(R.id.order_perview_summary_coupon_view);
        View coupon_dh = list_footer.findViewById(R.id.order_perview_summary_coupon_view2);
        View ordersave_view = list_footer.findViewById(R.id.order_perview_summary_ordersave);
        // A row is shown only when its amount string exists and is not "0.00", so an amount whose
        // formatted text is "0.00" is also hidden. The seller coupon fills the store coupon row,
        // and the other coupon fills the DH row. Shown amounts get a "-" and currency prefix.
        if (!TextUtils.isEmpty(coupon1) && !TextUtils.equals(coupon1, "0.00")) {
            coupon_store.setVisibility(View.VISIBLE);
            ((TextView) coupon_store.findViewById(R.id.order_perview_summary_coupon)).setText("-" + res.getString(R.string.currency_uint) + coupon1);

        } else {
            coupon_store.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(coupon) && !TextUtils.equals(coupon, "0.00")) {
            coupon_dh.setVisibility(View.VISIBLE);
            ((TextView) coupon_dh.findViewById(R.id.order_perview_summary_coupon2)).setText("-" + res.getString(R.string.currency_uint) + coupon);
        } else {
            coupon_dh.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(ordersave) && !TextUtils.equals(ordersave, "0.00")) {
            ordersave_view.setVisibility(View.VISIBLE);
            ((TextView) ordersave_view.findViewById(R.id.tv_ordersave)).setText("-" + res.getString(R.string.currency_uint) + ordersave);
        } else {
            ordersave_view.setVisibility(View.GONE);
        }
        setPriceView(total_price, orderPreview);
    }

    /**
     * Writes the total into the fixed price bar. When the app language is not "en", it also shows
     * a second line "(" + local currency text + converted amount + ")", converted with the local
     * rate. That line is made visible here but never hidden again.
     */
    private void setPriceView(String price, NOrderReviewDto orderPreview) {
        ((TextView) findViewById(R.id.order_preview_price_item).findViewById(R.id.order_perview_total_price)).setText(res.getString(R.string.currency_uint) + price);

        if (!TextUtils.equals("en", BuyerApplication.getBuyerAppLanguage())) {
            findViewById(R.id.order_preview_price_item).findViewById(R.id.other_order_perview_total_price).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_preview_price_item).findViewById(R.id.other_order_perview_total_price)).setText("("
                    + orderPreview.getLocalCurrencyText()
                    + BaseUtil.getLanguageAmount(orderPreview.getOrderSummary().getTotalPrice(), orderPreview.getLocalRate(), orderPreview.getLocalCurrencyFlag())
                    + ")");
        }
    }

    // 下单
    private void checkOut() {
        // A checkout request that is still running is not started again, so repeated taps send one
        // order.
        if (check_out != null && check_out.getStatus() == TaskOrderCheckOut.RUNNING_STATUS) {
            return;
        }
        // Only the optional ref_f code is sent as a parameter.
        Loading load = new Loading();
        load.setMessage(R.string.show_loading_message);
        Map<String, String> map = new HashMap<String, String>();
        if(!TextUtils.isEmpty(BuyerApplication.getD1code())){
            map.put("ref_f", BuyerApplication.getD1code());
        }
        check_out = new TaskOrderCheckOut(this, load, map) {
            @Override
            protected void onSuccess() {
                // A success with no info does nothing. Otherwise tracking is sent, the payment
                // screen opens, and this screen exits.
                if (getInfo() != null) {
                    //下单成功的灌数据
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(BuyerApplication.getInstance());
                    eventValue.put("appsFlyerId", appsFlyerId);
                    eventValue.put("af_date_a", System.currentTimeMillis());
                    eventValue.put("af_customer_user_id", BuyerApplication.getLoginDto().getUser().getUserid());
                    eventValue.put("af_content_type", "checkout");
                    eventValue.put("cartIds", "");
                    // Order IDs arrive comma-separated and are sent to AppsFlyer with semicolons,
                    // so "101,102" becomes "101;102".
                    eventValue.put("oidList", getInfo().getOrderIds().replaceAll(",", ";"));
                    eventValue.put("itemcode", "");
                    eventValue.put("cid", "");
                    AppsFlyerLib.getInstance().trackEvent(BuyerApplication.getInstance(), "af_initiated_checkout", eventValue);

                    BuyerApplication.sendTrack("APP_U0007_SUCCESS", "null", "null", "null", "null", "rfxnoarry=" + getInfo().getOrderIds());
                    FlurryAgent.logEvent("order_successfully placed", BuyerApplication.QUDAO_MAP);    //Flurry
                    HashMap<String, String> value = new HashMap<String, String>();
                    value.put("rfxno", getInfo().getOrderIds());
                    BuyerApplication.sendDHTrack(value, "APP_U0007_SUCCESS");
                    // 跳转到支付页
                    Intent intent = new Intent(OrderPreviewActivity.this, PaymentActivity.class);
                    intent.putExtra("orderNo", getInfo().getOrderIds());
                    // The payment screen gets the order IDs, the amount as a string, the
                    // local-currency total only when both local values are non-null, and "where"
                    // naming this screen as the caller.
                    intent.putExtra("payment_total", "" + getInfo().getAmount());
                    if (getInfo().getLocalAmount() != null && getInfo().getLocalCurrencyText() != null) {
                        intent.putExtra("other_payment_total", getInfo().getLocalCurrencyText() + getInfo().getLocalAmount());
                    }
                    intent.putExtra("where", "OrderPreviewActivity");
                    OrderPreviewActivity.this.startActivity(intent);
                    //Facebook sdk
                    fc_event();
                    // Refreshes the summary counts after the order, then closes this screen so
                    // going back from payment does not return to the confirmation.
                    OrderPreviewActivity.this.refreshUnReadCount();
                    OrderPreviewActivity.this.exitActivity();
                }
            }

            //Facebook sdk
            private void fc_event() {
                // Sends a Facebook initiated-checkout event in USD with content IDs built from
                // item_codes.
                Bundle parameters = new Bundle();
                AppEventsLogger logger = AppEventsLogger.newLogger(OrderPreviewActivity.this.context);

                parameters.putString("fb_currency", "USD");
                parameters.putString("fb_content_type", "product");
                // Removes the trailing comma and then quotes each code: "A1,B2," becomes "A1,B2",
                // then "\"A1\",\"B2\"", giving fb_content_id ["A1","B2"]. A null item_codes gives
                // [""].
                if (item_codes == null) {
                    item_codes = "";
                }else {
                    item_codes = item_codes.substring(0,item_codes.length()-1);
                }
                String codes = "\""+ item_codes.replaceAll(",", "\",\"") + "\"";
                parameters.putString("fb_content_id","[" + codes + "]" );
                logger.logEvent("fb_mobile_initiated_checkout", parameters);
            }

            @Override
            protected void onFailed(String error, String code) {
                super.onFailed(error, code);
                if (!TextUtils.isEmpty(code)) {
                    // For the five listed codes, showMyDialog runs, which exits on err_0x0404 and
                    // reloads on the others. Any other server code only shows a toast, and an
                    // empty code shows the generic dialog.
                    if (TextUtils.equals(code, ErrorCode.err_0x0403) || TextUtils.equals(code, ErrorCode.err_0x0404) ||
                            TextUtils.equals(code, ErrorCode.err_0x0405) || TextUtils.equals(code, ErrorCode.err_0x0406)
                            || TextUtils.equals(code, ErrorCode.err_0x0407)) {
                        showMyDialog(error, code);
                    } else {
                        SuperToastsUtil.showNormalToasts(error);
                    }
                } else {
                    // 网络问题
                    showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
                }
            }

            @Override
            public void onRequestAgain() {
                super.onRequestAgain();
                try {
                    check_out.onCheckOut();
                } catch (BuyerException e) {
                    e.printStackTrace();
                }
            }
        };

        // Starts the checkout request. A BuyerException is only printed, as in the other requests.
        try {
            check_out.onCheckOut();
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch depends on resultCode, not requestCode. An address result (request_code or
        // R.id.address_default) reloads with needSplitOrder "1". A coupon result reloads with "0",
        // but only when a coupon_id extra is present.
        if (resultCode == request_code || resultCode == R.id.address_default) {
            // 地址管理返回上一页
            refreshOrder(1);
        } else if (resultCode == R.id.coupon_select) {
            if (data != null && data.getStringExtra("coupon_id") != null) {
                refreshOrder(0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_order_preview;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.order_preview_title;
    }

    @Override
    protected boolean getActivityTitleGravity() {
        return true;
    }

    @Override
    protected String getFlurryKey() {
        return BuyerApplication.getFlurryKey();
    }

    @Override
    protected boolean getShowTitleBar() {
        return true;
    }


    // 快递回调
    @Override
    public void onShippingSelected(String cart, String shipping) {
        // Sends the chosen shipping type for one cart item as a review request, and on success
        // reloads the whole review. order_review is replaced, so the field always points at the
        // latest request for retries.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cartItemId", cart);
        map.put("shipType", shipping);
        Loading load = new Loading();
        load.setMessage(R.string.show_loading_message);
        order_review = new TaskOrderReview(this, load, map) {
            @Override
            protected void onSuccess() {
                refreshOrder(1);
            }

            @Override
            protected void onFailed(String error, String code) {
                super.onFailed(error, code);
                // A server error only shows its message as a toast; no reload follows.
                if (!TextUtils.isEmpty(code)) {
                    SuperToastsUtil.showNormalToasts(error);
                } else {
                    // 网络问题
                    showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
                }
            }

            @Override
            public void onRequestAgain() {
                super.onRequestAgain();
                try {
                    order_review.onShipping();
                } catch (BuyerException e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            order_review.onShipping();
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    // 优惠卷选择回调
    @Override
    public void onCouponSelected(String order_id, String id_dh, String id_store, long store, long dh) {
        // Only non-empty coupon codes are copied into the DTO along with their amounts. It is
        // passed as an intent extra, so it must be Serializable or Parcelable. The request code
        // 1002 is not checked on return; onActivityResult matches R.id.coupon_select as the result
        // code.
        Intent intent = new Intent(this, CouponSelectActivity.class);
        intent.putExtra("order_id", order_id);
        CouponSelectDto coupons = new CouponSelectDto();
        if (!TextUtils.isEmpty(id_dh)) {
            coupons.setDh_code(id_dh);
            coupons.setDh_amount(dh);
        }
        if (!TextUtils.isEmpty(id_store)) {
            coupons.setStore_code(id_store);
            coupons.setStore_amount(store);
        }
        intent.putExtra("coupons", coupons);
        startActivityForResult(intent, 1002);
    }

    // 推送remarks
    private void pushRemarks() {
        // 任务进行中时不重复提交
        if (task_remark != null && task_remark.getStatus() == TaskOrderRemark.RUNNING_STATUS) {
            return;
        }
        // Joins texts and IDs in list order, then drops the last comma: entries (c1,"red") and
        // (c2,"L") send remarks "red,L" and cartItemId "c1,c2". The method is called only when
        // remarks is non-empty, so there is always a comma to drop.
        Map<String, String> map = new HashMap<String, String>();
        StringBuffer text = new StringBuffer();
        StringBuffer id = new StringBuffer();
        for (int i = 0; i < remarks.size(); i++) {
            text.append(remarks.get(i).get("text")).append(",");
            id.append(remarks.get(i).get("id")).append(",");
        }
        map.put("remarks", TextUtils.substring(text.toString(), 0, text.toString().length() - 1));
        map.put("cartItemId", TextUtils.substring(id.toString(), 0, id.toString().length() - 1));
        // No Loading object is passed for this request. Success continues straight into checkOut,
        // so remarks are saved before the order is placed.
        task_remark = new TaskOrderRemark(this, null, map) {
            @Override
            protected void onSuccess() {
                checkOut();
            }

            @Override
            protected void onFailed(String error, String code) {
                super.onFailed(error, code);
                // On failure the error text is shown and checkout does not run.
                showDialog(res.getString(R.string.system_error_title), error, res.getString(R.string.ok), null, null);
            }

            @Override
            public void onRequestAgain() {
                super.onRequestAgain();
                try {
                    task_remark.onOrderRemark();
                } catch (BuyerException e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            task_remark.onOrderRemark();
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    // remarks listener
    @Override
    public void onRemark(String cartId, String remark) {
        // A remark of "0" deletes the entry for that cart ID. Any other text replaces the text of
        // the existing entry, or appends a new one, so each cart ID has at most one entry.
        if (!TextUtils.equals("0", remark)) {
            for (int i = 0; i < remarks.size(); i++) {
                if (TextUtils.equals(cartId, remarks.get(i).get("id"))) {
                    HashMap<String, String> temp = remarks.get(i);
                    temp.put("id", remarks.get(i).get("id"));
                    temp.put("text", remark);
                    remarks.set(i, temp);
                    return;
                }
            }
            HashMap<String, String> temp = new HashMap<String, String>();
            temp.put("id", cartId);
            temp.put("text", remark);
            remarks.add(temp);
        } else {
            for (int i = 0; i < remarks.size(); i++) {
                if (TextUtils.equals(cartId, remarks.get(i).get("id"))) {
                    remarks.remove(i);
                }
            }
            ;
        }

    }

    // 修改数量
    @Override
    public void onNumber(final TextView filter_order, final String old_count, String cart_id, String number) {
        // Sends the new quantity for one cart item. Success reloads the full review. On failure
        // the TextView is reset to old_count, so the shown number matches the server again.
        Map<String, String> map = new HashMap<String, String>();
        map.put("quantity", number);
        map.put("cartItemId", cart_id);
        if(!TextUtils.isEmpty(BuyerApplication.getD1code())){
            map.put("ref_f", BuyerApplication.getD1code());
        }

        Loading load = new Loading();
        load.setMessage(R.string.show_loading_message);
        order_review = new TaskOrderReview(this, load, map) {
            @Override
            protected void onSuccess() {
                refreshOrder(1);
            }

            @Override
            protected void onFailed(String error, String code) {
                super.onFailed(error, code);
                filter_order.setText(old_count);
                // err_0x0306 shows the generic error dialog and also reloads. Other server codes
                // show a toast, and an empty code shows the generic dialog.
                if (ErrorCode.err_0x0306.equals(code)) {
                    showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
                    refreshOrder(1);
                } else if (!TextUtils.isEmpty(code)) {
                    SuperToastsUtil.showNormalToasts(error);
                } else {
                    // 网络问题
                    showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
                }
            }

            @Override
            public void onRequestAgain() {
                super.onRequestAgain();
                try {
                    order_review.onNumber();
                } catch (BuyerException e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            order_review.onNumber();
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires a summary-info request with empty parameters and handles no callbacks here.
     */
    public void refreshUnReadCount() {
        TaskSummaryInfo summaryInfo = new TaskSummaryInfo(this, null);
        Map<String, String> param = new HashMap<>();
        summaryInfo.getData(param);
    }

    //推送下单信息给AppsFlayer
    private void trackApplsFlayer(NOrderReviewDto orderReviewDto) {
        // Sends one af_purchase event per order, in USD, with that order's ID as af_receipt_id.
        // Each item becomes a map of code, price and quantity, all as strings, so an order with
        // two items sends a two-entry product array. It runs after every successful refreshOrder,
        // including reloads after shipping and quantity changes.
        List<NOrderDto> orders = orderReviewDto.getOrders();
        int ordersNum = orders.size();
        for (int i = 0; i < ordersNum; i++) {
            NOrderDto order = orders.get(i);
            String orderId = order.getOrderId();
            List<NOrderItemDto> itemList = order.getOrderItemDTOList();
            int itemNum = itemList.size();
            String[][] sale = new String[itemNum][3];
            for (int j = 0; j < itemNum; j++) {
                NOrderItemDto itemDto = itemList.get(j);
                String[] item = new String[]{itemDto.getCartItemDTO().getItemCode(), "" + itemDto.getCartItemDTO().getPrice(), "" + itemDto.getCartItemDTO().getQuantity()};
                sale[j] = item;
            }

            Map<String, Object> purchaseEvent = new HashMap<String, Object>();
            purchaseEvent.put("af_receipt_id", orderId);
            purchaseEvent.put("af_currency", "USD");
            Map<String, Object>[] allItems = new Map[sale.length];
            for (int j = 0; j < itemNum; j++) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("af_content_id", sale[j][0]);
                item.put("af_price", sale[j][1]);
                item.put("af_quantity", sale[j][2]);
                allItems[j] = item;
            }
            purchaseEvent.put("product", allItems);
            AppsFlyerLib.getInstance().trackEvent(BuyerApplication.getInstance(), "af_purchase", purchaseEvent);
        }
    }
}
