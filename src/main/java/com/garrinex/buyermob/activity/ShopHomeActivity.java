/*
 * Shows a shop listing screen with a tab bar and a drop-down filter. Both write into one
 * ShopFilter and then rebuild the list fragment through updateContent. ensureUi wires the
 * title-bar buttons, the tabs and the filter header. While the shop_login flag is false, onResume
 * resets the filter to its first entry and loads the list. Picking a tab needs a logged-in user;
 * otherwise a login screen opens, and onActivityResult applies the remembered tab_index once login
 * succeeds and sets shop_login so later onResume calls skip the reset.
 */
package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.TrackCode;
import com.garrinex.buyermob.adapter.MyCouponFilterAdapter;
import com.garrinex.buyermob.fragment.ShopListFragment;
import com.garrinex.buyermob.model.CouponItem;
import com.garrinex.buyermob.utils.ViewUtil;
import com.garrinex.libs.BaseActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ShopHomeActivity extends BaseActivity implements OnTabSelectListener, ShopListFragment.OnMyItemSelectedListener {
    /**
     * Bundle keys under which the shown fragment's tag and URI survive recreation; onCreate reads
     * them back.
     */
    private static final String STATE_FRAGMENT_TAG = "state:fragment_tag";
    private static final String STATE_URI = "state:uri";
    /**
     * Static and shared, it holds the filter track code for the last tab applied, starting at the
     * first entry, and is reassigned in onTabSelect and after a successful login.
     */
    public static String track_type = TrackCode.APP_SHOP_FILTER[0];

    /**
     * Last tab position the user picked, kept so onActivityResult can apply it when the login
     * screen returns.
     */
    private int tab_index;
    private PopupWindow filter_view;
    private MyCouponFilterAdapter filter_adapter;
    private ListView filter_list;
    private TextView shop_filter_type_t;
    private ImageView shop_filter_type_i;
    private LinearLayout filter_ll;
    private String currentContentFragmentTag = ShopListFragment.TAG;
    private Uri currentUri = ShopListFragment.HOME_URI;
    private View mDecorView;
    private CommonTabLayout tabs;
    private String[] type_list;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    /**
     * Request type value for each filter row, indexed by list position: row 0 sends "1", row 2
     * sends "3". It needs at least as many entries as type_list.
     */
    private final String[] param_type = { "1", "2", "3" };
    /**
     * One item per shop_filter string, with exactly one marked selected; the popup adapter
     * displays this list.
     */
    private List<CouponItem> filter_type_items = new ArrayList<CouponItem>();
    /**
     * Single filter instance handed to each new list fragment; tabs set its tab and the popup sets
     * its type.
     */
    private ShopFilter filter = new ShopFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // State is read before super.onCreate runs, so the restored URI and fragment tag replace
        // the field defaults first.
        if (savedInstanceState != null) {
            currentUri = Uri.parse(savedInstanceState.getString(STATE_URI));
            currentContentFragmentTag = savedInstanceState.getString(STATE_FRAGMENT_TAG);
        }
        super.onCreate(savedInstanceState);
        BuyerApplication.sendTrack("APP_U0001_FEATUREDSTORES");
        dontSlid = true;
        BuyerApplication.sendDHTrackPageStart(" APP_U0001_STORES_0001");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped once onActivityResult has set shop_login, so returning from login does not wipe
        // the tab just applied. It depends on ensureUi having already filled type_list and
        // shop_filter_type_t.
        if (!BuyerApplication.shop_login) {
            filter_type_items.clear();
            for (int i = 0; i < type_list.length; i++) {
                CouponItem item = new CouponItem();
                item.setText(type_list[i]);
                // Only the first filter row starts selected.
                item.setSelect(i == 0);
                filter_type_items.add(item);
            }
            filter.setApi("store-SellerView-getFeaturedStore.do");
            // Resets the tab value to "0", which also moves the tab indicator through setTab.
            filter.setTab("0");
            shop_filter_type_t.setText(type_list[0]);
            filter.setType(param_type[0]);
            updateContent(currentUri);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // currentUri is saved in string form; onCreate parses it back.
        outState.putString(STATE_URI, currentUri.toString());
        outState.putString(STATE_FRAGMENT_TAG, currentContentFragmentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_shop;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.shop_list_title;
    }

    @Override
    protected boolean getActivityTitleGravity() {
        return false;
    }

    @Override
    protected boolean getShowTitleBar() {
        return true;
    }

    @Override
    protected int getTitleBarType() {
        return 1;
    }

    @Override
    protected String getFlurryKey() {
        return BuyerApplication.getFlurryKey();
    }

    @Override
    protected void ensureUi() {
        // Menu, search and cart shortcuts each open their own activity and send a tracking event.
        setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null", "null", "null", "null", "clkloc=other");
                Intent intent = new Intent(ShopHomeActivity.this, HamburgerMenuActivity.class);
                startActivity(intent);
                BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
            }
        });

        setTitleBar1Place(4);
        setTitleBar1Title(0, 0, null);
        setTitleBar1TitleorSearchText(null, 0, Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
        setTitleBar1Search(R.drawable.titlebar_search_out_new, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent in = new Intent(ShopHomeActivity.this, NewSearchActivity.class);
                startActivity(in);
                BuyerApplication.sendFireBaseTrack("search");
            }
        });

        setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null", "clkloc=other");
                Intent in = new Intent(ShopHomeActivity.this, NewCartActivity.class);
                startActivity(in);
                BuyerApplication.sendFireBaseTrack("cart");
            }
        });

        mDecorView = getWindow().getDecorView();
        tabs = ViewUtil.find(mDecorView, R.id.shops_header_tab);
        // One tab entity per shop_tab string; the tabs carry titles only.
        String[] titles = res.getStringArray(R.array.shop_tab);
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i]));
        }
        tabs.setTabData(mTabEntities);
        tabs.setOnTabSelectListener(this);
        filter_ll = ViewUtil.find(mDecorView, R.id.shops_header_filter_ll);
        filter_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The header toggles the popup. A visible popup is closed and the arrow turned
                // down; otherwise a fresh popup is built from the current items, shown 4 pixels
                // below the header, and the arrow turned up.
                if (filter_view != null && filter_view.isShowing()) {
                    filter_view.dismiss();
                    reviewFilterView(null, false);
                } else {
                    initFilterView(filter_type_items);
                    filter_view.showAsDropDown(filter_ll.findViewById(R.id.shops_header_filter_ll), 0, 4);
                    reviewFilterView(null, true);
                }
            }

        });
        shop_filter_type_t = ViewUtil.find(mDecorView, R.id.shops_header_filter_text);
        shop_filter_type_i = ViewUtil.find(mDecorView, R.id.shops_header_filter_icon);
        // type_list is filled here and read later by onResume.
        type_list = res.getStringArray(R.array.shop_filter);
    }

    /**
     * Builds a fresh ShopListFragment carrying the current filter and puts it into
     * shops_list_content. Only HOME_URI is handled; any other uri leaves the transaction
     * uncommitted and the remembered uri and tag unchanged.
     */
    private void updateContent(Uri uri) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tr = fm.beginTransaction();
        // The fragment under the remembered tag is hidden only when the target URI differs from
        // the current one.
        if (!currentUri.equals(uri)) {
            Fragment currentFragment = fm.findFragmentByTag(currentContentFragmentTag);
            if (currentFragment != null) {
                tr.hide(currentFragment);
            }
        }
        if (ShopListFragment.HOME_URI.equals(uri)) {
            String tag = ShopListFragment.TAG;
            Fragment fragment = new ShopListFragment();
            if (filter != null) {
                ((ShopListFragment) fragment).setShopFilter(filter);
            }
            if (fragment.isAdded()) {
                tr.show(fragment);
            } else {
                tr.replace(R.id.shops_list_content, fragment, tag);
            }
            // No commit while the activity is finishing. commitAllowingStateLoss lets the swap run
            // even after state has been saved, at the cost of the change not being kept in that
            // saved state.
            if (!isFinishing()) {
                tr.commitAllowingStateLoss();
            }
            currentUri = uri;
            currentContentFragmentTag = tag;
        }
    }

    /**
     * Reuses one adapter and one ListView across calls, refreshing the adapter's data, but wraps
     * them in a new PopupWindow each time. The popup takes focus and, with a background drawable
     * set, closes on an outside touch.
     */
    private void initFilterView(List<CouponItem> items) {
        if (filter_adapter == null) {
            filter_adapter = new MyCouponFilterAdapter(this, items);
        } else {
            filter_adapter.alterDataList(items);
        }
        if (filter_list == null) {
            filter_list = new ListView(this);
            filter_list.setDividerHeight(0);
            filter_list.setAdapter(filter_adapter);
        }
        filter_view = new PopupWindow(filter_list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        filter_view.setOutsideTouchable(true);
        filter_view.setBackgroundDrawable(new BitmapDrawable());
        filter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closing and nulling the popup makes the next header tap build a new one.
                if (filter_view != null & filter_view.isShowing()) {
                    filter_view.dismiss();
                    filter_view = null;
                }
                // Example: tapping row 2 marks only item 2 selected, sets type to param_type[2] =
                // "3", writes that row's text to the header, turns the arrow down and reloads the
                // list.
                for (int i = 0; i < filter_type_items.size(); i++) {
                    filter_type_items.get(i).setSelect(i == position);
                }
                filter.setType(ShopHomeActivity.this.param_type[position]);
                reviewFilterView(filter_type_items.get(position).getText(), false);
                updateContent(currentUri);
                switch (position) {
                    case 0:
                        BuyerApplication.sendFireBaseTrack("store_new_arrivals");
                        break;
                    case 1:
                        BuyerApplication.sendFireBaseTrack("store_app_only");
                        break;
                    case 2:
                        BuyerApplication.sendFireBaseTrack("store_best_selling");
                        break;
                    default:
                        break;
                }
            }
        });
        // Any dismissal, whether by row tap, header tap or outside touch, greys the label and
        // points the arrow down.
        filter_view.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shop_filter_type_t.setTextColor(Color.parseColor("#969696"));
                shop_filter_type_i.setImageResource(R.drawable.coupon_arrow_down);
            }
        });
    }

    /**
     * Null or empty text leaves the label as it is, so header toggles pass null and change only
     * the arrow; status true shows the up arrow for an open popup.
     */
    private void reviewFilterView(String text, boolean status) {
        if (!TextUtils.isEmpty(text)) {
            shop_filter_type_t.setText(text);
        }
        if (!status) {
            shop_filter_type_i.setImageResource(R.drawable.coupon_arrow_down);
        } else {
            shop_filter_type_i.setImageResource(R.drawable.coupon_arrow_up);
        }
    }

    /**
     * Inner, non-static class because setTab drives the activity's tab bar; it holds the api path,
     * tab and type that the list fragment is given.
     */
    public class ShopFilter {
        private String api;
        private String tab;
        private String type;

        public String getApi() {
            return api;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public String getTab() {
            return tab;
        }

        public void setTab(String tab) {
            this.tab = tab;
            // tab values are 1-based; "0" selects the second tab
            if (!TextUtils.equals(tab, "0")) {
                // Example: onTabSelect(2) passes "3", which selects tab index 2. A non-numeric
                // value would throw NumberFormatException from Integer.valueOf.
                tabs.setCurrentTab(Integer.valueOf(tab)-1);
            } else {
                tabs.setCurrentTab(1);
            }
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    @Override
    public void onMyItemSelected(String store_id) {
        BuyerApplication.sendTrack("APP_FEATUREDSTORES_tapstore");
        Intent intentStore = new Intent(ShopHomeActivity.this, SellerStoreActivity.class);
        intentStore.putExtra("seller_id", store_id);
        startActivity(intentStore);
        BuyerApplication.sendFireBaseTrack("store_visit_store");
    }

    /**
     * Text-only tab: both icon getters return 0.
     */
    class TabEntity implements CustomTabEntity {
        public String title;

        public TabEntity(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }

    @Override
    public void onTabSelect(int position) {
        tab_index = position;
        // Without a login the tab is only remembered, and the login screen opens with request code
        // 10004; onActivityResult then finishes the switch.
        if (BuyerApplication.getLoginDto() == null) {
            Intent intent = new Intent(this, LoginActivity2.class);
            startActivityForResult(intent, 10004);
        } else {
            filter.setApi("store-SellerView-getFeaturedStore.do");
            // Position is turned into a 1-based string, so position 0 sends "1".
            filter.setTab(position + 1 + "");
            updateContent(currentUri);
            // The TrackCode arrays are indexed by tab position, so each needs an entry for every
            // tab.
            BuyerApplication.sendTrack(TrackCode.APP_SHOP_TABS[position], "null", "null", "null", "null", "null");
            track_type = TrackCode.APP_SHOP_FILTER[position];
        }
        // The tab's event is sent whether or not the login screen was opened.
        switch (position) {
            case 0:
                BuyerApplication.sendFireBaseTrack("store_purchased_from");
                break;
            case 1:
                BuyerApplication.sendFireBaseTrack("store_recommended");
                break;
            case 2:
                BuyerApplication.sendFireBaseTrack("store_following");
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set for every result, including a cancelled login, so later onResume calls no longer
        // reset the filter.
        BuyerApplication.shop_login = true;
        switch (requestCode) {
            case 10004:
                if (BuyerApplication.getLoginDto() != null) {
                    filter.setApi("store-SellerView-getFeaturedStore.do");
                    filter.setTab(tab_index + 1 + "");
                    updateContent(currentUri);
                    BuyerApplication.sendTrack(TrackCode.APP_SHOP_TABS[tab_index], "null", "null", "null", "null", "null");
                    track_type = TrackCode.APP_SHOP_FILTER[tab_index];
                }
                else {
                	// A failed or cancelled login resets the tab value to "0" without reloading
                	// the list.
                	filter.setTab("0");	
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the page timing opened in onCreate under the same name.
        BuyerApplication.sendDHTrackPageEnd(" APP_U0001_STORES_0001");
    }

}
