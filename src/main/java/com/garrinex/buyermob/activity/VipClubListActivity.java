/*
 * Shows a buyer's VIP club item list in one of two modes chosen by the "vip_page" extra: 0 shows
 * recommendations with a horizontal category tab strip, 1 shows picks with a category popup opened
 * from the header. ensureUi starts a background task for the mode; its success callback builds the
 * tabs or the popup, then updateContent places a VIPClubItemListFragment carrying buyer id, mode
 * and chosen category. Tab clicks and popup choices change category_id and reload the list only
 * when the id differs. The empty view doubles as a retry button, and item taps from the fragment
 * open the item screen.
 */
package com.garrinex.buyermob.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.fragment.VIPClubItemListFragment;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.VipClubListCategory;
import com.garrinex.buyermob.model.list.VipClubRecommendListInfo;
import com.garrinex.buyermob.task.TaskVipClubPickList;
import com.garrinex.buyermob.task.TaskVipClubRecommendList;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.view.TabListLayout;
import com.garrinex.buyermob.view.VipClubCategoryView;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.ArrayList;
import java.util.List;

public class VipClubListActivity extends BaseActivity implements VIPClubItemListFragment.OnMyItemSelectedListener, VipClubCategoryView.OnCateItemListener {

    private final static String STATE_FRAGMENT_TAG = "state:fragment_tag";
    private final static String STATE_URI = "state:uri";
    /**
     * Tag and URI of the content fragment; saved in onSaveInstanceState and restored in onCreate.
     */
    private String currentContentFragmentTag = VIPClubItemListFragment.TAG;
    private Uri currentUri = VIPClubItemListFragment.HOME_URI;
    private TabListLayout recommend_title_list;
    private TextView empty;
    private PopupWindow category_window;
    private VipClubCategoryView category_fliter;
    /**
     * Selected category; starts at "0", which the popup callback treats as the generic category
     * title.
     */
    private String category_id = "0";
    private final int maxItems = 10;
    private HorizontalScrollView recommend_title_view;
    private TaskVipClubPickList task_pick;
    private TaskVipClubRecommendList task_recommend;
    private String buyer_id;
    /**
     * Both list requests ask for page 1 with maxItems (10) entries.
     */
    private final int page_index = 1;
    /**
     * Mode from the "vip_page" extra, defaulting to 0 (recommendations).
     */
    private int data_type;
    private TextView category_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate so they are already in place for any
        // overridden method the base class calls during its own onCreate, such as
        // getActivityTitle, which reads data_type.
        if (savedInstanceState != null) {
            currentUri = Uri.parse(savedInstanceState.getString(STATE_URI));
            currentContentFragmentTag = savedInstanceState.getString(STATE_FRAGMENT_TAG);
        }
        Intent mIntent = getIntent();
        buyer_id = mIntent.getStringExtra("buyer_id");
        data_type = mIntent.getIntExtra("vip_page", 0);
        super.onCreate(savedInstanceState);
        dontSlid = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored as a string and turned back into a Uri by Uri.parse in onCreate.
        outState.putString(STATE_URI, currentUri.toString());
        outState.putString(STATE_FRAGMENT_TAG, currentContentFragmentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_vip_club_list;
    }

    @Override
    protected int getActivityTitle() {
        // Only 0 selects the recommendations title; any other value selects picks.
        return data_type == 0 ? R.string.club_recommendations : R.string.club_vip_title_picks;
    }

    @Override
    protected boolean getActivityTitleGravity() {
        return false;
    }

    @Override
    protected boolean getShowTitleBar() {
        return false;
    }

    @Override
    protected String getFlurryKey() {
        return BuyerApplication.getFlurryKey();
    }

