/*
 * Hosts the recent-purchases screen for a logged-in buyer. onResume either sends the user to
 * LoginActivity2 for a result or calls updateContent, which shows or attaches the PurchaseFragment
 * in the purchase_content container. currentUri and currentContentFragmentTag record which content
 * is showing: they start at the fragment's home values, are saved in onSaveInstanceState and are
 * restored in onCreate. The title bar links to the hamburger menu, search and cart. The list's
 * buy-again, find-similar and go-shopping callbacks are handled here by starting other activities.
 */
package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.fragment.PurchaseFragment;
import com.garrinex.buyermob.model.PurchaseItemInfo;
import com.garrinex.buyermob.model.newsearch.NewCommodityProDto;
import com.garrinex.buyermob.view.PurchaseItemView;
import com.garrinex.libs.BaseActivity;

public class PurchaseActivity extends BaseActivity implements PurchaseItemView.OnBuyAgainListener, PurchaseItemView.OnFindSimilarListener,
        PurchaseFragment.OnGoShoppingListener {

    /**
     * Tag of the fragment treated as showing; updateContent looks it up by this tag to hide it
     * when the URI changes.
     */
    private String currentContentFragmentTag;
    /**
     * URI of the content now shown; in updateContent only PurchaseFragment.HOME_URI leads to a
     * fragment, any other value does nothing.
     */
    private Uri currentUri;

    /**
     * Bundle keys under which the two fields above survive recreation of the activity.
     */
    private static final String STATE_FRAGMENT_TAG = "state:fragment_tag";
    private static final String STATE_URI = "state:uri";

    /**
     * Defaults give a fresh start the home content; onCreate overwrites them when a saved state
     * exists.
     */
    public PurchaseActivity() {
        this.currentContentFragmentTag = PurchaseFragment.TAG;
        this.currentUri = PurchaseFragment.HOME_URI;
    }

    /**
     * Restores the shown URI and tag before super.onCreate runs, so the base class start-up
     * already sees the saved values rather than the constructor defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 判断：重启
        if (savedInstanceState != null) {
            currentUri = Uri.parse(savedInstanceState.getString(STATE_URI));
            currentContentFragmentTag = savedInstanceState.getString(STATE_FRAGMENT_TAG);
        }

        super.onCreate(savedInstanceState);

        dontSlid = true;
        // Tracks a view of the recent-purchases screen each time the activity is created,
        // recreation included.
        BuyerApplication.sendTrack("APP_RECENTPURCH", "null", "null", "null", "null", "null");
    }

    /**
     * Persists the shown URI and tag so onCreate can bring back the same content after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_URI, currentUri.toString());
        outState.putString(STATE_FRAGMENT_TAG, currentContentFragmentTag);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the type-1 title bar: back exits, the hamburger opens HamburgerMenuActivity with
     * page_type my_coupon, search opens NewSearchActivity and the cart opens NewCartActivity with
     * comefrom item. The place view is hidden and the title and search text are cleared. Back,
     * hamburger and cart clicks are tracked with clkloc=store.
     */
    @Override
    protected void ensureUi() {
        setTitleBar1Back(R.drawable.titlebar_back_new, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=store");
                exitActivity();
            }
        });
        setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null", "null", "null", "null", "clkloc=store");
                Intent intent = new Intent(PurchaseActivity.this, HamburgerMenuActivity.class);
                intent.putExtra("page_type", "my_coupon");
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
                Intent in = new Intent(PurchaseActivity.this, NewSearchActivity.class);
                startActivity(in);
                BuyerApplication.sendFireBaseTrack("search");
            }
        });
        setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null", "clkloc=store");
                Intent in = new Intent(PurchaseActivity.this, NewCartActivity.class);
                in.putExtra("comefrom", "item");
                startActivity(in);
                BuyerApplication.sendFireBaseTrack("cart");
            }
        });
    }

    /**
     * Shows the content for uri in one fragment transaction. When uri differs from currentUri, the
     * fragment under the old tag is hidden first; when they are equal nothing is hidden and the
     * same fragment is shown again, so the repeated calls from onResume and onActivityResult just
     * re-show it. Any uri other than HOME_URI returns early, leaving the begun transaction
     * uncommitted and both fields unchanged.
     */
    private void updateContent(Uri uri) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tr = fm.beginTransaction();

        if (!currentUri.equals(uri)) {
            Fragment currentFragment = fm.findFragmentByTag(currentContentFragmentTag);
            if (currentFragment != null) {
                tr.hide(currentFragment);
            }
        }

        Fragment fragment;
        String tag;

        // Reuses a fragment already registered under the tag, such as one the FragmentManager
        // restored after recreation, so a second copy is not created.
        if (PurchaseFragment.HOME_URI.equals(uri)) {
            tag = PurchaseFragment.TAG;
            Fragment foundFragment = fm.findFragmentByTag(tag);
            fragment = (foundFragment != null) ? foundFragment : new PurchaseFragment();
        } else {
            return;
        }

        // An added fragment, for example one hidden earlier, only needs show; otherwise replace
        // puts it into purchase_content under the tag, removing whatever fragment was there.
        if (fragment.isAdded()) {
            tr.show(fragment);
        } else {
            tr.replace(R.id.purchase_content, fragment, tag);
        }

        // commitAllowingStateLoss lets the switch go through even when called after state was
        // saved. The commit is skipped once the activity is finishing, but the fields below are
        // still updated.
        if (!isFinishing()) {
            tr.commitAllowingStateLoss();
        }

        currentUri = uri;
        currentContentFragmentTag = tag;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_purchase;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.menu_purchase;
    }

    @Override
    protected boolean getActivityTitleGravity() {
        return true;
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
    protected void onResume() {
        super.onResume();

        // With no logged-in buyer, login is requested with code 10014 and no content is shown yet;
        // onActivityResult decides what follows.
        if (BuyerApplication.getLoginDto() == null) {
            Intent intent = new Intent(this, LoginActivity2.class);
            startActivityForResult(intent, 10014);
        } else {
            updateContent(currentUri);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10014 matches the login request from onResume. If there is still no login after
        // returning, the screen closes; otherwise the current content is shown.
        switch (requestCode) {
        case 10014:// 用户返回
            if (BuyerApplication.getLoginDto() == null) {
                exitActivity();
            } else {
                updateContent(currentUri);
            }
            break;
        }
    }

    /**
     * Buy-again callback from PurchaseItemView: opens ItemActivity for the given item id and
     * tracks the click.
     */
    @Override
    public void onSellerStore(String item_id) {
        Intent my = new Intent(PurchaseActivity.this, ItemActivity.class);
        my.putExtra("item_id", item_id);
        startActivity(my);
        BuyerApplication.sendTrack("APP_RECENTPURCH_buyagain", "null", "null", "null", "null", "null");
    }

    /**
     * Copies the purchased item into a NewCommodityProDto that FindSimilarActivity receives under
     * the item extra. Discount rate, down-off count and promo type are copied only when the promo
     * type is non-empty; otherwise they stay unset on the DTO. The purchase count goes into the
     * Ptype field.
     */
    @Override
    public void onFindSimilar(PurchaseItemInfo item) {
        NewCommodityProDto pro = new NewCommodityProDto();
        pro.setTitle(item.getTitle());
        pro.setSeoName(item.getSeoName());
        pro.setPrice(item.getPrice());
        pro.setMeasure(item.getMeasure());
        if (!TextUtils.isEmpty(item.getPromoType())) {
            pro.setDiscountRate(String.valueOf(item.getDiscountRate()));
            pro.setDownOffCount(String.valueOf(item.getDownOffCount()));
            pro.setPromoType(item.getPromoType());
        }
        pro.setImageurl(item.getImageUrl());
        pro.setHasMobilePrice(item.getHasMobilePrice());
        pro.setUrl(item.getUrl());
        pro.setItemcode(item.getItemCode());
        pro.setPtype(item.getPurchaseTimes());
        pro.setFreeShipping(item.getFreeShipping());
        pro.setMinOrder(item.getMinOrder());
        pro.setHasCoupon(item.getHasCoupon());
        pro.setReviewslevel(item.getReviewslevel());
        pro.setSellername(item.getSellername());

        Intent intent = new Intent(this, FindSimilarActivity.class);
        intent.putExtra("item", pro);
        startActivity(intent);
        BuyerApplication.sendTrack("APP_RECENTPURCH_relateditem", "null", "null", "null", "null", "null");
    }

    /**
     * Empty-list callback: opens MainControllerActivity with to_index set to index, then closes
     * this screen.
     */
    @Override
    public void goShopping() {
        Intent intent = new Intent(this, MainControllerActivity.class);
        intent.putExtra("to_index", "index");
        startActivity(intent);
        exitActivity();
    }
}
