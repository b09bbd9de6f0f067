/*
 * Hosts a one-step-buy flow in a single container, switching among activate, address, card and
 * config fragments that are identified by URIs. onOSBNext, the OnOSBNextListener callback, passes
 * the next URI and a OneStepBuyDto to updateContent. updateContent hides the current page, shows
 * or adds the target, and records currentUri and the fragment tag, which survive recreation
 * through the saved state. onResume requires a login first. Back from the activate or config page
 * finishes with a result built from the DTO; back from any other page returns to the activate
 * page.
 */
package com.garrinex.buyermob.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.fragment.OneStepBuyActivateFragment;
import com.garrinex.buyermob.fragment.OneStepBuyAddressFragment;
import com.garrinex.buyermob.fragment.OneStepBuyCardFragment;
import com.garrinex.buyermob.fragment.OneStepBuyConfigFragment;
import com.garrinex.buyermob.interf.OnOSBNextListener;
import com.garrinex.buyermob.model.OneStepBuyDto;
import com.garrinex.libs.BaseActivity;

public class OneStepBuy1Activity extends BaseActivity implements OnOSBNextListener {
    private static final String STATE_URI = "state:uri";
    private static final String STATE_FRAGMENT_TAG = "state:fragment_tag";
    /**
     * Holds the last DTO given to updateContent; it is null after going home or after login, and
     * then back finishes without setting a result.
     */
    private OneStepBuyDto myOsb;
    /**
     * The flow starts on the activate page unless saved state says otherwise.
     */
    private String currentContentFragmentTag = OneStepBuyActivateFragment.TAG;
    private Uri currentUri = OneStepBuyActivateFragment.HOME_URI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the page from before recreation so that onResume redisplays it instead of
            // the activate page.
            currentUri = Uri.parse(savedInstanceState.getString(STATE_URI));
            currentContentFragmentTag = savedInstanceState.getString(STATE_FRAGMENT_TAG);

        }
        super.onCreate(savedInstanceState);
        dontSlid = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume while logged out opens login with request 10007; otherwise the current page
        // is reapplied with myOsb. Android delivers onActivityResult before onResume, so after a
        // successful login both run and myOsb is already null.
        if (BuyerApplication.getLoginDto() == null) {
            Intent intent = new Intent(this, LoginActivity2.class);
            this.startActivityForResult(intent, 10007);
        } else {
            updateContent(currentUri, myOsb);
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
        setTitleBar1Back(R.drawable.titlebar_back_new, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the back-key handling in onKeyDown. The broadcast is sent before the
                // extras are added, so it carries only its action.
                if (currentUri.equals(OneStepBuyActivateFragment.HOME_URI)
                        || currentUri.equals(OneStepBuyConfigFragment.HOME_URI)) {
                    BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null",
                            "clkloc=other");
                    Intent intent = new Intent();
                    intent.setAction("com.garrinex.buyer.unread.count");
                    sendBroadcast(intent);
                    if (myOsb != null) {
                        intent.putExtra("useOneStepBuy", myOsb.getUseOneStepBuy());
                        intent.putExtra("useOneStepBuyAddress", myOsb.getShippingAddress());
                        setResult(Activity.RESULT_OK, intent);
                    }
                    exitActivity();
                } else {
                    updateContent(OneStepBuyActivateFragment.HOME_URI, null);
                }

            }
        });

        setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null", "null", "null", "null",
                        "clkloc=other");
                Intent intent = new Intent(OneStepBuy1Activity.this, HamburgerMenuActivity.class);
                startActivity(intent);
                BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
            }
        });

        setTitleBar1Place(View.GONE);
        setTitleBar1Title(0, 0, null);
        setTitleBar1TitleorSearchText(null, 0, 17);
        setTitleBar1Search(R.drawable.titlebar_search_out_new, 0, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(OneStepBuy1Activity.this, NewSearchActivity.class);
                startActivity(in);
                BuyerApplication.sendFireBaseTrack("search");
            }
        });
        setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null",
                        "clkloc=other");
                Intent in = new Intent(OneStepBuy1Activity.this, NewCartActivity.class);
                startActivity(in);

                BuyerApplication.sendFireBaseTrack("cart");
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean allow = true;
        // A repeat count of 0 makes a held back key act once; this path returns true, consuming
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (currentUri.equals(OneStepBuyActivateFragment.HOME_URI)
                    || currentUri.equals(OneStepBuyConfigFragment.HOME_URI)) {
                Intent intent = new Intent();
                intent.setAction("com.garrinex.buyer.unread.count");
                sendBroadcast(intent);
                if (myOsb != null) {
                    intent.putExtra("useOneStepBuy", myOsb.getUseOneStepBuy());
                    intent.putExtra("useOneStepBuyAddress", myOsb.getShippingAddress());
                    setResult(Activity.RESULT_OK, intent);
                }
                exitActivity();
            } else {
                updateContent(OneStepBuyActivateFragment.HOME_URI, null);
            }

        } else {
            allow = super.onKeyDown(keyCode, event);
        }
        return allow;
    }

    /**
     * myOsb is overwritten on every call, including with null, so the login path clears it.
     * An unknown URI returns before committing, which drops the queued hide and keeps the current
     * page.
     */
    public void updateContent(Uri uri, OneStepBuyDto osb) {
        myOsb = osb;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tr = fm.beginTransaction();

        // The current page is hidden only when switching to a different URI, so redisplaying the
        // same page, as onResume does, keeps it visible.
        if (!currentUri.equals(uri)) {
            Fragment currentFragment = fm.findFragmentByTag(currentContentFragmentTag);
            if (currentFragment != null)
                tr.hide(currentFragment);
        }

        Fragment fragment;
        String tag;
        final Fragment foundFragment;
        if (OneStepBuyActivateFragment.HOME_URI.equals(uri)) {
            tag = OneStepBuyActivateFragment.TAG;
            foundFragment = fm.findFragmentByTag(tag);
            if (foundFragment != null) {
                fragment = foundFragment;
            } else {
                fragment = new OneStepBuyActivateFragment();
            }

        } else if (OneStepBuyAddressFragment.HOME_URI.equals(uri)) {
            tag = OneStepBuyAddressFragment.TAG;
            foundFragment = fm.findFragmentByTag(tag);
            if (foundFragment != null) {
                fragment = foundFragment;
            } else {
                fragment = new OneStepBuyAddressFragment();
            }
            // With a null osb an existing fragment keeps the DTO it received earlier.
            if (osb != null) {
                ((OneStepBuyAddressFragment) fragment).setOsb(osb);
            }
        } else if (OneStepBuyCardFragment.HOME_URI.equals(uri)) {
            tag = OneStepBuyCardFragment.TAG;
            foundFragment = fm.findFragmentByTag(tag);
            if (foundFragment != null) {
                fragment = foundFragment;
            } else {
                fragment = new OneStepBuyCardFragment();
            }
            if (osb != null) {
                ((OneStepBuyCardFragment) fragment).setOsb(osb);
            }
        } else if (OneStepBuyConfigFragment.HOME_URI.equals(uri)) {
            tag = OneStepBuyConfigFragment.TAG;
            foundFragment = fm.findFragmentByTag(tag);
            if (foundFragment != null) {
                fragment = foundFragment;
            } else {
                fragment = new OneStepBuyConfigFragment();
            }
            if (osb != null) {
                ((OneStepBuyConfigFragment) fragment).setOsb(osb);
            }
        } else {
            return;
        }

        // show covers a page that is still added; otherwise replace also removes every fragment in
        // one_step_content, so a page left earlier gets a new instance when reached again.
        if (fragment.isAdded()) {
            tr.show(fragment);
        } else {
            tr.replace(R.id.one_step_content, fragment, tag);
        }

        // No commit happens while finishing; commitAllowingStateLoss lets the switch run even
        // after onSaveInstanceState. currentUri and the tag are updated either way.
        if (!this.isFinishing())
            tr.commitAllowingStateLoss();

        currentUri = uri;
        currentContentFragmentTag = tag;
    }

    @Override
    protected int getLayout() {
        return R.layout.onestepbuy_1;
    }



    @Override
    protected int getActivityTitle() {
        return R.string.menu_1step;
    }

    @Override
    protected boolean getShowTitleBar() {
        return true;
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
    protected int getTitleBarType() {
        return 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10007:
                // Login came back without a user, so the flow closes; otherwise the current page
                // is shown with no DTO.
                if (BuyerApplication.getLoginDto() == null) {
                    exitActivity();
                } else {
                    updateContent(currentUri, null);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onOSBNext(OneStepBuyDto osb, Uri uri) {
        updateContent(uri, osb);
    }



}