    @Override
    protected void ensureUi() {
        empty = (TextView) findViewById(R.id.vip_list_empty);
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries the load for the current mode.
                initTopView(data_type);
            }
        });
        findViewById(R.id.vip_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
                exitActivity();
            }
        });
        ((TextView) findViewById(R.id.vip_list_title)).setText(data_type == 0 ? R.string.club_recommendations : R.string.club_vip_title_picks);
        recommend_title_view = (HorizontalScrollView) findViewById(R.id.vip_list_scroll_top);
        // The tab strip shows only in mode 0 and the category header only in mode 1; any other
        // mode hides both but still loads recommendation tabs through initTopView.
        recommend_title_view.setVisibility(data_type == 0 ? View.VISIBLE : View.GONE);

        /*pick*/
        View pick_view = findViewById(R.id.vip_list_category_top);
        pick_view.setVisibility(data_type == 1 ? View.VISIBLE : View.GONE);
        pick_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
        category_view = (TextView) findViewById(R.id.vip_list_category_top_title);
        initTopView(data_type);
    }

    private void initTopView(int type) {
        if (type == 1)
            pullCateData();
        else
            pullTabData();
    }

    private void pullTabData() {
        // A new task is built only when there is none yet or the existing task's getStatus()
        // returns false.
        if (task_recommend == null || !task_recommend.getStatus()) {
            Loading load = new Loading();
            load.setMessage(R.string.loading);
            // On success, non-null info builds the tabs and null shows the empty view; on failure
            // a non-empty message is toasted and the empty view shown.
            task_recommend = new TaskVipClubRecommendList(this, load) {
                @Override
                protected void onSuccess() {
                    super.onSuccess();
                    if (getRecommendInfo() != null)
                        initTab(getRecommendInfo());
                    else
                        empty.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onFailed(String fail) {
                    super.onFailed(fail);
                    if (!TextUtils.isEmpty(fail))
                        SuperToastsUtil.showNormalToasts(fail);
                    empty.setVisibility(View.VISIBLE);
                }
            };
            try {
                task_recommend.onGetClubRecommendList(buyer_id, null, page_index, maxItems);
            } catch (BuyerException e) {
                empty.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        }
    }

    private void pullCateData() {
        if (task_pick == null || !task_pick.getStatus()) {
            // Unlike the recommendation task, this one is given no Loading object.
            task_pick = new TaskVipClubPickList(this, null) {
                @Override
                protected void onSuccess() {
                    super.onSuccess();
                    if (getPickInfo() != null)
                        initPopWindow(getPickInfo().getPotenCategory());
                    else
                        empty.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onFailed(String fail) {
                    super.onFailed(fail);
                    empty.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(fail))
                        SuperToastsUtil.showNormalToasts(fail);
                }
            };
            try {
                task_pick.onGetClubPickList(buyer_id, null, page_index, maxItems);
            } catch (BuyerException e) {
                empty.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        }
    }

    private void showPopWindow() {
        // Does nothing until initPopWindow has built the window from pick data; refreshData passes
        // the current selection to the category view before it drops below the title bar.
        if (category_window != null && !category_window.isShowing()) {
            category_fliter.refreshData(category_id);
            category_window.showAsDropDown(findViewById(R.id.vip_list_title_view), 0, 0);
        }
    }

    /**
     * Entries missing a name or an id are filtered out. The popup fills the screen, takes focus
     * and is dismissed by outside touches. The list is then loaded for the current category, "0"
     * on the first load.
     */
    private void initPopWindow(List<VipClubListCategory> list) {
        if (list != null) {
            empty.setVisibility(View.GONE);
            List<VipClubListCategory> list_temp = new ArrayList<VipClubListCategory>();
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(list.get(i).getCategoryName()) && !TextUtils.isEmpty(list.get(i).getCategoryId()))
                    list_temp.add(list.get(i));
            }
            category_fliter = new VipClubCategoryView(this, list_temp);
            category_window = new PopupWindow(category_fliter, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            category_window.setOutsideTouchable(true);
            category_window.setAnimationStyle(R.style.left_to_regiht);
            category_window.setBackgroundDrawable(new ColorDrawable(res.getColor(R.color.viewfinder_mask)));
            updateContent(currentUri, category_id);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }

    private void initTab(VipClubRecommendListInfo info) {
        if (info.getCategoryTitles() != null) {
            empty.setVisibility(View.GONE);
            // The default category comes from the unfiltered first title, before entries lacking a
            // name or id are dropped.
            if (!info.getCategoryTitles().isEmpty())
                category_id = info.getCategoryTitles().get(0).getCategoryId();
            // With zero or one category the strip is hidden, but the list below is still loaded.
            if (info.getCategoryTitles().size() <= 1) {
                recommend_title_view.setVisibility(View.GONE);
            } else {
                recommend_title_list = (TabListLayout) recommend_title_view.findViewById(R.id.tab_content);
                List<VipClubListCategory> list_temp = new ArrayList<VipClubListCategory>();
                for (int i = 0; i < info.getCategoryTitles().size(); i++) {
                    if (!TextUtils.isEmpty(info.getCategoryTitles().get(i).getCategoryName()) && !TextUtils.isEmpty(info.getCategoryTitles().get(i).getCategoryId()))
                        list_temp.add(info.getCategoryTitles().get(i));
                }
                recommend_title_list.setData(list_temp);
                recommend_title_list.setItemSelect(list_temp.get(0).getCategoryName());
                recommend_title_list.setOnCateClickListener(new TabListLayout.OnCateClickListener() {
                    @Override
                    public void onCateClick(VipClubListCategory categories, TextView tab, int index) {
                        changeScrollPosition(tab);
                        recommend_title_list.setItemSelect(categories.getCategoryName());
                        // Tapping the tab already selected does not reload the list.
                        if (!TextUtils.equals(category_id, categories.getCategoryId())) {
                            updateContent(currentUri, categories.getCategoryId());
                            category_id = categories.getCategoryId();
                        }
                    }
                });
            }
            // Runs whether or not the strip was built, so the list always loads once titles
            // arrive.
            updateContent(currentUri, category_id);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolls the strip just enough to bring a tapped tab on screen. A tab at x = -40 scrolls left
     * by 70, adding a 30 px margin; a tab whose right edge is 1100 on a 1080 px screen scrolls
     * right by 20, with no margin. The two checks are independent, so a tab overflowing both edges
     * triggers both scrolls.
     */
    private void changeScrollPosition(TextView tab) {
        int[] location = new int[2];
        tab.getLocationOnScreen(location);
        int to = 30;
        int width = tab.getWidth();
        int x = location[0];
        int xx = x + width;
        if (x < 0) {
            to = Math.abs(x) + 30;
            recommend_title_view.smoothScrollBy(-to, 0);
        }
        if (xx > BaseUtil.getScreenWidth()) {
            to = xx - BaseUtil.getScreenWidth();
            recommend_title_view.smoothScrollBy(to, 0);
        }
    }

    private void updateContent(Uri uri, String category_id) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tr = fm.beginTransaction();
        // The current fragment is hidden only when switching to a different URI.
        if (!currentUri.equals(uri)) {
            Fragment currentFragment = fm.findFragmentByTag(currentContentFragmentTag);
            if (currentFragment != null)
                tr.hide(currentFragment);
        }
        if (VIPClubItemListFragment.HOME_URI.equals(uri)) {
            String tag = VIPClubItemListFragment.TAG;
            // Each call builds a fresh fragment and replaces the content container, so changing
            // category reloads the list from new arguments.
            Fragment fragment = new VIPClubItemListFragment();
            if (fragment.isAdded())
                tr.show(fragment);
            else
                tr.replace(R.id.vip_club_list_content, fragment, tag);
            Bundle args = new Bundle();
            args.putString("buyer_id", buyer_id);
            args.putInt("type", data_type);
            // With an empty id the category argument is left out.
            if (!TextUtils.isEmpty(category_id))
                args.putString("category_id", category_id);
            fragment.setArguments(args);
            // Skipped while finishing; commitAllowingStateLoss lets a commit made after the state
            // was saved go through without throwing, at the cost of that change possibly not being
            // restored.
            if (!isFinishing())
                tr.commitAllowingStateLoss();
            // Updated even when the commit was skipped.
            currentUri = uri;
            currentContentFragmentTag = tag;
        }
    }

    @Override
    public void onMyItemSelected(Uri articleUri) {
        Intent my = new Intent(this, ItemActivity.class);
        // ContentUris.parseId reads the last path segment as a long; it is passed on as a string.
        my.putExtra("item_id", "" + ContentUris.parseId(articleUri));
        startActivity(my);
    }

    @Override
    public void onCateItemListener(String category_id, String category_name) {
        if (category_window != null && category_window.isShowing()) {
            category_window.dismiss();
        }
        // Proceeds when either the id or the name is non-empty; "0" shows the generic category
        // title instead of the name.
        if (!TextUtils.isEmpty(category_id) || !TextUtils.isEmpty(category_name)) {
            if (TextUtils.equals("0", category_id))
                category_view.setText(res.getString(R.string.category_title));
            else
                category_view.setText(category_name);
            // Reloads only when the chosen id differs from the current one.
            if (!TextUtils.equals(category_id, this.category_id)) {
                this.category_id = category_id;
                updateContent(currentUri, category_id);
            }
        }
    }
}
