/*
 * Shows one daily-deals list fragment under a custom title bar and tracks which content URI and
 * fragment tag are on screen. onCreate restores that pair from saved state and reads an optional
 * category id from the launching intent. onSaveInstanceState writes the pair back. Each onResume
 * passes the current URI to updateContent, which either shows the fragment already added or puts a
 * new one into the content container. The title bar buttons open the menu, search and cart screens
 * and send tracking events.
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
import com.garrinex.buyermob.fragment.DailyDealsFragment;
import com.garrinex.libs.BaseActivity;

public class DailyDealsActivity extends BaseActivity {
    /**
     * Bundle keys for the fragment tag and URI that must survive recreation; onSaveInstanceState
     * writes both and onCreate reads them back.
     */
    private final static String STATE_FRAGMENT_TAG = "state:fragment_tag";
    private final static String STATE_URI = "state:uri";
    /**
     * Starts on the home URI and its tag; updateContent compares each incoming URI with currentUri
     * to decide whether to hide the fragment now shown.
     */
    private String currentContentFragmentTag = DailyDealsFragment.TAG;
    private Uri currentUri = DailyDealsFragment.HOME_URI;
    /**
     * Category id from the intent extras, which may stay null; it is handed only to a newly
     * created fragment, so a fragment recovered by tag keeps whatever it already had.
     */
    private String cateId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // set current uri
        if (savedInstanceState != null) {
            // Restored before super.onCreate, so both fields already hold the saved values while
            // the base class's creation runs.
            currentUri = Uri.parse(savedInstanceState.getString(STATE_URI));
            currentContentFragmentTag = savedInstanceState.getString(STATE_FRAGMENT_TAG);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cateId = bundle.getString("cateId");
        }

        super.onCreate(savedInstanceState);
        dontSlid = true;
        BuyerApplication.sendTrack("APP_U0001_0006", "null","null","null","null","null");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_URI, currentUri.toString());
        outState.putString(STATE_FRAGMENT_TAG, currentContentFragmentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dailydeals;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.dailydeals_title;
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
    protected void ensureUi() {
        setTitleBar1Back(R.drawable.titlebar_back_new, 0, new View.OnClickListener() {
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_BACK", "null","null","null","null","clkloc=other");
                exitActivity();
            }
        });

        setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null","null","null","null","clkloc=other");
                Intent intent = new Intent(DailyDealsActivity.this, HamburgerMenuActivity.class);
                intent.putExtra("page_type", "member");
                startActivity(intent);
                BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
            }
        });
        setTitleBar1Place(View.GONE);
        setTitleBar1Title(0, 0, null);
        setTitleBar1TitleorSearchText(null, 0, Gravity.CENTER);

        setTitleBar1Search(R.drawable.titlebar_search_out_new, 0,
                new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent in = new Intent(DailyDealsActivity.this,
                                NewSearchActivity.class);
                        startActivity(in);
                        BuyerApplication.sendFireBaseTrack("search");
                    }
                });
        setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_CART", "null","null","null","null","clkloc=other");
                Intent in = new Intent(DailyDealsActivity.this, NewCartActivity.class);
                in.putExtra("comefrom", "item");
                startActivity(in);
                BuyerApplication.sendFireBaseTrack("cart");
            }
        });
    }

    /**
     * update content layout according to uri
     *
     * @param uri
     */
    private void updateContent(Uri uri) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tr = fm.beginTransaction();

        // hide current fragment
        if (!currentUri.equals(uri)) {
            // The fragment under the old tag is hidden only when switching to a different URI;
            // from onResume the URI is the same, so nothing is hidden.
            Fragment currentFragment = fm.findFragmentByTag(currentContentFragmentTag);
            if (currentFragment != null) {
                tr.hide(currentFragment);
            }
        }

        Fragment fragment;
        String tag;
        // Only the home URI is handled; any other URI returns before the commit, so the
        // transaction is dropped and currentUri stays unchanged.
        if (DailyDealsFragment.HOME_URI.equals(uri)) {
            tag = DailyDealsFragment.TAG;
            Fragment foundFragment = fm.findFragmentByTag(tag);
            // Reuses a fragment the manager still holds under the tag, such as one recreated with
            // the activity, instead of adding a second copy.
            if (foundFragment != null) {
                fragment = foundFragment;
            } else {
                fragment = new DailyDealsFragment();
                if (!TextUtils.isEmpty(cateId)) {
                    ((DailyDealsFragment)fragment).setCateID(cateId);
                }
            }
            // Trace: the first onResume finds no fragment, creates one and replaces the container
            // contents with it under the tag; a later onResume finds it added and only shows it.
            if (fragment.isAdded()) {
                tr.show(fragment);
            } else {
                tr.replace(R.id.ll_daily_deals_content, fragment, tag);
            }
        } else {
            return;
        }

        // The commit is skipped while finishing, and commitAllowingStateLoss lets it run even
        // after state was saved; the fields below are updated in either case.
        if (!isFinishing()) {
            tr.commitAllowingStateLoss();
        }
        // update
        currentUri = uri;
        currentContentFragmentTag = tag;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the current URI on every resume, and this is what first puts the fragment on
        // screen.
        updateContent(currentUri);
    }

    public void setMyTitle(String titleStr) {
        setTitleBar1TitleorSearchText(titleStr, 0, Gravity.CENTER);
    }
}
