/*
 * Hosts the review list for a logged-in buyer. onResume either starts LoginActivity2 for a result
 * or calls updateContent, which shows or attaches ReviewListFragment in the one_step_content
 * container. currentUri and currentContentFragmentTag track the shown content and survive
 * recreation through the saved-state bundle. The intent's type extra, read in onCreate, picks the
 * review type that is set on the fragment each time it is shown.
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
import com.garrinex.buyermob.fragment.ReviewListFragment;
import com.garrinex.libs.BaseActivity;

public class ReviewActivity extends BaseActivity {

    private String currentContentFragmentTag;
    private Uri currentUri;
    private static final String STATE_FRAGMENT_TAG = "state:fragment_tag";
    private static final String STATE_URI = "state:uri";

    /**
     * Raw type extra; only whether it is empty matters, as updateContent uses it.
     */
    private String tab_type;

    public ReviewActivity() {
        this.currentContentFragmentTag = ReviewListFragment.TAG;
        this.currentUri = ReviewListFragment.HOME_URI;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores the shown URI and tag before super.onCreate, so the base class start-up sees
        // the saved values.
        if (savedInstanceState != null) {
            currentUri = Uri.parse(savedInstanceState.getString(STATE_URI));
            currentContentFragmentTag = savedInstanceState.getString(STATE_FRAGMENT_TAG);
        }

        // Read before super.onCreate, so it is set before any content can be shown.
        tab_type = getIntent().getStringExtra("type");

        super.onCreate(savedInstanceState);
        dontSlid = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With no logged-in buyer, login is requested with code 10007 and no list is shown until
        // onActivityResult handles the return.
        if (BuyerApplication.getLoginDto() == null) {
            Intent intent = new Intent(this, LoginActivity2.class);
            startActivityForResult(intent, 10007);
        } else {
            updateContent(currentUri);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_URI, currentUri.toString());
        outState.putString(STATE_FRAGMENT_TAG, currentContentFragmentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void ensureUi() {
        // Builds the type-1 title bar like the other list screens, with hamburger and cart clicks
        // tracked under clkloc=other; the cart intent carries no comefrom extra.
        setTitleBar1Back(R.drawable.titlebar_back_new, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
        setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null", "null", "null", "null", "clkloc=other");
                Intent intent = new Intent(ReviewActivity.this, HamburgerMenuActivity.class);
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
                Intent in = new Intent(ReviewActivity.this, NewSearchActivity.class);
                startActivity(in);
                BuyerApplication.sendFireBaseTrack("search");
            }
        });
        setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null", "clkloc=other");
                Intent in = new Intent(ReviewActivity.this, NewCartActivity.class);
                startActivity(in);
                BuyerApplication.sendFireBaseTrack("cart");
            }
        });
    }

    /**
     * Switches the content in one transaction: the fragment under the old tag is hidden only when
     * uri changes, an already added fragment is shown again, and a new one replaces whatever is in
     * one_step_content. Any uri other than HOME_URI returns before committing and leaves both
     * fields unchanged.
     */
    public void updateContent(Uri uri) {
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

        // Reuses a fragment already registered under the tag. The review type is set on every
        // call, whether the fragment was found or created: 0 when the type extra is absent or
        // empty, and 1 for any non-empty value.
        if (ReviewListFragment.HOME_URI.equals(uri)) {
            tag = ReviewListFragment.TAG;
            Fragment foundFragment = fm.findFragmentByTag(tag);
            fragment = (foundFragment != null) ? foundFragment : new ReviewListFragment();
            ((ReviewListFragment) fragment).setReview_type(TextUtils.isEmpty(tab_type) ? 0 : 1);
        } else {
            return;
        }

        if (fragment.isAdded()) {
            tr.show(fragment);
        } else {
            tr.replace(R.id.one_step_content, fragment, tag);
        }

        // commitAllowingStateLoss allows the switch even after state was saved. It is skipped
        // while finishing, but the fields are still updated.
        if (!isFinishing()) {
            tr.commitAllowingStateLoss();
        }

        currentUri = uri;
        currentContentFragmentTag = tag;
    }

    @Override
    protected int getLayout() {
        return R.layout.onestepbuy_1;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.menu_review;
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
    protected String getFlurryKey() {
        return BuyerApplication.getFlurryKey();
    }

    @Override
    protected int getTitleBarType() {
        return 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10007 matches the login request from onResume. If the buyer is still not logged in, the
        // screen closes; otherwise the list is shown.
        switch (requestCode) {
        case 10007:// 用户返回
            if (BuyerApplication.getLoginDto() == null) {
                exitActivity();
            } else {
                updateContent(currentUri);
            }
            break;
        }
    }
}
