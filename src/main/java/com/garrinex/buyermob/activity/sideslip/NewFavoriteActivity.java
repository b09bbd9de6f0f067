/*
 * Shows the signed-in user's favorites as two swipeable tabs, one for items and one for stores,
 * after asking the server how many of each there are. ensureUi builds the title bar and calls
 * initData. initData posts a favorites-info request and picks one of four panels (loading, empty,
 * error, list) through updateUI. When either count is non-zero, initListPage builds the two
 * fragments and the pager adapter that labels each tab with its count. If there is no login on
 * resume, a login screen is started, and its result either closes this screen or reloads the data.
 * Leaving through the title back button or the back key also sends the favorite codes kept in
 * preferences to the server.
 */
package com.garrinex.buyermob.activity.sideslip;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.HamburgerMenuActivity;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.LoginActivity2;
import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.activity.NewCartActivity;
import com.garrinex.buyermob.activity.NewSearchActivity;
import com.garrinex.buyermob.config.ApiConfig;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.fragment.FavoritesListFragment;
import com.garrinex.buyermob.fragment.FavoritesStoreFragment;
import com.garrinex.buyermob.fragment.ProgressFragment;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskItem;
import com.garrinex.buyermob.task.TaskRemoveFavoritesItem;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.buyermob.view.FavoritesItemView;
import com.garrinex.libs.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens for item taps and go-shopping taps from the list fragment and for favorite toggles
 * from item views. Those callbacks cast the first entry of mFragments to FavoritesListFragment, so
 * index 0 must stay the item list.
 */
