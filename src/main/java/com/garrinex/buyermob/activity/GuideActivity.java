/*
 * Runs the onboarding flow by swapping three guide fragments in R.id.guide_content, each found by
 * comparing a Uri against the fragment's HOME_URI and TAG. currentUri and
 * currentContentFragmentTag record the step on screen; they are saved in onSaveInstanceState and
 * read back in onCreate, so ensureUi reshows that step after recreation. Fragments move the flow
 * forward through getNext, which stores the user's choice in b_c so the skip button can pass it
 * on. Type 2 leaves the guide, opens MainControllerActivity and saves user type "1".
 */
package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.fragment.GuideCategoryListFragment;
import com.garrinex.buyermob.fragment.GuideInfoFragment;
import com.garrinex.buyermob.fragment.GuideOptionsFragment;
import com.garrinex.buyermob.interf.OnNextListener;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.BaseFragment;

public class GuideActivity extends BaseActivity implements
        OnNextListener, BaseFragment.OnArticleSelectedListener {
    private static final String STATE_URI = "state:uri";
    private static final String STATE_FRAGMENT_TAG = "state:fragment_tag";
    /**
     * Starts on the options fragment; the two fields change together only in updateContent.
     */
    private String currentContentFragmentTag = GuideOptionsFragment.TAG;
    private Uri currentUri = GuideOptionsFragment.HOME_URI;
    /**
     * Last choice reported by getNext types 0 and 1, passed as the options argument when skip
     * jumps to the category list.
     */
    private boolean b_c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On recreation the saved step replaces the defaults, so the ensureUi call to
        // updateContent shows that step instead of the options screen.
        if (savedInstanceState != null) {
            currentUri = Uri.parse(savedInstanceState.getString(STATE_URI));
            currentContentFragmentTag = savedInstanceState
                    .getString(STATE_FRAGMENT_TAG);
        }
        super.onCreate(savedInstanceState);
        dontSlid = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_URI, this.currentUri.toString());
        outState.putString(STATE_FRAGMENT_TAG, this.currentContentFragmentTag);
        super.onSaveInstanceState(outState);
    }

    protected void ensureUi() {
        super.ensureUi();

        findViewById(R.id.guide_title_skip).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Skip hides itself and jumps straight to the category list.
                        findViewById(R.id.guide_title_skip).setVisibility(
                                View.GONE);
                        updateContent(GuideCategoryListFragment.HOME_URI, b_c);
                    }
                });

        // Null options leaves the fragment's existing arguments untouched.
        updateContent(this.currentUri, null);
    }

    /**
     * Only a change of step hides the fragment currently shown. The target is reused by tag when
     * it exists and created otherwise, then shown if added or put in the container by replace. An
     * unknown Uri returns before any commit and leaves both fields unchanged.
     */
    private void updateContent(final Uri uri, final Object options) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (!this.currentUri.equals(uri)) {
            Fragment currentContentFragment = fm
                    .findFragmentByTag(this.currentContentFragmentTag);
            if (currentContentFragment != null) {
                ft.hide(currentContentFragment);
            }
        }
        String customContentFragmentTag;
        Fragment customContentFragment;

        if (GuideOptionsFragment.HOME_URI.equals(uri)) {
            customContentFragmentTag = GuideOptionsFragment.TAG;
            customContentFragment = fm
                    .findFragmentByTag(customContentFragmentTag);
            if (customContentFragment == null) {
                customContentFragment = new GuideOptionsFragment();
            }
        } else if (GuideInfoFragment.HOME_URI.equals(uri)) {
            customContentFragmentTag = GuideInfoFragment.TAG;
            customContentFragment = fm
                    .findFragmentByTag(customContentFragmentTag);
            if (customContentFragment == null) {
                customContentFragment = new GuideInfoFragment();
            }
        } else if (GuideCategoryListFragment.HOME_URI.equals(uri)) {
            customContentFragmentTag = GuideCategoryListFragment.TAG;
            customContentFragment = fm
                    .findFragmentByTag(customContentFragmentTag);
            if (customContentFragment == null) {
                customContentFragment = new GuideCategoryListFragment();
            }
        } else {
            return;
        }

        if (customContentFragment.isAdded()) {
            ft.show(customContentFragment);
        } else {
            ft.replace(R.id.guide_content, customContentFragment,
                    customContentFragmentTag);
        }

        if (options != null) {
            Bundle bf = new Bundle();
            // options must be a Boolean, because the cast fails on any other type.
            bf.putBoolean("options", (Boolean) options);
            customContentFragment.setArguments(bf);
        }
        // The transaction is skipped while the activity is finishing, but both fields below are
        // still updated.
        if (!isFinishing()) {
            ft.commitAllowingStateLoss();
        }

        this.currentUri = uri;
        this.currentContentFragmentTag = customContentFragmentTag;
    }

    /**
     * type 0 with is_b true, and every type 1, goes to the category list with skip hidden. type 0
     * with is_b false goes to the info step with skip shown. type 2 finishes the guide. Any other
     * type does nothing.
     */
    @Override
    public void getNext(int type, boolean is_b) {
        if (type == 0) {
            b_c = is_b;
            if (is_b) {
                findViewById(R.id.guide_title_skip).setVisibility(View.GONE);
                updateContent(GuideCategoryListFragment.HOME_URI, is_b);
            } else {
                findViewById(R.id.guide_title_skip).setVisibility(View.VISIBLE);
                updateContent(GuideInfoFragment.HOME_URI, is_b);
            }
        } else if (1 == type) {
            b_c = is_b;
            findViewById(R.id.guide_title_skip).setVisibility(View.GONE);
            updateContent(GuideCategoryListFragment.HOME_URI, is_b);
        } else if (2 == type) {
            exitActivity();
            Intent intent = new Intent();
            intent.setClass(GuideActivity.this, MainControllerActivity.class);
            startActivity(intent);
            // Saved after the main screen is started, marking the user as no longer on the guide.
            BaseUtil.saveUserType("1");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected int getActivityTitle() {
        return 0;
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
        return null;
    }

    @Override
    public void onArticleSelected(Uri articleUri) {
    }

}
