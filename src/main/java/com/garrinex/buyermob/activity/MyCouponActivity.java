/*
 * Shows the signed-in buyer's coupon list in a fragment and lets the user bind a new coupon by
 * typing an alphanumeric code. ensureUi wires the title bar, the code field and the add button,
 * then either shows the list fragment or first opens the login screen. While that login runs,
 * loginPending keeps onResume from closing the activity. A successful bind posts the code, parses
 * the returned coupon and passes it to the listener set through setGetCouponSuccessListener. The
 * two implemented callbacks, goGetCoupon and onSellerStore, leave this screen for pages chosen
 * from server-side module settings or for a seller's store.
 */
package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.config.ApiConfig;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.fragment.MyCouponListFragment;
import com.garrinex.buyermob.interf.OnGetCouponSuccess;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.ModuleSetDto;
import com.garrinex.buyermob.model.list.MyCouponInfo;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskItem;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.view.MyCouponItemView;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MyCouponActivity extends BaseActivity implements
        MyCouponItemView.OnSellerStoreListener,MyCouponListFragment.OnGoGetCouponListener {
    /**
     * Together with currentUri, this records which content fragment is shown; both are saved in
     * onSaveInstanceState, read back in onCreate, and compared by updateContent to decide whether
     * the old fragment must be hidden.
     */
    private String currentContentFragmentTag = MyCouponListFragment.TAG;
    private Uri currentUri = MyCouponListFragment.HOME_URI;
    private static final String STATE_URI = "state:uri";
    private static final String STATE_FRAGMENT_TAG = "state:fragment_tag";
    /**
     * Serves both as the request code for the login started from goInviteFriends and as the
     * fromType value that suppresses that login.
     */
    private static final int invite = 1;
    EditText coupon_code;
    private TaskString task_addCoupon;
    /**
     * Must be set before a bind completes, because onSuccess calls it without a null check; a
     * failure there is caught and reported through onFailed.
     */
    private OnGetCouponSuccess getCouponSuccessListener;
    /**
     * True only between starting the login for request 10003 and receiving its result, so onResume
     * does not treat the missing login as a reason to close.
     */
    private boolean loginPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The saved uri and fragment tag are restored ahead of super.onCreate, replacing the home
    	// defaults set in the field initialisers.
    	if(savedInstanceState !=null){
    		currentUri = Uri.parse(savedInstanceState.getString(STATE_URI));
    		currentContentFragmentTag = savedInstanceState.getString(STATE_FRAGMENT_TAG);
    	}
        super.onCreate(savedInstanceState);

		dontSlid = true;// 手势滑动
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen whenever it resumes without a login, unless the login screen launched
        // from ensureUi is still pending.
        if (BuyerApplication.getLoginDto() == null && !loginPending) {
            this.exitActivity();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Stores the uri as a string because the Bundle holds it that way; onCreate parses it back
    	// with Uri.parse.
    	outState.putString(STATE_URI, this.currentUri.toString());
    	outState.putString(STATE_FRAGMENT_TAG, this.currentContentFragmentTag);
    	super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_coupon;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.coupon_name;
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
        this.setTitleBar1Back(R.drawable.titlebar_back_new, 0, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=store");
                MyCouponActivity.this.exitActivity();
            }
        });
        this.setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null", "null", "null", "null", "clkloc=store");
                Intent intent = new Intent(MyCouponActivity.this, HamburgerMenuActivity.class);
                intent.putExtra("page_type", "my_coupon");
                MyCouponActivity.this.startActivity(intent);
                BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
            }
        });
        this.setTitleBar1Place(View.GONE);
        this.setTitleBar1Title(0, 0, null);
        this.setTitleBar1TitleorSearchText(null, 0, Gravity.CENTER);
        this.setTitleBar1Search(R.drawable.titlebar_search_out_new, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MyCouponActivity.this, NewSearchActivity.class);
                MyCouponActivity.this.startActivity(in);
                BuyerApplication.sendFireBaseTrack("search");
            }
        });
        this.setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null", "clkloc=store");
                Intent in = new Intent(MyCouponActivity.this, NewCartActivity.class);
                in.putExtra("comefrom", "item");
                MyCouponActivity.this.startActivity(in);
                BuyerApplication.sendFireBaseTrack("cart");
            }
        });
        coupon_code = (EditText) findViewById(R.id.et_input);
        coupon_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
              

            }

            // Only the final text matters: a non-empty field shows the clear icon and gives the
            // add button dark text, while an empty one hides the icon and greys the text.
            @Override
            public void afterTextChanged(Editable s) {
                findViewById(R.id.iv_delete).setVisibility(
                        s.length() > 0? View.VISIBLE : View.GONE);
                TextView btn_c_a = (TextView) findViewById(R.id.btn_coupon_add);
                btn_c_a.setTextColor(s.length() > 0? Color.parseColor("#030303") : Color.parseColor("#8f8e94"));
            }
        });
        // Hidden at start; afterTextChanged shows it once the field has text.
        findViewById(R.id.iv_delete).setVisibility(View.GONE);
        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this icon again and greys
                // the button.
                coupon_code.getText().clear();
            }
        });
        findViewById(R.id.btn_coupon_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkInput()){
                    addMyCoupon(coupon_code.getText().toString());
                }
            }
        });
        // Swaps the button background on press and release to give touch feedback; returning false
        // leaves the event unconsumed so the click listener above still fires.
        findViewById(R.id.btn_coupon_add).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    findViewById(R.id.btn_coupon_add).setBackgroundResource(R.drawable.coupon_add_bg_selected);
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                    findViewById(R.id.btn_coupon_add).setBackgroundResource(R.drawable.coupon_add_bg);
                }
                return false;
            }
        });
        // Without a login, the content is not built yet; onActivityResult builds it or closes the
        // screen once the login for request 10003 returns.
        if (BuyerApplication.getLoginDto() == null) {
            Intent intent = new Intent(this, LoginActivity2.class);
            loginPending = true;
            startActivityForResult(intent, 10003);
        } else {
            this.updateContent(currentUri);
        }
    }

    /**
     * An empty field shows coupon_add_fail; otherwise the whole code must be one or more ASCII
     * letters or digits, so "AB12" passes and "AB-12" fails with coupon_add_num_conform. The
     * method returns true only when the pattern matches.
     */
    private boolean checkInput() {
        boolean isOk = false;
        String coupon = coupon_code.getText().toString();
        if(TextUtils.isEmpty(coupon)){
            SuperToastsUtil.showNormalToasts(res.getString(R.string.coupon_add_fail));
        }else{
            Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
            Matcher m = p.matcher(coupon);
            isOk = m.matches();
            if(!isOk){
                SuperToastsUtil.showNormalToasts(res.getString(R.string.coupon_add_num_conform));
            }
        }
        return isOk;
    }

    /**
     * Builds the POST parameters, leaving out the code entry when it is empty and always tagging
     * the source. A new task starts only when there is no earlier task or it is no longer running,
     * so taps during a request are ignored.
     */
    private void addMyCoupon(String code){
        Map<String, String> map = new HashMap<String, String>();
        if(!TextUtils.isEmpty(code))
            map.put(ApiConfig.NEW_API_MY_COUPON_ADD_PARAM[0], code);
        map.put("couponSource", "APP_Mycoupon");
        if(task_addCoupon == null || task_addCoupon.getStatus() != TaskItem.RUNNING_STATUS){
            Loading load = new Loading();
            load.setMessage(R.string.loading);
            task_addCoupon = new TaskString<String>(this, load, map) {
                @Override
                protected void onSuccess(String s) {
                    super.onSuccess(s);
                    // The field is cleared for every response that reaches onSuccess, before the
                    // response is parsed.
                    coupon_code.getText().clear();
                    ResultDto<MyCouponInfo> sp = null;
                    try {
                        // A parse exception leaves sp null, which is routed to onFailed with
                        // request_empty; the override below then shows the generic system error
                        // toast.
                        sp = ResultDto.get(ResultDto.class, s);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (sp == null) {
                        onFailed(res.getString(R.string.request_empty));
                    } else if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)|| "".equals(sp.getState())) {
                        SuperToastsUtil.showNormalToasts(getString(R.string.coupon_add_sucess));
                        try {
                            Class c = MyCouponInfo.class;
                            // The raw JSON is parsed a second time to take its data object as the
                            // new MyCouponInfo. A missing data key, a parse error or an unset
                            // listener all end in onFailed("").
                            JSONObject jo = new JSONObject(s);
                            jo = jo.getJSONObject("data");
                            MyCouponInfo coupon = (MyCouponInfo) MyCouponInfo.get(c, jo.toString());
                            getCouponSuccessListener.addCouponSuccess(coupon);
                        } catch (Exception e) {
                            onFailed("");
                        }
                    }else{
                        // Any other state shows the server's own message in a dialog with a single
                        // OK button.
                        showDialog(null, sp.getMessage(), getString(R.string.ok),null,null);
                    }
                }
                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                    SuperToastsUtil.showNormalToasts(res.getString(R.string.system_error_msg));
                }
            };
            try {
                // A BuyerException when starting the post is only printed, so the user sees no
                // message in that case.
                task_addCoupon.doPostWork2("coupon-Coupon-bindAllTypeCouponToBuyerByCouponCode.do");
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the current fragment only when the requested uri differs from currentUri, so the first
     * call with the home uri hides nothing. Only HOME_URI is handled; for any other uri the
     * transaction is never committed and the current values stay as they are.
     */
    private void updateContent(final Uri uri) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tr = fm.beginTransaction();
        if (currentUri.equals(uri) == false) {
            Fragment currentFragment = fm.findFragmentByTag(currentContentFragmentTag);
            if (currentFragment != null) {
                tr.hide(currentFragment);
            }
        }

        // home
        if (MyCouponListFragment.HOME_URI.equals(uri)) {
            String tag = MyCouponListFragment.TAG;
            // An existing fragment is looked up by tag so that one restored by the FragmentManager
            // is reused instead of being duplicated.
            Fragment foundFragment = fm.findFragmentByTag(tag);
            Fragment fragment = null;
            if (foundFragment != null) {
                fragment = foundFragment;
            } else {
                fragment = new MyCouponListFragment();
            }

            // An already added fragment is only shown; otherwise it replaces whatever occupies
            // my_coupon_content under its tag.
            if (fragment.isAdded()) {
                tr.show(fragment);
            } else {
                tr.replace(R.id.my_coupon_content, fragment, tag);
            }
            // The commit may run from onActivityResult, after state could have been saved, so it
            // allows state loss, and it is skipped when the activity is finishing.
            if (isFinishing() == false)
                tr.commitAllowingStateLoss();

            this.currentUri = uri;
            this.currentContentFragmentTag = tag;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10003:
                // The login has returned, so onResume may again close the screen if the user is
                // still not logged in.
                loginPending = false;
                if (BuyerApplication.getLoginDto() == null) {
                    this.exitActivity();
                } else {
                    this.updateContent(currentUri);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSellerStore(String store_id) {
        // Finishes this screen before opening the chosen store, passing the store id under the
        // seller_id key.
        this.exitActivity();
        Intent intent3 = new Intent(this, SellerStoreActivity.class);
        intent3.putExtra("seller_id", store_id);

        this.startActivity(intent3);
        BuyerApplication.sendFireBaseTrack("mycoupons_visit_store");
    }

	@Override
	public void goGetCoupon() {
		// Acts only when the module settings exist and carry a non-empty aggregation page url;
		// otherwise the call does nothing.
		ModuleSetDto msDto = BuyerApplication.showInviteFriends();
		if(msDto!=null&&!TextUtils.isEmpty(msDto.getCouponAggregationPageUrl())){
			this.exitActivity();
			this.updateContent(msDto);
		}
	}

    public void setGetCouponSuccessListener(OnGetCouponSuccess getCouponSuccessListener) {
        this.getCouponSuccessListener = getCouponSuccessListener;
    }

    /**
     * Dispatches on the link type without regard to case, and unknown types open nothing. For LP,
     * the activity id adds the url's file name: a url ending in /spring.html yields "LP_SPRING".
     * If the url has no dot, substring throws, the exception is swallowed, and the id stays "LP".
     */
    private void updateContent(ModuleSetDto banner){
        String tp = banner.getCouponAggregationPageLinkType().toUpperCase();
        if ("LP".equals(tp)) {
            try {
                String url = banner.getCouponAggregationPageUrl().toUpperCase();
                tp = tp + "_" + url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")).toUpperCase();
            } catch (Exception e) {
            }
        }
        if ("lp".equals(banner.getCouponAggregationPageLinkType().toLowerCase())) {
            Intent intent = new Intent(this, LPActivity.class);
            intent.putExtra("url", banner.getCouponAggregationPageUrl());
            intent.putExtra("activityid", tp);
            startActivity(intent);
        } else if ("web-in".equals(banner.getCouponAggregationPageLinkType().toLowerCase())) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("page_type", "home");
			String url = banner.getCouponAggregationPageUrl();
			// When logged in, the session key is appended as a query parameter, joined with & if
			// the url already has a query and with ? otherwise.
			if(BuyerApplication.getLoginDto()!=null) {
				if(url.indexOf("?")>-1){
					url+="&session="+ BuyerApplication.getLoginDto().getSessionkey();
				}else{
					url+="?session="+ BuyerApplication.getLoginDto().getSessionkey();
				}
			}
			// The title is passed as a string resource id, an int extra, not as text.
			intent.putExtra("title", R.string.app_name);
			intent.putExtra("url", url);
			startActivity(intent);
        } else if ("web-out".equals(banner.getCouponAggregationPageLinkType().toLowerCase())) {
            String url = banner.getCouponAggregationPageUrl();
            // Opens the url in an external app through a VIEW intent; any exception from parsing
            // or starting it is only printed.
            if (!"".equals(url) && url != null) {

                try {
                    Intent i = new Intent("android.intent.action.VIEW");
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
		else if("invitefriends".equals(banner.getCouponAggregationPageLinkType().toLowerCase())){
			// The argument 0 differs from invite, so a user who is not logged in is sent to the
			// login screen.
			goInviteFriends(0);
		} else if ("spin2".equals(banner.getCouponAggregationPageLinkType().toLowerCase())) {
			Intent intent = new Intent(this, SpinActivity.class);
			startActivity(intent);

		} else if ("app-list".equals(banner.getCouponAggregationPageLinkType().toLowerCase())) {
			Intent intent_dd = new Intent(this, DailyDealsAndBestActivity.class);
			intent_dd.putExtra("url", banner.getCouponAggregationPageUrl());
			startActivity(intent_dd);

		} else if ("daily-deals".equals(banner.getCouponAggregationPageLinkType().toLowerCase())) {
			Intent dd = new Intent(this, DailyDealsActivity.class);
			startActivity(dd);

		}
    }

	/**
	 * With a login, opens the invite page in the in-app web view with the session key appended.
	 * Without one, it starts the login for request code invite, unless fromType equals invite.
	 * That result falls to the default branch of onActivityResult, which does nothing.
	 */
	private void goInviteFriends(int fromType) {

		if (BuyerApplication.getLoginDto() != null) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("page_type", "home");

			String url = "https://m.shop.example/activities/promotion/app-invitefriend.html";
			if (BuyerApplication.getLoginDto() != null) {
				if (url.indexOf("?") > -1) {
					url += "&session=" + BuyerApplication.getLoginDto().getSessionkey();
				} else {
					url += "?session=" + BuyerApplication.getLoginDto().getSessionkey();
				}
			}
			intent.putExtra("title", R.string.app_name);
			intent.putExtra("url", url);
			startActivity(intent);

		} else {
			if (fromType != invite) {
				Intent intent = new Intent(this, LoginActivity2.class);
				startActivityForResult(intent, invite);
			}
		}
	}


}