public class NewFavoriteActivity extends BaseActivity implements FavoritesListFragment.OnMyItemSelectedListener, FavoritesListFragment.OnGoShoppingListener, FavoritesItemView.OnFavoriteListener {
    private ViewPager favorite_page;
    private SlidingTabLayout favorite_tab;
    private View favorite_empty, favorite_loading, favorite_list, favorite_error;
    /**
     * The favorites-info request, kept so that initData does not start a second one while this one
     * is still running.
     */
    private TaskString<String> task;
    /**
     * Pages for the pager, shared with MyPagerAdapter, which takes its page count and pages
     * straight from this list. Index 0 is the item list and index 1 is the store list.
     */
    private List<ProgressFragment> mFragments = new ArrayList<ProgressFragment>();
    private MyPagerAdapter mAdapter;
    /**
     * Requests that send the stored favorite codes on exit, kept so that a new one is not started
     * while the previous one is still active.
     */
    private TaskRemoveFavoritesItem task_removeFavorites;
    private TaskString<String> task_removeFavoritesStores;
    /**
     * Request codes checked in onActivityResult; the login screen uses 10007 instead.
     */
    private static final int FAVORITES_SEARCH = 7707;
    private static final int FAVORITES_ITEM = 7708;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dontSlid = true;
        BuyerApplication.sendTrack("APP_FAVORITE_TAPITEM");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back to this screen while signed out opens login
        // again, with the result returned under request code 10007.
        if (BuyerApplication.getLoginDto() == null) {
            Intent intent = new Intent(this, LoginActivity2.class);
            startActivityForResult(intent, 10007);

        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_favorites;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.menu_favorites;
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


        setTitleBar1Back(R.drawable.titlebar_back_new, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
                // The screen is closed first, and then the two requests that send the stored
                // favorite codes are started; onKeyDown runs the same sequence for the back key.
                exitActivity();

                removeFavoritesItem();
                removeFavoritesStore();
            }
        });

        setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null", "null", "null", "null", "clkloc=other");
                Intent intent = new Intent(NewFavoriteActivity.this, HamburgerMenuActivity.class);
                startActivity(intent);
                BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
            }
        });
        setTitleBar1Place(View.GONE);
        setTitleBar1Title(0, 0, null);
        setTitleBar1TitleorSearchText(null, 0, Gravity.CENTER);
        setTitleBar1Search(R.drawable.titlebar_search_out_new, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(NewFavoriteActivity.this, NewSearchActivity.class);
                startActivityForResult(in, FAVORITES_SEARCH);
                BuyerApplication.sendFireBaseTrack("search");

            }
        });
        setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null", "clkloc=other");
                Intent in = new Intent(NewFavoriteActivity.this, NewCartActivity.class);
                startActivity(in);

                BuyerApplication.sendFireBaseTrack("cart");
            }
        });

        favorite_page = (ViewPager) findViewById(R.id.favorites_list_page);

        favorite_tab = (SlidingTabLayout) findViewById(R.id.favorites_header_tab);

        favorite_empty = findViewById(R.id.favorites_empty_ll);
        // Does the same as goShopping: it closes this screen and opens the main controller with
        // "to_index" set to "index".
        favorite_empty.findViewById(R.id.favorites_goshopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitActivity();
                Intent intent = new Intent(NewFavoriteActivity.this, MainControllerActivity.class);
                intent.putExtra("to_index", "index");
                startActivity(intent);

            }
        });

        favorite_error = findViewById(R.id.favorites_try_ll);
        // Retry shows the loading panel again and then repeats the whole request.
        favorite_error.findViewById(R.id.favorites_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateUI(0);
                initData();
            }
        });

        favorite_loading = findViewById(R.id.data_loading_ll);
        favorite_list = findViewById(R.id.data_normal_ll);

        // Starts in the loading state; initData later replaces it with the empty, error or list
        // panel.
        updateUI(0);//默认状态
        initData();

    }

    /**
     * Hides all four panels and then shows one: 0 loading, 1 empty, 2 error, 3 list. Any other id
     * leaves every panel hidden.
     */
    private void updateUI(int id) {
        favorite_list.setVisibility(View.GONE);
        favorite_empty.setVisibility(View.GONE);
        favorite_error.setVisibility(View.GONE);
        favorite_loading.setVisibility(View.GONE);

        switch (id) {
            case 0:  //加载
                favorite_loading.setVisibility(View.VISIBLE);
                break;
            case 1://空
                favorite_empty.setVisibility(View.VISIBLE);
                break;
            case 2://错误
                favorite_error.setVisibility(View.VISIBLE);
                break;
            case 3://数据
                favorite_list.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void initData() {
        // A new request is built only when none exists or the last one is not running, so repeated
        // retry taps do not stack requests.
        if (task == null || task.getStatus() != TaskItem.RUNNING_STATUS) {
            task = new TaskString<String>(this, null, new HashMap<String, String>()) {
                @Override
                protected void onSuccess(String s) {
                    super.onSuccess(s);
                    ResultDto<String> sp = null;
                    try {
                        // A parse failure is only printed; the null result then falls through to
                        // the error panel.
                        sp = ResultDto.get(ResultDto.class, s);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (sp == null) {
                        updateUI(2);
                    } else {
                        // The state counts as success when it is err_0x0000 or an empty string;
                        // any other state shows the error panel.
                        if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) || "".equals(sp.getState())) {
                            JSONObject jo = null;
                            int items = 0;
                            int stores = 0;
                            try {
                                // The counts come from data.itemNum and data.storeNum. If either
                                // is missing, the JSONException is printed and the error panel
                                // is shown.
                                jo = new JSONObject(s);
                                jo = jo.getJSONObject("data");
                                items = jo.getInt("itemNum");
                                stores = jo.getInt("storeNum");

                                // Example: itemNum 0 and storeNum 0 give the empty panel, while
                                // itemNum 0 and storeNum 3 give the list panel with the store tab
                                // selected.
                                if (items == 0 && stores == 0) {
                                    updateUI(1);
                                } else {
                                    updateUI(3);
                                    initListPage(items, stores);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                updateUI(2);
                            }
                        } else {
                            updateUI(2);
                        }
                    }
                }

                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                    updateUI(2);
                }
            };

            try {
                // Posted with an empty parameter map. If doPostWork2 throws, the exception is only
                // printed and the loading panel stays visible.
                task.doPostWork2("favorite-Favorite-getFavoriteInfo.do");
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rebuilds the pages on each successful load. The old fragments and adapter are dropped so
     * that the new adapter carries the fresh counts. favorite_page and favorite_tab must already
     * have been found by ensureUi.
     */
    private void initListPage(int items, int stores) {
        if (!mFragments.isEmpty()) {
            mFragments.clear();
            mAdapter = null;
        }
        mFragments.add(new FavoritesListFragment(this));
        mFragments.add(new FavoritesStoreFragment(this));

        // mAdapter is null here either on the first load or because it was just cleared, so a
        // fresh adapter with the current counts is created every time.
        if (mAdapter == null) {
            mAdapter = new MyPagerAdapter(items, stores);
        }
        favorite_page.setAdapter(mAdapter);
        favorite_tab.setViewPager(favorite_page);
        // Opens the store tab when there are no items, and the item tab otherwise.
        favorite_tab.setCurrentTab(items == 0 ? 1 : 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value = false;
        // Only the first back key event is handled here; repeated events and other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitActivity();
            removeFavoritesItem();
            removeFavoritesStore();
            value = true;
        } else {
            value = super.onKeyDown(keyCode, event);
        }
        return value;
    }

    /**
     * 删除保存在手机内的收藏id
     */
    private void removeFavoritesItem() {
        // Does nothing when an earlier removal task exists and its getStatus() is true, or when no
        // favorites code is stored.
        if (task_removeFavorites == null ||
                !task_removeFavorites.getStatus()) {
            if (TextUtils.isEmpty(PreferenceUtil.getFavoritesCode())) {
                return;
            } else {
                task_removeFavorites = new TaskRemoveFavoritesItem(this, null) {
                };
                try {
                    task_removeFavorites.onRemoveFavoritesItem(PreferenceUtil.getFavoritesCode());
                } catch (BuyerException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * 删除保存在手机内的收藏店铺
     */
    private void removeFavoritesStore() {
        // The stored store value is sent under the first NEW_API_FAVORITES_GET_STORE_LIST_PARAM
        // key to the NEW_API_SELLER_FOLLOW[1] path. Nothing is sent when the preference is empty
        // or when the earlier task's getStatus() is true.
        if (task_removeFavoritesStores == null ||
                !task_removeFavoritesStores.getStatus()) {
            Map<String, String> map_param = new HashMap<String, String>();
            if (TextUtils.isEmpty(PreferenceUtil.getFavoritesStore())) {
                return;
            } else {
                map_param.put(ApiConfig.NEW_API_FAVORITES_GET_STORE_LIST_PARAM[0], PreferenceUtil.getFavoritesStore());
                task_removeFavoritesStores = new TaskString<String>(this, null, map_param) {
                };
                try {
                    task_removeFavoritesStores.doPostWork2(ApiConfig.NEW_API_SELLER_FOLLOW[1]);
                } catch (BuyerException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onMyItemSelected(Uri articleUri) {
        BuyerApplication.sendTrack("APP_FAVORITE_TAPITEM", "null", "null", "null", "null", "~prepage=MYFAV");

        Intent my = new Intent(this, ItemActivity.class);
        // ContentUris.parseId reads the number in the last path segment, so a Uri ending in /42
        // gives the extra "42". A non-numeric last segment makes it throw.
        my.putExtra("item_id", "" + ContentUris.parseId(articleUri));
        // Started for a result so that the item list can reload when the item screen reports a
        // change.
        startActivityForResult(my, FAVORITES_ITEM);
        BuyerApplication.sendFireBaseTrack("my_favorities_visit_items");
    }

    @Override
    public void goShopping() {
        exitActivity();
        Intent intent = new Intent(NewFavoriteActivity.this, MainControllerActivity.class);
        intent.putExtra("to_index", "index");
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // After any return from search, whatever the result code, the item list page is hidden
            // and reloaded. This is skipped while the pages have not been built yet.
            case FAVORITES_SEARCH:
                if (!mFragments.isEmpty()) {
                    mFragments.get(0).setContentShown(false);
                    ((FavoritesListFragment) mFragments.get(0)).initView(1, null);
                }
                break;
            case FAVORITES_ITEM:
                if (resultCode == Activity.RESULT_OK) {
                    // The item list reloads only when the item screen returned RESULT_OK with the
                    // "refresh" extra set to true.
                    if (data.getBooleanExtra("refresh", false)) {
                        if (!mFragments.isEmpty()) {
                            mFragments.get(0).setContentShown(false);
                            ((FavoritesListFragment) mFragments.get(0)).initView(1, null);
                        }
                    }
                }

                break;
            // Login result: if the user is still signed out the screen closes; otherwise the
            // favorites load again from the loading panel.
            case 10007:
                if (BuyerApplication.getLoginDto() == null) {
                    exitActivity();
                } else {
                    updateUI(0);
                    initData();
                }
                break;
            default:
                break;
        }


    }

    @Override
    public void onFavorite(String id) {
        // The toggle is ignored before the pages exist or when the id is empty; otherwise the id
        // is removed from the item list page.
        if (!mFragments.isEmpty()) {
            if (TextUtils.isEmpty(id)) return;
            ((FavoritesListFragment) mFragments.get(0)).removeFavoritesItem(id);

        }
    }

    /**
     * Pager adapter whose pages are the activity's mFragments and whose tab titles show the item
     * and store counts it holds.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        int items;
        int stores;

        public MyPagerAdapter(int items, int stores) {
            super(getSupportFragmentManager());
            this.items = items;
            this.stores = stores;
        }

        /**
         * Sets the count for position 0 (items) or 1 (stores). Any other position changes nothing
         * but still calls notifyDataSetChanged.
         */
        public void setTabPageTitle(int position, int num) {
            switch (position) {
                case 0:
                    items = num;
                    break;
                case 1:
                    stores = num;
                    break;
            }

            notifyDataSetChanged();
        }

        public boolean isEmpty() {
            return items == 0 && stores == 0;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Each title is the label from the favorites_tab array plus the count: 5 items give
            // the first label followed by "( 5 )". Positions past 1 get an empty title.
            return position == 0 ? res.getStringArray(R.array.favorites_tab)[position] + "( " + items + " )" : position == 1 ? res.getStringArray(R.array.favorites_tab)[position] + "( " + stores + " )" : "";
        }

        @Override
        public Fragment getItem(int position) {

            return mFragments.get(position);
        }

    }

    /**
     * Lets a page report a new count. The adapter title is updated, the tab strip is redrawn, and
     * the empty panel is shown once both counts are zero. mAdapter must already exist, which means
     * initListPage has run.
     */
    public void setTabPageTitle(int position, int num) {
        mAdapter.setTabPageTitle(position, num);
        favorite_tab.notifyDataSetChanged();
        if (mAdapter.isEmpty()) {
            updateUI(1);
        }
    }
}
