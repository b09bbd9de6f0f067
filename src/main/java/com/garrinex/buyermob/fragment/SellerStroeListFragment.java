/*
 * Shows one seller's store: a header with the seller's profile, badges, follow, contact and share
 * buttons and a coupon strip, then a home/products tab bar, above a list of the seller's items.
 * ensureUi starts it. If the host supplied home_info it is drawn at once, otherwise it is fetched
 * by sp_id. Drawing the header loads the tab windows, and initTab picks either window lists or the
 * paged product list. allitems, myAdapter, page_index, item_size and is_lock carry list, paging
 * and tab-switch state between task callbacks, tab clicks and onRefresh. Actions that need a
 * signed-in buyer open the login screen for a result, and onActivityResult repeats them with a
 * flag that stops a second login prompt.
 */
package com.garrinex.buyermob.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.uiapi.Ntalker;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.TrackCode;
import com.garrinex.buyermob.activity.LoginActivity2;
import com.garrinex.buyermob.activity.MessageSenandRecActivity;
import com.garrinex.buyermob.activity.StoreCouponsActivity;
import com.garrinex.buyermob.activity.presenter.SharedLinkPresenter;
import com.garrinex.buyermob.adapter.ItemActCouponAdapter;
import com.garrinex.buyermob.adapter.SellerItemAdapter;
import com.garrinex.buyermob.config.ApiConfig;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.InviteInfoDto;
import com.garrinex.buyermob.model.ItemActCoupon;
import com.garrinex.buyermob.model.PromotionDto;
import com.garrinex.buyermob.model.SellerHomeInfo;
import com.garrinex.buyermob.model.list.SellerCommodity;
import com.garrinex.buyermob.model.newdto.NItemBaseDto;
import com.garrinex.buyermob.model.newdto.NSupplierInfoDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.BaseTask;
import com.garrinex.buyermob.task.TaskGetSellerCoupons;
import com.garrinex.buyermob.task.TaskItem;
import com.garrinex.buyermob.task.TaskSellerHome;
import com.garrinex.buyermob.task.TaskSellerInfo;
import com.garrinex.buyermob.task.TaskSellerProduct;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.buyermob.view.CommoditySmallItemView;
import com.garrinex.buyermob.view.MyLinearLayout;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides ensureUi, getConView and onRefreshEmpty of BaseProgressFragment to build the store
 * screen, and listens to pulls of the swipe layout to load further product pages.
 */
public class SellerStroeListFragment extends BaseProgressFragment implements SwipyRefreshLayout.OnRefreshListener {

    private static final String HOME_SCHEME = "seller";
    private static final String HOME_AUTHORITY = "list";
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to resume the
     * action that needed a login, or to follow up after the share chooser. All five differ from
     * each other and from the 10005 case handled there.
     */
    private static final int REQUEST_CODE_MESSAGE = 4;
    private static final int REQUEST_CODE_CHAT = 6;
    private static final int REQUEST_TO_BINDCOUPON = 9;
    private static final int REQUEST_TO_SHARE = 10;
    private static final int REQUEST_TO_SHARE_STATE = 11;

    public static final String TAG = SellerStroeListFragment.class.getSimpleName();
    public static final Uri HOME_URI = new Uri.Builder().scheme(HOME_SCHEME).authority(HOME_AUTHORITY).build();

    private View mContentView;
    private View mTopView;

    /**
     * Header data for the store. It is either set by the host through setHome_info before the view
     * is built, or created in pullSellerInfoData from the fetched seller info. The header, coupon
     * and chat code use it and its supplier info without null checks once initSellerInfo runs.
     */
    private NItemBaseDto home_info;
    private List<ItemActCoupon> couponList;
    private NSupplierInfoDto supplier_info;
    private RecyclerView coupon_list;
    private ItemActCouponAdapter couponAdapter;

    private HorizontalScrollView home_title_view;
    private RelativeLayout couponsView;
    private TextView couponCount;
    /**
     * Adapter position of loginCoupon, kept so the row can be refreshed after the bind that
     * follows a login.
     */
    private int pocCoupon;
    private RelativeLayout moreCouponInfo;
    private LinearLayout seller_tab;
    private ImageView seller_follow;

    private TextView seller_tab_home;
    private TextView seller_tab_product;
    private SellerItemAdapter myAdapter;
    private ListView commodity_item;
    private TaskSellerInfo task_seller;
    private TaskSellerHome task_home;
    private TaskSellerProduct task_product;
    private TaskString<String> task;

    /**
     * True while a tab switch is loading. Both tab listeners ignore clicks until pullHomeData or a
     * pullProductData callback sets it back to false.
     */
    private boolean is_lock;
    /**
     * 0 for the home tab, 1 for the products tab. It starts at 0, matching the home tab that
     * initTab highlights first.
     */
    private int seller_tab_index;

    /**
     * Zero-based index of the last product page requested. onRefresh advances it, initView resets
     * it to 0, and a failed later page steps it back.
     */
    private int page_index = 0;
    /**
     * Supplier id used to fetch the seller when no home_info was supplied, and again on retry or
     * after a login.
     */
    private String sp_id;
    private String default_follow;
    /**
     * Coupon the buyer tapped while signed out, replayed by onActivityResult after the login
     * screen returns.
     */
    private ItemActCoupon loginCoupon;

    /**
     * Total record count from the last product page. pullHomeData sets it to 0, which makes
     * onRefresh refuse to page on the home tab.
     */
    private int item_size;

    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * The one list passed to every new SellerItemAdapter by showItemList. A first product page or
     * the first home window clears and refills it in place.
     */
    private final List<SellerCommodity> allitems = new ArrayList<SellerCommodity>();
    /**
     * Page size sent with each product request and used by onRefresh to count pages.
     */
    private final int maxItems = 10;
    private OnMyItemSelectedListener mListener;

    public static interface OnMyItemSelectedListener {
        public void onMyItemSelected(Uri uri);
        public void exitThisPage();
    }

    /**
     * Casts the activity to the listener at attach time. A host that does not implement it fails
     * here with a ClassCastException naming the activity, not later on the first click.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnMyItemSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnItemSelectedListener");
        }
    }

    /**
     * Returns the host listener stored by onAttach.
     */
    private OnMyItemSelectedListener getItemSelected() {
        return mListener;
    }

    /**
     * Inflates the list body and the header separately and with no parent. mContentView is
     * returned later by getConView, and mTopView is added as the list header in ensureUi. Both
     * must be set here because ensureUi and the other UI methods look up views in them.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_seller_store_list, null);
        mTopView = inflater.inflate(R.layout.fragment_seller_store_header, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reloads coupons on every resume, so returning from the coupon page or from a login shows the
     * current bind state. The reload does nothing until home_info exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        initCouponsData();
    }

    /**
     * Wires the swipe layout, list and back-to-top button, then either draws the supplied header
     * data or fetches it by sp_id. The header must be added before showItemList sets any adapter.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void ensureUi() {
        mSwipyRefreshLayout = (SwipyRefreshLayout) mContentView.findViewById(R.id.seller_store_list_ll);
        mSwipyRefreshLayout.setSize(SwipyRefreshLayout.LARGE);
        mSwipyRefreshLayout.setProgressBackgroundColor(R.color.seller_store_tab_bg_select);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        commodity_item = (ListView) mContentView.findViewById(R.id.seller_store_list);
        commodity_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only item rows are CommoditySmallItemView, so taps on the header row or other
                // views are ignored. The row's string item id is parsed as a long to build the
                // URI.
                if (view != null && view instanceof CommoditySmallItemView) {
                    Uri nodeUri = ContentUris.withAppendedId(HOME_URI, Long.parseLong(((CommoditySmallItemView) view).getItemId()));
                    getItemSelected().onMyItemSelected(nodeUri);
                    BuyerApplication.sendTrack("APP_STORE_TAPITEM", "null", ((CommoditySmallItemView) view).getItemId(), "null", "null", "null");
                }
            }
        });

        commodity_item.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the back-to-top button only once the header, at position 0, has scrolled
                // out of view.
                mContentView.findViewById(R.id.btn_top).setVisibility(commodity_item.getFirstVisiblePosition() == 0 ? View.GONE : View.VISIBLE);
            }
        });

        commodity_item.addHeaderView(mTopView);

        mContentView.findViewById(R.id.btn_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the current adapter again makes the list start over at its first row,
                // which brings the header back into view.
                commodity_item.setAdapter(myAdapter);
            }
        });

        // Reset before the header is drawn; initSellerInfo overwrites it with the seller's focus
        // flag when that flag is non-empty.
        default_follow = "-1";
        home_info = getHome_info();
        sp_id = getSp_id();
        // Without host-supplied data the seller is fetched first, and pullSellerInfoData's success
        // callback calls initSellerInfo itself.
        if (home_info == null) {
            pullSellerInfoData(sp_id);
        } else {
            initSellerInfo();
        }
    }

    /**
     * Chooses what fills the list. A non-empty window list shows the scrollable title strip and
     * its first window's items. A null or empty list hides the strip and loads product page 0. The
     * products tab passes null to force the paged product list.
     */
    private void initView(final List<SellerHomeInfo> list) {
        home_title_view = (HorizontalScrollView) mTopView.findViewById(R.id.seller_scroll_top);
        home_title_view.setVisibility(list != null && list.size() > 0 ? View.VISIBLE : View.GONE);
        mTopView.findViewById(R.id.seller_scroll_line).setVisibility(list != null && list.size() > 0 ? View.VISIBLE : View.GONE);
        if (list != null && list.size() > 0) {
            pullHomeData(list);
        } else {
            page_index = 0;
            pullProductData(page_index);
        }
    }

    /**
     * Draws the header from home_info: it binds the contact and share buttons, looks up the coupon
     * views, then fills name, badges, age, stats, discount seals and the follow state. The tab
     * load starts only when supplier info is present.
     */
    private void initSellerInfo() {
        seller_tab = (LinearLayout) mTopView.findViewById(R.id.seller_li_tab);
        seller_tab_home = (TextView) seller_tab.findViewById(R.id.seller_tab_home);
        seller_tab_product = (TextView) seller_tab.findViewById(R.id.seller_tab_product);
        mTopView.findViewById(R.id.contact_seller_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With chat info present, an online seller opens a live chat and an offline one
                // opens the message screen. A missing chat info only shows the seller error toast.
                if (home_info.getNtalker() != null) {
                    if (home_info.getNtalker().isIsonLine()) {
                        toChat(0);
                    } else {
                        addmessage(0);
                    }
                } else {
                    SuperToastsUtil.showNormalToasts(res.getString(R.string.seller_error));
                }
                BuyerApplication.sendFireBaseTrack("store_detail_contact_seller");
            }
        });
        mTopView.findViewById(R.id.share_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareThisStore(0);
                BuyerApplication.sendTrack("APP_STORE_SHARE", "null", "null", "null", "null", "null");
                BuyerApplication.sendDHTrack(null, "APP_STORE_SHARE");
            }
        });
        // initCouponsData's callback writes to couponsView, couponCount and coupon_list, so these
        // lookups must run before that callback arrives.
        initCouponView();
        supplier_info = home_info.getSupplierInfo();
        if (supplier_info != null) {
            if (!TextUtils.isEmpty(supplier_info.getContactpersondomainname())) {
                ((TextView) mTopView.findViewById(R.id.seller_name)).setText(supplier_info.getContactpersondomainname());
            }

            // Only level ids "T" and "P" get a badge image. Any other value, or an empty one,
            // hides the badge.
            if (!TextUtils.isEmpty(supplier_info.getLevelId())) {
                if (TextUtils.equals("T", supplier_info.getLevelId())) {
                    ((ImageView) mTopView.findViewById(R.id.seller_mercheant)).setImageResource(R.drawable.seller_mt);
                } else if (TextUtils.equals("P", supplier_info.getLevelId())) {
                    ((ImageView) mTopView.findViewById(R.id.seller_mercheant)).setImageResource(R.drawable.seller_mp);
                } else {
                    mTopView.findViewById(R.id.seller_mercheant).setVisibility(View.GONE);
                }
            } else {
                mTopView.findViewById(R.id.seller_mercheant).setVisibility(View.GONE);
            }

            // The sponsor code is matched in pairs, "20" or "1", "21" or "2", "22" or "3", each
            // pair giving one badge. Any other code hides the badge.
            if (!TextUtils.isEmpty(supplier_info.getSponsor())) {
                if (TextUtils.equals("20", supplier_info.getSponsor()) || TextUtils.equals("1", supplier_info.getSponsor())) {
                    ((ImageView) mTopView.findViewById(R.id.seller_sponsor)).setImageResource(R.drawable.seller_sponsor_s);
                } else if (TextUtils.equals("21", supplier_info.getSponsor()) || TextUtils.equals("2", supplier_info.getSponsor())) {
                    ((ImageView) mTopView.findViewById(R.id.seller_sponsor)).setImageResource(R.drawable.seller_sponsor_b);
                } else if (TextUtils.equals("22", supplier_info.getSponsor()) || TextUtils.equals("3", supplier_info.getSponsor())) {
                    ((ImageView) mTopView.findViewById(R.id.seller_sponsor)).setImageResource(R.drawable.seller_sponsor_g);
                } else {
                    mTopView.findViewById(R.id.seller_sponsor).setVisibility(View.GONE);
                }
            } else {
                mTopView.findViewById(R.id.seller_sponsor).setVisibility(View.GONE);
            }

            // Builds an HTML ordinal for the seller's years: 1, 2 and 3 get st, nd and rd, and
            // every other number gets th. For example, year 2 becomes "2<sup>nd</sup>" followed by
            // the seller_year text, rendered through Html.fromHtml.
            if (supplier_info.getYear() != null) {
                StringBuilder yearstring = new StringBuilder();
                yearstring.append(supplier_info.getYear().intValue());
                if (supplier_info.getYear().intValue() == 1) {
                    yearstring.append("<sup>st</sup>");
                } else if (supplier_info.getYear().intValue() == 2) {
                    yearstring.append("<sup>nd</sup>");
                } else if (supplier_info.getYear().intValue() == 3) {
                    yearstring.append("<sup>rd</sup>");
                } else {
                    yearstring.append("<sup>th</sup>");
                }
                yearstring.append(res.getText(R.string.seller_year));
                ((TextView) mTopView.findViewById(R.id.seller_age)).setText(Html.fromHtml(yearstring.toString()));
            }

            ((TextView) mTopView.findViewById(R.id.seller_transaction)).setText(Html.fromHtml("<font color=#feb901>" + supplier_info.getCofirmorderAccumulated() + " </font>" + res.getText(R.string.item_transactions)));
            ((TextView) mTopView.findViewById(R.id.seller_review)).setText(Html.fromHtml("<font color=#feb901>" + supplier_info.getShowpercentum() + "% </font>" + res.getText(R.string.item_positive_feedback)));

            // The activity type is parsed as an integer. Types 1 to 5 turn on one or both seal
            // labels with a discount text. Any other number shows the banner row but leaves the
            // seals as they were.
            if (!TextUtils.isEmpty(supplier_info.getActivityType())) {
                mTopView.findViewById(R.id.seller_banner_ll).setVisibility(View.VISIBLE);
                switch (Integer.valueOf(supplier_info.getActivityType())) {
                    case 1:
                        mTopView.findViewById(R.id.seller_seal_2).setVisibility(View.VISIBLE);
                        ((TextView) mTopView.findViewById(R.id.seller_seal_2)).setText(res.getString(R.string.seller_discounts1));
                        break;
                    case 2:
                        mTopView.findViewById(R.id.seller_seal_1).setVisibility(View.VISIBLE);
                        ((TextView) mTopView.findViewById(R.id.seller_seal_1)).setText(res.getString(R.string.seller_discounts2));
                        break;
                    case 3:
                        mTopView.findViewById(R.id.seller_seal_1).setVisibility(View.VISIBLE);
                        ((TextView) mTopView.findViewById(R.id.seller_seal_1)).setText(res.getString(R.string.seller_discounts3));
                        break;
                    case 4:
                        mTopView.findViewById(R.id.seller_seal_1).setVisibility(View.VISIBLE);
                        ((TextView) mTopView.findViewById(R.id.seller_seal_1)).setText(res.getString(R.string.seller_discounts3));
                        mTopView.findViewById(R.id.seller_seal_2).setVisibility(View.VISIBLE);
                        ((TextView) mTopView.findViewById(R.id.seller_seal_2)).setText(res.getString(R.string.seller_discounts1));
                        break;
                    case 5:
                        mTopView.findViewById(R.id.seller_seal_1).setVisibility(View.VISIBLE);
                        ((TextView) mTopView.findViewById(R.id.seller_seal_1)).setText(res.getString(R.string.seller_discounts2));
                        mTopView.findViewById(R.id.seller_seal_2).setVisibility(View.VISIBLE);
                        ((TextView) mTopView.findViewById(R.id.seller_seal_2)).setText(res.getString(R.string.seller_discounts1));
                        break;
                }
            }

            // The icon shows followed for any non-empty focus value other than "0". sellerFollow
            // and its tracking treat only "1" as followed.
            seller_follow = (ImageView) mTopView.findViewById(R.id.seller_follow_icon);
            if (!TextUtils.isEmpty(supplier_info.getIsFocus()) && !TextUtils.equals("0", supplier_info.getIsFocus())) {
                seller_follow.setImageResource(R.drawable.shops_seller_follow_active);
            } else {
                seller_follow.setImageResource(R.drawable.shops_seller_follow_inactive);
            }
            if (!TextUtils.isEmpty(supplier_info.getIsFocus())) {
                default_follow = supplier_info.getIsFocus();
            }
            // The tracking code is picked from the focus flag as it stands when the handler runs,
            // right after sellerFollow is called.
            mTopView.findViewById(R.id.seller_follow_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sellerFollow(supplier_info);
                    BuyerApplication.sendTrack(TextUtils.equals("1", supplier_info.getIsFocus()) ? TrackCode.STORE_FOLLOW[1] : TrackCode.STORE_FOLLOW[0], "null", "null", "null", "null", "null");
                    BuyerApplication.sendFireBaseTrack("store_detail_follow_seller");
                }
            });
            // The seller's tab windows are loaded only after the header is drawn, and only on this
            // branch, because the request needs the supplier seq.
            pullTabData();
        }
    }

    /**
     * The list must be non-null, since isEmpty is called on it. A non-empty list shows the tab bar
     * with home highlighted. An empty one hides the bar and initView falls back to the product
     * list.
     */
    private void initTab(final List<SellerHomeInfo> list) {
        if (!list.isEmpty()) {
            seller_tab.setVisibility(View.VISIBLE);
            seller_tab_home.setTextColor(res.getColor(R.color.seller_store_tab_bg_select));
            seller_tab_home.setBackgroundColor(res.getColor(R.color.white));
            seller_tab_product.setTextColor(res.getColor(R.color.commodity_filter_text_normal));
            seller_tab_product.setBackgroundColor(res.getColor(R.color.seller_store_tab_bg_normal));
        } else {
            seller_tab.setVisibility(View.GONE);
        }

        // Always restyles the home tab as selected. It reloads only when coming from the products
        // tab, setting is_lock so further tab clicks are ignored until the load ends.
        seller_tab_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_lock) {
                    seller_tab_home.setTextColor(res.getColor(R.color.seller_store_tab_bg_select));
                    seller_tab_home.setBackgroundColor(res.getColor(R.color.white));
                    seller_tab_product.setTextColor(res.getColor(R.color.commodity_filter_text_normal));
                    seller_tab_product.setBackgroundColor(res.getColor(R.color.seller_store_tab_bg_normal));
                    if (seller_tab_index != 0) {
                        is_lock = true;
                        initView(list);
                    }
                    seller_tab_index = 0;
                    BuyerApplication.sendTrack("APP_STORE_HOME");
                    BuyerApplication.sendDHTrack(null, "APP_STORE_HOME");
                }

            }
        });
        // Same pattern for the products tab: initView(null) loads product page 0, and only a
        // change away from the home tab triggers a reload.
        seller_tab_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_lock) {
                    seller_tab_home.setTextColor(res.getColor(R.color.commodity_filter_text_normal));
                    seller_tab_home.setBackgroundColor(res.getColor(R.color.seller_store_tab_bg_normal));
                    seller_tab_product.setTextColor(res.getColor(R.color.seller_store_tab_bg_select));
                    seller_tab_product.setBackgroundColor(res.getColor(R.color.white));

                    if (seller_tab_index != 1) {
                        is_lock = true;
                        initView(null);
                    }
                    seller_tab_index = 1;
                    BuyerApplication.sendTrack("APP_STORE_PRODUCTS");
                    BuyerApplication.sendDHTrack(null, "APP_STORE_PRODUCTS");
                }

            }
        });
        // Loads the default home-tab content on first setup, with seller_tab_index still 0.
        initView(list);
    }

    /**
     * Sets the coupon strip to scroll horizontally and makes the "more coupons" area open the
     * store coupon page. That page gets the supplier id when home_info is present, and the source
     * "store" either way.
     */
    private void initCouponView() {
        couponsView = (RelativeLayout) mTopView.findViewById(R.id.coupons_view);
        couponCount = (TextView) mTopView.findViewById(R.id.store_coupons_num);
        coupon_list = (RecyclerView) mTopView.findViewById(R.id.coupons_display_view);
        coupon_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        moreCouponInfo = (RelativeLayout) mTopView.findViewById(R.id.btn_store_coupons_shop);
        moreCouponInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), StoreCouponsActivity.class);
                if (home_info != null) {
                    intent.putExtra("supplier_id", home_info.getSupplierInfo().getSupplierid());
                }
                intent.putExtra("from", "store");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.alpha_out);
            }
        });
    }

    /**
     * Fetches the seller's coupons, but only once home_info exists. A non-empty result shows the
     * strip with its count and a fresh adapter whose item taps call bindCoupon with from 0. An
     * empty result hides the strip.
     */
    private void initCouponsData() {
        Map<String, String> params = new HashMap<String, String>();
        if (home_info != null) {
            params.put("supplierid", home_info.getSupplierInfo().getSupplierid());
            TaskGetSellerCoupons coupons = new TaskGetSellerCoupons(getContext(), null, params, new TaskGetSellerCoupons.StoreCouponsListListener() {
                @Override
                public void getStoreCouponList(List<ItemActCoupon> resultStoreCoupons) {
                    couponList = resultStoreCoupons;
                    if (couponList != null & couponList != null && couponList.size() > 0) {
                        couponsView.setVisibility(View.VISIBLE);
                        couponCount.setText(res.getString(R.string.store_coupon_amount, "" + couponList.size()));
                        couponAdapter = new ItemActCouponAdapter(couponList, getActivity(), new ItemActCouponAdapter.OnRecyViewItemClickListener() {
                            @Override
                            public void clickOnItem(View view, final ItemActCoupon item, final int position) {
                                bindCoupon(item, position, 0);
                                BuyerApplication.sendTrack("APP_STORE_GET_COUPON", "null", "null", "null", "null", "~coupon=" + item.getCouponCode());
                                HashMap<String, String> values = new HashMap<String, String>();
                                values.put("coupon", item.getCouponCode());
                                BuyerApplication.sendDHTrack(values, "APP_STORE_GET_COUPON");
                                BuyerApplication.sendFireBaseTrack("store_detail_get_sellercoupon");
                            }
                        });
                        coupon_list.setAdapter(couponAdapter);
                    } else {
                        couponsView.setVisibility(View.GONE);
                    }
                }
            });
            coupons.getSellerCoupons();
        }
    }

    /**
     * Binds a coupon to the signed-in buyer. When signed out and from is 0, it opens the login
     * screen and remembers the coupon and position for onActivityResult. From 1 means that replay,
     * so a buyer who is still signed out is not sent to login again.
     */
    private void bindCoupon(final ItemActCoupon item, final int position, final int from) {
        // The more-coupons button is disabled during the bind. The replay path in onActivityResult
        // and a post that returns without throwing enable it again.
        moreCouponInfo.setEnabled(false);
        if (BuyerApplication.getLoginDto() == null) {
            if (from != 1) {
                Intent intent = new Intent();
                intent.setClass(getContext(), LoginActivity2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, REQUEST_TO_BINDCOUPON);
                loginCoupon = item;
                pocCoupon = position;
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("couponCode", item.getCouponCode());
            params.put("couponSource", "APP_StorePage");
            @SuppressWarnings("unchecked")
            TaskString<String> mBindcouponTask = new TaskString<String>(getActivity(), null, params) {
                @Override
                protected void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String state = jsonObject.getString("state");
                        // Only the state matching err_0x0000 marks the coupon as bound and
                        // refreshes its one row. The out-of-coupon and already-received states,
                        // and any other state, only show a toast.
                        if (state.equals(ErrorCode.err_0x0000)) {
                            item.setIfBuyerBind(true);
                            couponAdapter.notifyItemChanged(position);
                        } else if (state.equals(ErrorCode.err_0x0511)) {
                            SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.bind_coupon_out_of_coupon));
                        } else if (state.equals(ErrorCode.err_0x0505)) {
                            SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.bind_coupon_received));
                        } else {
                            SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.bind_coupon_some_wrong));
                        }
                        // The coupon list is reloaded after every answer, including an unparsable
                        // one, so the strip reflects the server's state.
                        initCouponsData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        initCouponsData();
                    }

                }
            };
            try {
                mBindcouponTask.doPostWork2("coupon-Coupon-bindCouponToBuyer.do");
                moreCouponInfo.setEnabled(true);
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the seller's home windows by supplier seq and passes them to initTab on success. No
     * new task is built while the previous one's getStatus() is true.
     */
    private void pullTabData() {
        if (task_home == null || !task_home.getStatus()) {
            task_home = new TaskSellerHome(getActivity(), null) {

                @Override
                protected void onSuccess() {
                    super.onSuccess();
                    initTab(getHomeInfo());
                }

                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                    if (!TextUtils.isEmpty(error)) {
                        SuperToastsUtil.showNormalToasts(error);
                    }
                }
            };
            try {
                task_home.onGetHomeList(String.valueOf(supplier_info.getSupplierSeq()));
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fetches the seller by id unless an earlier fetch is still in RUNNING_STATUS. Success builds
     * home_info from the seller and chat parts and then draws coupons and header. Failure or a
     * missing seller part shows the empty state.
     */
    private void pullSellerInfoData(final String supplier_id) {
        if (task_seller == null || task_seller.getStatus() != BaseTask.RUNNING_STATUS) {
            task_seller = new TaskSellerInfo(getActivity(), null) {
                @Override
                protected void onSuccess() {
                    super.onSuccess();
                    // Both the seller info and its seller part must be present; otherwise the page
                    // shows the empty state with a request-empty toast.
                    if (getSeller_info() != null && getSeller_info().getSellerDto() != null) {
                        home_info = new NItemBaseDto();
                        home_info.setSupplierInfo(getSeller_info().getSellerDto());
                        home_info.setNtalker(getSeller_info().getNtalkerDto());
                        initCouponsData();
                        initSellerInfo();
                    } else {
                        emptyData();
                        SuperToastsUtil.showNormalToasts(res.getString(R.string.request_empty));
                    }
                }

                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                    emptyData();
                    if (!TextUtils.isEmpty(error)) {
                        SuperToastsUtil.showNormalToasts(error);
                    }
                }

                // Shows the task's tip in a dialog whose OK button asks the host to leave this
                // page.
                @Override
                protected void showShopNoDialog(final String tip) {
                    super.showShopNoDialog(tip);
                    new AlertDialog.Builder(SellerStroeListFragment.this.getContext()).setMessage(tip).setPositiveButton(ResourceUtil.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mListener.exitThisPage();
                        }
                    }).show();
                }

            };
            try {
                task_seller.onGetSellerInfo(supplier_id);
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fills the title strip with one entry per window, named from its display name, and selects
     * the first. It shows that window's items through a fresh adapter over allitems. The list must
     * be non-empty because the first entry is read directly.
     */
    private void pullHomeData(final List<SellerHomeInfo> list) {
        final MyLinearLayout home_title_list = (MyLinearLayout) home_title_view.findViewById(R.id.ll_content);
        List<PromotionDto> promos = new ArrayList<PromotionDto>();
        for (int i = 0; i < list.size(); i++) {
            PromotionDto pd = new PromotionDto();
            pd.setPromoName(list.get(i).getDisplayWinName());
            promos.add(pd);
        }
        home_title_list.setData(promos);
        // Tapping a strip entry scrolls it fully into view and swaps the adapter's data for that
        // window's items. allitems still holds the first window.
        home_title_list.setItemSelect(promos.get(0).getPromoName());
        home_title_list.setOnItemClickListener(new MyLinearLayout.onItemClickListener() {
            @Override
            public void onItemClick(PromotionDto item, RelativeLayout rlLayout, int position) {
                changeScrollPosition(rlLayout);
                refreshCorous(list.get(position).getItemWinList());
            }
        });
        allitems.clear();
        allitems.addAll(list.get(0).getItemWinList());
        // Zero disables paging on this tab, and clearing is_lock ends the tab switch that started
        // this load.
        item_size = 0;
        is_lock = false;
        obtainData();
        showItemList();
    }

    /**
     * Requests one page of maxItems products. The parameter shadows the page_index field, so the
     * callbacks see the page that was asked for. No new task starts while the previous one's
     * getStatus() is true.
     */
    private void pullProductData(final int page_index) {
        if (task_product == null || !task_product.getStatus()) {
            task_product = new TaskSellerProduct(getActivity(), null) {
                @Override
                protected void onSuccess() {
                    super.onSuccess();
                    // A null or empty page only shows a toast; allitems, the adapter and item_size
                    // stay as they were.
                    if (getProductInfo() == null || getProductInfo().getItemWinDtos() == null || getProductInfo().getItemWinDtos().isEmpty()) {
                        SuperToastsUtil.showNormalToasts(res.getString(R.string.commodity_item_empty));
                    } else {
                        // The total record count drives the page math in onRefresh.
                        item_size = getProductInfo().getTotalRecord();
                        // The first page replaces allitems and builds a new adapter over it. Later
                        // pages are appended to the existing adapter.
                        if (page_index == 0) {
                            allitems.clear();
                            allitems.addAll(getProductInfo().getItemWinDtos());
                            showItemList();
                        } else {
                            addCorous(getProductInfo().getItemWinDtos());
                        }
                    }
                    obtainData();
                    mSwipyRefreshLayout.setRefreshing(false);
                    is_lock = false;
                }

                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                    if (!TextUtils.isEmpty(error)) {
                        SuperToastsUtil.showNormalToasts(error);
                    }
                    // A failed later page is asked for again by the next pull.
                    if (page_index > 0) {
                        // The field, not the parameter, is decremented. For example, a failed page
                        // 2 resets page_index to 1, so the next pull requests page 2 again.
                        SellerStroeListFragment.this.page_index--;
                    }
                    mSwipyRefreshLayout.setRefreshing(false);
                    obtainData();
                    is_lock = false;
                }
            };
            try {
                // The page is requested by supplier seq and zero-based index, with a size of
                // maxItems.
                task_product.onGetProductList(String.valueOf(supplier_info.getSupplierSeq()), page_index, maxItems);
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Toggles following of the seller. A focus flag of "1" calls the unfollow endpoint (index 1).
     * Anything else calls the follow endpoint (index 0) and also sends the supplier and store
     * names when present and pageType 5. No second request starts while one is in RUNNING_STATUS.
     */
    private void sellerFollow(final NSupplierInfoDto supplier) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("supplierId", supplier.getSupplierid());
        if (!TextUtils.equals("1", supplier.getIsFocus())) {
            if (!TextUtils.isEmpty(supplier.getSuppliername())) {
                map.put("supplierName", supplier.getSuppliername());
            }
            if (!TextUtils.isEmpty(supplier.getContactpersondomainname())) {
                map.put("storeName", supplier.getContactpersondomainname());
            }
            map.put("pageType", "5");
        }
        if (task == null || task.getStatus() != TaskItem.RUNNING_STATUS) {
            task = new TaskString<String>(getActivity(), null, map) {
                @Override
                protected void onSuccess(String result) {
                    super.onSuccess(result);
                    ResultDto<String> dto = null;
                    try {
                        dto = ResultDto.get(ResultDto.class, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dto == null) {
                        onFailed(res.getString(R.string.request_empty));
                    } else if (TextUtils.equals(dto.getState(), ErrorCode.err_0x0000) || "".equals(dto.getState())) {
                        // Flips supplier_info's flag between "1" and "0". The caller passes
                        // supplier_info itself, so the reads of supplier below see the new value.
                        supplier_info.setIsFocus(TextUtils.equals("1", supplier.getIsFocus()) ? "0" : "1");
                        // Shows the active icon only when the new flag is "1".
                        seller_follow.setImageResource(!TextUtils.equals("1", supplier.getIsFocus()) ? R.drawable.shops_seller_follow_inactive : R.drawable.shops_seller_follow_active);
                        SuperToastsUtil.showNormalToasts(res.getString(R.string.pay_success));
                        // the focus flag has already been toggled above
                        if (TextUtils.equals(supplier.getIsFocus(), "1")) {
                            PreferenceUtil.addFavotitesStore(supplier.getSupplierid());
                        } else {
                            PreferenceUtil.removeFavoritesStore(supplier.getSupplierid());
                        }
                    } else {
                        onFailed(dto.getMessage());
                    }
                }

                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                    SuperToastsUtil.showNormalToasts(res.getString(R.string.system_error_msg));
                }
            };
            try {
                task.doPostWork2(TextUtils.equals("1", supplier.getIsFocus()) ? ApiConfig.NEW_API_SELLER_FOLLOW[1] : ApiConfig.NEW_API_SELLER_FOLLOW[0]);
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a live chat for the signed-in buyer, using a peer id built from the seller's chat id
     * between fixed prefix and suffix text, and the supplier name as title. When signed out and
     * from is 0 it opens login for REQUEST_CODE_CHAT. From 1 is the replay from onActivityResult.
     */
    private void toChat(int from) {
        Intent intent = new Intent();
        if (BuyerApplication.getLoginDto() == null) {
            if (from != 1) {
                intent.setClass(getContext(), LoginActivity2.class);
                startActivityForResult(intent, REQUEST_CODE_CHAT);
            }
        } else {
            Ntalker.getInstance().startChat(getActivity().getApplicationContext(), "dh_" + home_info.getNtalker().getNtalker_sellerid() + "_9999", home_info.getSupplierInfo().getSuppliername(), null, null, null);
        }
    }

    /**
     * Opens the message screen addressed to the supplier's system user, with the supplier name,
     * the item code and fixed source extras. When signed out and from is 0 it opens login for
     * REQUEST_CODE_MESSAGE. From 1 skips a second login prompt.
     */
    private void addmessage(int from) {
        Intent intent = new Intent();
        if (BuyerApplication.getLoginDto() == null) {
            if (from != 1) {
                intent.setClass(getContext(), LoginActivity2.class);
                startActivityForResult(intent, REQUEST_CODE_MESSAGE);
            }
        } else {
            intent.setClass(getContext(), MessageSenandRecActivity.class);
            intent.putExtra("item_title", supplier_info.getSuppliername());
            intent.putExtra("seller_id", home_info.getSupplierInfo().getSystemuserid());
            intent.putExtra("item_id", "" + home_info.getItemCode());
            intent.putExtra("param", "store");
            intent.putExtra("mtpe", "3");
            startActivity(intent);
        }
    }

    /**
     * Wraps allitems in a new adapter, so setAdapter always sees a different instance and replaces
     * the list's adapter.
     */
    private void showItemList() {
        SellerItemAdapter adapter = new SellerItemAdapter(getActivity(), allitems);
        setAdapter(adapter);
    }

    private void setAdapter(SellerItemAdapter adapter) {
        // Skips setAdapter when the same instance is passed, which avoids resetting the list
        // position for no change.
        if (adapter != myAdapter) {
            myAdapter = adapter;
            commodity_item.setAdapter(myAdapter);
        }
    }

    /**
     * Replaces the current adapter's data in place, for a home window switch. myAdapter must
     * already exist, which pullHomeData ensures.
     */
    private void refreshCorous(List<SellerCommodity> items) {
        myAdapter.alterDataList(items);
    }

    /**
     * Appends a later product page to the current adapter; page 0 has already created it through
     * showItemList.
     */
    private void addCorous(List<SellerCommodity> items) {
        myAdapter.addDataList(items);
    }

    /**
     * Scrolls the title strip so the tapped entry is fully on screen. An entry that starts off the
     * left edge is scrolled right by its overhang plus 30 px: at x = -40 the strip scrolls by -70.
     * One past the right edge scrolls by its overhang: x 1000 and width 150 on a 1080 px screen
     * gives 70.
     */
    private void changeScrollPosition(RelativeLayout rlLayout) {
        int[] location = new int[2];
        rlLayout.getLocationOnScreen(location);
        int width = rlLayout.getWidth();
        int loc1 = location[0];
        int loc2 = loc1 + width;
        if (loc1 < 0) {
            int loc1right = Math.abs(loc1);
            home_title_view.smoothScrollBy(-(loc1right + 30), 0);
        }
        if (loc2 > BaseUtil.getScreenWidth()) {
            int loc2right = loc2 - BaseUtil.getScreenWidth();
            home_title_view.smoothScrollBy(loc2right, 0);
        }
    }

    /**
     * Returns the body inflated in onCreateView; the header lives inside it as a list header.
     */
    @Override
    protected View getConView() {
        return mContentView;
    }

    /**
     * Retry handler for the empty state. It hides the content, then takes the same branch as
     * ensureUi: fetch by sp_id when no home_info exists, otherwise redraw the header.
     */
    @Override
    protected View.OnClickListener onRefreshEmpty() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                setContentShown(false);
                if (home_info == null) {
                    pullSellerInfoData(sp_id);
                } else {
                    initSellerInfo();
                }
            }
        };
    }

    /**
     * Loads the next product page when pulled. With item_size 25 and maxItems 10 there are 3
     * pages. Pulls move page_index to 1 and then 2 and load those pages. The next pull makes it 3,
     * which is not below 3, so only the no-more-items toast shows. A total of 10 or less,
     * including 0 on the home tab, never pages.
     */
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (item_size == 0 || item_size <= maxItems) {
            mSwipyRefreshLayout.setRefreshing(false);
            SuperToastsUtil.showNormalToasts(res.getString(R.string.commodity_item_empty));
        } else if (task_product != null && task_product.getStatus()) {
            // A page still loading keeps the counter and ends this pull.
            mSwipyRefreshLayout.setRefreshing(false);
        } else {
            page_index++;
            int pageCount = item_size % maxItems == 0 ? item_size / maxItems : (item_size / maxItems) + 1;
            if (page_index >= pageCount) {
                mSwipyRefreshLayout.setRefreshing(false);
                SuperToastsUtil.showNormalToasts(res.getString(R.string.commodity_item_empty));
            } else {
                pullProductData(page_index);
                SuperToastsUtil.showNormalToasts(res.getString(R.string.pay_success));
            }
        }

    }

    /**
     * Acts on the request code whatever the result code is. For the login cases the original
     * action is retried with from 1, which performs it if the buyer is now signed in and otherwise
     * stops without reopening login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_MESSAGE:
                addmessage(1);
                BuyerApplication.sendTrack("APP_STORE_send_message");
                BuyerApplication.sendDHTrack(null, "APP_STORE_send_message");
                break;
            case REQUEST_CODE_CHAT:
                toChat(1);
                BuyerApplication.sendTrack("APP_STORE_chat_seller");
                BuyerApplication.sendDHTrack(null, "APP_STORE_chat_seller");
                break;
            case REQUEST_TO_BINDCOUPON:
                // Replays the remembered coupon and re-enables the more-coupons button, which
                // bindCoupon disabled before opening login.
                bindCoupon(loginCoupon, pocCoupon, 1);
                moreCouponInfo.setEnabled(true);
                break;
            case REQUEST_TO_SHARE:
                shareThisStore(1);
                BuyerApplication.sendFireBaseTrack("store_detail_share");
                break;
            case REQUEST_TO_SHARE_STATE:
                // After the share chooser returns, the rating dialog is shown only when the stored
                // feedback switch is "Y" in any letter case.
                if (TextUtils.equals("Y", PreferenceUtil.getFeedBackSwitch().toUpperCase())) {
                    RateAppDialogFragment rateDialog = new RateAppDialogFragment();
                    rateDialog.show(getFragmentManager(), "RATEAPPDIALOGFRAGMENT");
                }
                break;
            case 10005:
                // returned from login
                if (BuyerApplication.getLoginDto() != null) {
                    // After this login result the seller is fetched again by sp_id.
                    pullSellerInfoData(sp_id);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The host must set sp_id before ensureUi when it supplies no home_info, since the fetch uses
     * it.
     */
    public String getSp_id() {
        return sp_id;
    }

    public void setSp_id(String sp_id) {
        this.sp_id = sp_id;
    }

    public NItemBaseDto getHome_info() {
        return home_info;
    }

    /**
     * Setting this before the view is built lets ensureUi draw the header without a fetch.
     */
    public void setHome_info(NItemBaseDto home_info) {
        this.home_info = home_info;
    }

    /**
     * Shares a link to the store. When signed in it asks SharedLinkPresenter for invite info keyed
     * by page type and supplier seq. When signed out and tags is 0 it opens login for
     * REQUEST_TO_SHARE, and tags 1 marks the replay from onActivityResult.
     */
    private void shareThisStore(final int tags) {
        if (BuyerApplication.getLoginDto() != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("pageType", "store");
            map.put("supplierseq", ""+supplier_info.getSupplierSeq());
            new SharedLinkPresenter(getContext(), map,new SharedLinkPresenter.TransDataListener() {

                @Override
                public void transData(InviteInfoDto object) {
                    Intent localIntent = new Intent("android.intent.action.SEND");
                    localIntent.setType("text/plain");
                    // Nothing is shared when no invite info or no invite URL comes back. Otherwise
                    // a plain-text SEND intent carries the message title and content.
                    if(object==null||TextUtils.isEmpty(object.getInviteurl())){
                        return;
                    }else{
                        localIntent.putExtra("android.intent.extra.TITLE", object.getMessageTitle());
                        localIntent.putExtra("android.intent.extra.SUBJECT", object.getMessageContent());
                        localIntent.putExtra("android.intent.extra.TEXT", object.getMessageContent());

                        localIntent.setFlags(0x10000000);
                        // The chooser is started for REQUEST_TO_SHARE_STATE so its return can
                        // trigger the rating prompt in onActivityResult.
                        startActivityForResult(Intent.createChooser(localIntent,object.getMessageTitle()),REQUEST_TO_SHARE_STATE);
                    }

                }
            });

        }else if (tags != 1) {
            Intent i = new Intent(getActivity(), LoginActivity2.class);
            startActivityForResult(i, REQUEST_TO_SHARE);
            BuyerApplication.sendFireBaseTrack("signin_share");
        }
    }

}
