/*
 * Hosts both the account sign-in form and the registration form in one screen, swapping between
 * the two containers with visibility changes and a slide animation. Email and password sign-in
 * goes through TaskLogin. Registration posts a form through TaskString with the password
 * DES-encrypted. Facebook, Google and Twitter sign-ins each gather an id, a URL-encoded name and
 * an email, then call TaskLogin.loginWithThird with provider code "0", "1" or "2". After a
 * successful login or registration the screen broadcasts the login-state intent and calls
 * initCoupon, which either shows a coupon pager popup or closes the activity. The guest path first
 * requests a visitor session, then opens the address screen for a result, and finally stores the
 * returned login in initGuestRegister.
 */
package com.garrinex.buyermob.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fraudmetrix.sdk.FMAgent;

import com.appsflyer.AppsFlyerLib;
import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.LoginPagerAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Info;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.LoginDto;
import com.garrinex.buyermob.model.PayCouponDto;
import com.garrinex.buyermob.model.RegistCouponDto;
import com.garrinex.buyermob.model.UserDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskLogin;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.AuthInfo;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.DebugUtil;
import com.garrinex.buyermob.utils.DesEncrypt;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.buyermob.view.EmailAutoCompleteTextView;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.log.MyLoger;
import com.garrinex.libs.utils.DES;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity2 extends BaseActivity implements OnClickListener,
		GoogleApiClient.OnConnectionFailedListener {
	
	/**
	 * Log tag passed to MyLoger in the third-party login paths.
	 */
	private static final String tag = "LoginActivity2";
	/**
	 * One shared Facebook status callback. onStart attaches it to the active session and onStop
	 * detaches it, and initFacebook passes it to every open request, so SessionStatusCallback.call
	 * runs on each session state change.
	 */
	Session.StatusCallback statusCallback = new SessionStatusCallback();
    Animation animation;
    /**
     * Both containers are assigned in ensureUi, not in onCreate. onCreate reads them right after
     * super.onCreate, so they must already be set by that point.
     */
    RelativeLayout login_lay;//登陆布局
    RelativeLayout register_lay;//注册布局

    /**
     * twiter
     */
    private  String twitterId;
    /**
     * Filled by getTwitterEmail: the address Twitter returns, or an empty string when the email
     * request fails.
     */
    private  String twitterEmail;
    private  String twitteruserName;
    /**
     * facebook login
     */
    GraphUser facebook_user;
    /**
     * The Facebook session most recently created by initFacebook, which also becomes the active
     * session.
     */
    Session session;
    /**
     * google login
     */
    private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 101;
    /**
     * Request code given to the Play services error dialog built in onCreateDialog. The dialog id
     * above shares the value 101 with REQUEST_CODE_SIGN_IN, but dialog ids and activity request
     * codes are separate number spaces.
     */
    private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 102;
    private ConnectionResult mConnectionResult;
    private static final int REQUEST_CODE_SIGN_IN = 101;
    /**
     * Request code for the Google sign-in intent; onActivityResult routes results carrying it to
     * loginWithGoogle.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Request code for the address screen opened by the guest flow; a RESULT_OK with this code
     * leads to initGuestRegister.
     */
    private static final int RC_GUEST = 9002;
    /**
     * mGoogleApiClient serves Google Sign-In and is auto-managed by this activity; client is a
     * separate App Indexing client that onStart connects and onStop disconnects.
     */
    private GoogleApiClient mGoogleApiClient;
    private GoogleApiClient client;
    /**
     * Created lazily and reused by showProgressDialog; hideProgressDialog only hides it, so later
     * shows reuse the same instance.
     */
    private ProgressDialog mProgressDialog;
    private TextView mStatusTextView;
    /**
     * Overwritten from the signed-in account in loginWithGoogle each time a successful result
     * arrives.
     */
    private String googleName;
    private String googleId;
    private String googleEmail;
    /**
     * login or register
     */
    private boolean login_or_sign;

    /**
     * login view
     */
    private TextView title_;

    /**
     * The password field uses the same view class as the email field. Its visible or masked state
     * is switched through the input type in onClick.
     */
    private EmailAutoCompleteTextView lg_email, lg_password;
    private Button login_facebook, login_in, login_show, login_google,login_facebook_temp;
    private TextView login_register,login_guest, forget_password;
    private ImageButton login_cancel;
    private LinearLayout ll_toregister;
    private LinearLayout ll_tologin;
    private TwitterLoginButton loginButton_twitter,regButton_twitter;

    /**
     * One task per provider. Each login method returns early while its task reports
     * RUNNING_STATUS, so repeated taps or callbacks do not start a second request.
     */
    private TaskLogin facebookTask,googleTask,twitterTask;
    private TaskString<LoginDto> task;


    /**
     * register view
     */
    private EmailAutoCompleteTextView reg_email, reg_pwd, reg_re_pwd;
    private Button reg_user, reg_facebook, reg_google, reg_show, reg_re_show;
    private TextView reg_agree, reg_login;
    /**
     * Chooses between the APP_SIGNUP_* and APP_SIGNIN_* success events in the third-party
     * handlers. The lg_register click sets it to true and the return-to-login clicks set it to
     * false.
     */
    private boolean isRegPage;

    /**
     * Only the value "1" makes the guest entry visible; any other value, or no extras at all,
     * keeps it hidden.
     */
    private String hasGuest;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        dontSlid = true;
        dontHideSoftInput = true;
        // getExtras returns null when the activity is started without extras, so hasGuest stays
        // null in that case.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            hasGuest = bundle.getString("hasGuest");
        }
        BuyerApplication.sendTrack("APP_SIGNIN_open","null","null","null","null","null");
        FlurryAgent.logEvent("APP_SIGNIN_open", BuyerApplication.QUDAO_MAP);
        // The extras are read first because initLoginView uses hasGuest to decide whether to show
        // the guest link.
        initLoginView();
        initRegisterView();
        // Applied after both forms are wired, so switching to the registration layout only needs
        // visibility changes and a new title.
        login_or_sign = getIntent().getBooleanExtra("login_or_register", true);
        if (!login_or_sign) {
        	login_lay.setVisibility(View.GONE);
        	register_lay.setVisibility(View.VISIBLE);
        	
        	title_.setText(res.getString(R.string.regist_title_new));
		} 
        // Must run before onStart, which passes mGoogleApiClient to silentSignIn.
        initGoogle();

        overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
        // Built only with the App Indexing API. It is kept apart from the sign-in client, and its
        // connection follows onStart and onStop.
        client = new GoogleApiClient.Builder(BuyerApplication.getInstance()).addApi(AppIndex.API).build();
        BuyerApplication.sendDHTrackPageStart("APP_SIGNIN_open");
    }

    /**
     * Requests the default sign-in scope plus the account email. enableAutoManage ties the
     * client's connection to this activity's lifecycle and reports unresolved connection failures
     * to onConnectionFailed, because this activity is passed as the listener.
     */
    private void initGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(BuyerApplication.getInstance())
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }
    /**
     * Starts the interactive Google account picker. Its result comes back through onActivityResult
     * with RC_SIGN_IN.
     */
    private void connectGoogle(){
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
            case DIALOG_GET_GOOGLE_PLAY_SERVICES:
                int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(BuyerApplication.getInstance());
                if (errorCode == ConnectionResult.SUCCESS) {
                    return null;
                }
                if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
                    dialog = GooglePlayServicesUtil.getErrorDialog(
                            errorCode,
                            this, REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);
                } else {
                    dialog = new AlertDialog.Builder(BuyerApplication.getInstance())
                            .setMessage(R.string.plus_generic_error)
                            .setCancelable(true)
                            .create();
                }
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    public void onStart() {
    	super.onStart();
    	
    	if (client != null) {
    		client.connect();
    	}
    	
    	if (Session.getActiveSession() != null) {
        	Session.getActiveSession().addCallback(statusCallback);
        }
    	//google login

        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            GoogleSignInResult result = opr.get();
            loginWithGoogle(result);
        } else {
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    loginWithGoogle(googleSignInResult);
                }
            });
        }
        // Reports the login page as a viewed App Indexing action for as long as the activity is
        // started; onStop ends the matching action.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "LoginActivity2 Page",
                Uri.parse("http://m.shop.example/"),
                Uri.parse("android-app://com.garrinex.buyermob/http/m.shop.example/login")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    /**
     * Sets the message and indeterminate style only on first creation; later calls simply show the
     * existing dialog again.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
    }

    /**
     * Checks that the dialog exists and is showing before hiding it, so the call is harmless
     * before showProgressDialog has ever run.
     */
    private void hideProgressDialog(){
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.hide();
        }
    }

    @Override
    public void onStop() {
    	super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "LoginActivity2 Page",
                Uri.parse("http://m.shop.example/"),
                Uri.parse("android-app://com.garrinex.buyermob/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
    	
    	if (Session.getActiveSession() != null) {
    		Session.getActiveSession().removeCallback(statusCallback);
    	}
        client.disconnect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Session.getActiveSession() != null){
        	Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        }
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            loginWithGoogle(result);
        }else if (requestCode == RC_GUEST && resultCode == RESULT_OK){
            // The guest branch runs only on RESULT_OK and expects the address screen to return a
            // "data" extra holding the JSON that initGuestRegister parses.
            String da = data.getExtras().getString("data");
            initGuestRegister(da);
        }
        try{
            loginButton_twitter.onActivityResult(requestCode, resultCode, data);
        }catch(Exception e){

        }
    }


    /**
     * Binds the sign-in form. Every clickable view shares this activity's onClick, the guest link
     * is shown or hidden from hasGuest, and the Twitter button callbacks are wired here.
     */
    private void initLoginView() {
        title_ = (TextView) findViewById(R.id.title);
        final ScrollView sv = (ScrollView) findViewById(R.id.login_sv);
        final TextView tv = (TextView) findViewById(R.id.tv_title);
        final LinearLayout ll = (LinearLayout) findViewById(R.id.rl_thred);
        final LinearLayout ll2 = (LinearLayout) findViewById(R.id.linearLayout2);
        lg_email = (EmailAutoCompleteTextView) findViewById(R.id.lg_email);
        // Highlights the field's underline while focused. The scroll is posted to the handler so
        // it runs after the focus change has been laid out. The scroll offset is the sum of three
        // measured heights; for example, 120 + 300 + 80 scrolls the form to y = 500 so the field
        // sits near the top.
        lg_email.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                findViewById(R.id.lg_email_line).setBackgroundColor(hasFocus ?
                        res.getColor(R.color.titlebar_color) : res.getColor(R.color.line_color));
                if (hasFocus) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sv.scrollTo(0, (int)tv.getMeasuredHeight() + (int)ll.getMeasuredHeight() + (int)ll2.getMeasuredHeight());
                        }
                    });
                }
            }
        });
        lg_password = (EmailAutoCompleteTextView) findViewById(R.id.lg_password);
        // Password input types switch a text field to a monospace face, so sans-serif is applied
        // here and again after every show or hide toggle in onClick.
        lg_password.setTypeface(Typeface.SANS_SERIF);
        lg_password.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                findViewById(R.id.lg_password_line).setBackgroundColor(hasFocus ?
                        res.getColor(R.color.titlebar_color) : res.getColor(R.color.line_color));
                if (hasFocus) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sv.scrollTo(0, (int) tv.getMeasuredHeight() + (int) ll.getMeasuredHeight() + (int) ll2.getMeasuredHeight());
                        }
                    });
                }
            }
        });
        login_facebook = (Button) findViewById(R.id.lg_facebook);
        login_google = (Button) findViewById(R.id.lg_google);
        login_register = (TextView) findViewById(R.id.lg_register);
        login_guest = (TextView)findViewById(R.id.lg_guest);
        login_in = (Button) findViewById(R.id.lg_login);
        login_show = (Button) findViewById(R.id.lg_show);
        login_cancel = (ImageButton) findViewById(R.id.lg_cancel);
        ll_toregister = (LinearLayout) findViewById(R.id.ll_toregister);
        ll_tologin = (LinearLayout) findViewById(R.id.ll_tologin);
        login_facebook_temp = (Button) findViewById(R.id.lg_facebook_temp);

        // This extra Facebook button is hidden from the start; SessionStatusCallback only changes
        // its text.
        login_facebook_temp.setVisibility(View.GONE);

        forget_password = (TextView) findViewById(R.id.lg_forget);
        forget_password.setOnClickListener(this);
        login_register.setOnClickListener(this);
        login_guest.setOnClickListener(this);
        login_in.setOnClickListener(this);
        login_show.setOnClickListener(this);
        login_cancel.setOnClickListener(this);
        login_facebook.setOnClickListener(this);
        login_google.setOnClickListener(this);
        ll_toregister.setOnClickListener(this);
        ll_tologin.setOnClickListener(this);
        login_facebook_temp.setOnClickListener(this);
        // Comparing the constant with hasGuest keeps the check safe when hasGuest is null.
        if("1".equals(hasGuest)){
            login_guest.setVisibility(View.VISIBLE);
        }else{
            login_guest.setVisibility(View.GONE);
        }
        loginButton_twitter = (TwitterLoginButton) findViewById(R.id.twitter_login_button);
        regButton_twitter = (TwitterLoginButton) findViewById(R.id.twitter_reg_button);
        // On success the Twitter user id and name are stored and the flow continues in
        // getTwitterEmail. On failure the id becomes "0", the value loginWithTwitter treats as no
        // account.
        loginButton_twitter.setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Appending an empty string turns the numeric Twitter user id into the string form
                // sent to the server.
                twitterId = result.data.getUserId() + "";
                twitteruserName = result.data.getUserName();
                getTwitterEmail(result.data);

                //注册上报
                BuyerApplication.sendFireBaseTrack("creat_account_twitter_auth");
            }
            @Override
            public void failure(TwitterException exception) {

                twitterId = "0";
            }
        });
        // Same handling as the sign-in Twitter button, minus the analytics event; both buttons
        // feed the same fields and the same login call.
        regButton_twitter.setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                twitterId = result.data.getUserId() + "";
                twitteruserName = result.data.getUserName();
                getTwitterEmail(result.data);

            }
            @Override
            public void failure(TwitterException exception) {

                twitterId = "0";
            }
        });

    }
    /**
     * Asks Twitter for the account email. Both outcomes continue to loginWithTwitter, with an
     * empty email on failure, so a refused email request does not stop the login.
     */
    private void getTwitterEmail(TwitterSession session){
        TwitterAuthClient authClient = new TwitterAuthClient();
        authClient.requestEmail(session, new com.twitter.sdk.android.core.Callback<String>() {
            @Override
            public void success(Result<String> result) {
                twitterEmail = result.data;
                loginWithTwitter();
            }

            @Override
            public void failure(TwitterException e) {
                twitterEmail = "";
                loginWithTwitter();
            }
        });
    }
    /**
     * Created when the activity object is constructed, so posted runnables run on the main thread,
     * where the view calls in the focus listeners and the dropdown must happen.
     */
    private Handler mHandler = new Handler();

    /**
     * Binds the registration form: email suggestions, focus highlighting with scrolling, the small
     * password hint, and the click targets.
     */
    private void initRegisterView() {
        final ScrollView sv = (ScrollView) findViewById(R.id.sv_main);
        final TextView tv = (TextView) findViewById(R.id.tv_title);
        final LinearLayout ll = (LinearLayout) findViewById(R.id.ll_thred);
        final LinearLayout ll2 = (LinearLayout) findViewById(R.id.linearLayout2);
        reg_email = (EmailAutoCompleteTextView) findViewById(R.id.reg_email);
        reg_email.setDropDownBackgroundResource(R.drawable.email_drop_bg);
        // The adapter's list is rebuilt by the text watcher below; its filter passes the list
        // through unchanged.
        final EmailAdatper adt=new EmailAdatper(this);
        reg_email.setAdapter(adt);
        reg_email.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Without configured suffixes the watcher returns before clearing, so the previous
				// suggestions stay in the adapter.
				String[] stringArray= PreferenceUtil.getEmailSuffix();
				if(stringArray==null||stringArray.length<=0)
					return;
				String input=s.toString();
				 adt.mList.clear();
				// With suffixes "@aa" and "@ab": "bob" suggests "bob@aa" and "bob@ab". "bob@"
				// drops its trailing "@" and gives the same two. "bob@ab" keeps only suffixes
				// containing "@ab", giving "bob@ab". An input that starts with "@" yields nothing,
				// because the last "@" must come after position 0.
				if(input.length()>0){
					if(input.contains("@")){
						String end= TextUtils.substring(input, input.lastIndexOf("@"), input.length());	
						if(end.length()>1){
						for(int j=0;j<stringArray.length;j++){
							if(stringArray[j].contains(end)&&input.lastIndexOf("@")>0){
								 adt.mList.add(TextUtils.substring(input, 0, input.lastIndexOf("@"))+stringArray[j]);
							}
						}
						}else{
							for (int i = 0; i < stringArray.length; i++) {
								adt.mList.add(input.substring(0, input.length() - 1) + stringArray[i]);
							}
						}
					}else{
						for (int i = 0; i < stringArray.length; i++) {
							adt.mList.add(input + stringArray[i]);
						}
					}
				}
				adt.notifyDataSetChanged();
				
				// Showing the dropdown 200 ms later gives the adapter change time to settle. The
				// isFinishing check stops a popup from opening on an activity that is closing.
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
							if(!isFinishing()){
							reg_email.showDropDown();
							}
					}
				}, 200);
				
				
			}

		});
        // The view itself would only show suggestions after two characters; the watcher above
        // calls showDropDown explicitly anyway.
        reg_email.setThreshold(2);
        
        reg_email.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                findViewById(R.id.reg_email_line).setBackgroundColor(hasFocus ?
                        res.getColor(R.color.titlebar_color) : res.getColor(R.color.line_color));
                if (hasFocus) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sv.scrollTo(0, (int) tv.getMeasuredHeight() + (int) ll.getMeasuredHeight() + (int) ll2.getMeasuredHeight());
                        }
                    });
                }
            }
        });
        reg_show = (Button) findViewById(R.id.reg_show);

        reg_pwd = (EmailAutoCompleteTextView) findViewById(R.id.reg_password);
        // Applies an absolute pixel size from a dimension resource to the whole hint text, so the
        // hint can be smaller than the typed password.
        SpannableString ss = new SpannableString(res.getString(R.string.regist_pwd_hint));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.register_password_hint));// 设置字体大小（绝对值,单位：像素）
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reg_pwd.setHint(new SpannableString(ss));
        reg_pwd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                findViewById(R.id.reg_password_line).setBackgroundColor(hasFocus ?
                        res.getColor(R.color.titlebar_color) : res.getColor(R.color.line_color));

                if (hasFocus) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sv.scrollTo(0, (int) tv.getMeasuredHeight() + (int) ll.getMeasuredHeight() + (int) ll2.getMeasuredHeight());
                        }
                    });
                }
            }
        });
        reg_re_show = (Button) findViewById(R.id.reg_re__show);
        reg_re_pwd = (EmailAutoCompleteTextView) findViewById(R.id.reg_re_password);
        reg_re_pwd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                findViewById(R.id.reg_re_password_line).setBackgroundColor(hasFocus ?
                        res.getColor(R.color.titlebar_color) : res.getColor(R.color.line_color));
                if (hasFocus) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sv.scrollTo(0, (int) tv.getMeasuredHeight() + (int) ll.getMeasuredHeight() + (int) ll2.getMeasuredHeight());
                        }
                    });
                }
            }
        });
        reg_pwd.setTypeface(Typeface.SANS_SERIF);
        reg_re_pwd.setTypeface(Typeface.SANS_SERIF);
        reg_agree = (TextView) findViewById(R.id.reg_register_agree);
        reg_login = (TextView) findViewById(R.id.tv_go_login);
        reg_user = (Button) findViewById(R.id.btn_register);
        reg_facebook = (Button) findViewById(R.id.reg_facebook);
        reg_google = (Button) findViewById(R.id.reg_google);

        reg_agree.setOnClickListener(this);
        reg_user.setOnClickListener(this);
        reg_facebook.setOnClickListener(this);
        reg_login.setOnClickListener(this);
        reg_google.setOnClickListener(this);
        reg_show.setOnClickListener(this);
        reg_re_show.setOnClickListener(this);

    }

    /**
     * Set by initCoupon from the server response and read by showRegistGetCoupon to build the
     * coupon pages.
     */
    RegistCouponDto registCoupon;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_facebook:
            case R.id.lg_facebook:
                if (v.getId() == R.id.lg_facebook) {
                	BuyerApplication.sendTrack("APP_SIGNIN_facebook");
                	FlurryAgent.logEvent("APP_SIGNIN_facebook", BuyerApplication.QUDAO_MAP);
				} else {
					BuyerApplication.sendTrack("APP_SIGNUP_facebook");
					FlurryAgent.logEvent("APP_SIGNUP_facebook", BuyerApplication.QUDAO_MAP);
				}
                     initFacebook();
                BuyerApplication.sendFireBaseTrack("creat_account_facebook");
                break;
            case R.id.lg_google:
            case R.id.reg_google:
                if (v.getId() == R.id.lg_google) {
                	BuyerApplication.sendTrack("APP_SIGNIN_google");
                	FlurryAgent.logEvent("APP_SIGNIN_google", BuyerApplication.QUDAO_MAP);
				} else {
					BuyerApplication.sendTrack("APP_SIGNUP_google");
					FlurryAgent.logEvent("APP_SIGNUP_google", BuyerApplication.QUDAO_MAP);
				}
                connectGoogle();
                BuyerApplication.sendFireBaseTrack("creat_account_google");
                break;
            case R.id.lg_register:
            	isRegPage = true;
            	title_.setText(res.getString(R.string.regist_title_new));
            	BuyerApplication.sendTrack("APP_SIGNIN_join");
            	FlurryAgent.logEvent("APP_SIGNIN_join", BuyerApplication.QUDAO_MAP);
                register_lay.setVisibility(View.VISIBLE);
                // The registration layout is made visible before the animation starts so the
                // slide-in can be seen. The login layout is hidden only in onAnimationEnd, so it
                // stays behind during the transition.
                animation = AnimationUtils.loadAnimation(this, R.anim.push_right_in); // 从右进入  
                register_lay.startAnimation(animation);
                animation.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        register_lay.setVisibility(View.VISIBLE);
                        login_lay.setVisibility(View.GONE);
                    }

                });
                BuyerApplication.sendFireBaseTrack("signin_creat_account");
                break;
            case R.id.lg_login:
            	BuyerApplication.sendTrack("APP_SIGNIN_signin");
            	FlurryAgent.logEvent("APP_SIGNIN_signin", BuyerApplication.QUDAO_MAP);
                loginWithGarriNex();
                // getCurrentFocus can return null, in which case the window-token call throws; the
                // empty catch makes hiding the keyboard best-effort.
                try {
                    View vt = getCurrentFocus();
                    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(vt.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }
                BuyerApplication.sendFireBaseTrack("signin_sign_in");
                break;
            case R.id.lg_forget:
                // Password recovery opens in an external browser through ACTION_VIEW rather than
                // inside the app.
                Uri uri = Uri.parse("https://secure.shop.example/usr/forgotpwd.do");
                Intent toWeb_reg = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(toWeb_reg);
                BuyerApplication.sendFireBaseTrack("signin_forgot_password");
                break;
            case R.id.btn_register:
            	BuyerApplication.sendTrack("APP_SIGNUP_create");
            	FlurryAgent.logEvent("APP_SIGNUP_create", BuyerApplication.QUDAO_MAP);
                registerWithGarriNex();
                BuyerApplication.sendFireBaseTrack("creat_account_agreecreate");
                break;
            // Returning to the login form swaps visibility immediately, with no end listener, so
            // the slide-out animation runs on a view that is already gone.
            case R.id.ll_tologin:
            case R.id.tv_go_login:
                isRegPage = false;
                title_.setText(res.getString(R.string.login_title));
                animation = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
                register_lay.startAnimation(animation);
                login_lay.setVisibility(View.VISIBLE);
                register_lay.setVisibility(View.GONE);
                break;
            case R.id.lg_cancel:
                exitActivity();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
                break;
            case R.id.lg_show:
                // The button's current text records the state: if it reads the show label, the
                // password becomes visible and the label flips to hide. Changing the input type
                // moves the cursor, so it is put back at the end of the text.
                if (login_show.getText().equals(getString(R.string.login_show))) {
                    lg_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    login_show.setText(getString(R.string.login_hide));
                } else {
                    lg_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    login_show.setText(getString(R.string.login_show));
                }
                lg_password.setTypeface(Typeface.SANS_SERIF);
                String st = lg_password.getText().toString();
                lg_password.setSelection(st.length());
                break;
            case R.id.lg_guest:
                initGuestVisitor();
                break;
            case R.id.reg_show:
                if (reg_show.getText().equals(getString(R.string.login_show))) {
                    reg_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    reg_show.setText(getString(R.string.login_hide));
                } else {
                    reg_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    reg_show.setText(getString(R.string.login_show));
                }
                reg_pwd.setTypeface(Typeface.SANS_SERIF);
                String rt = reg_pwd.getText().toString();
                reg_pwd.setSelection(rt.length());
                break;
            case R.id.reg_re__show:
                if (reg_re_show.getText().equals(getString(R.string.login_show))) {
                    reg_re_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    reg_re_show.setText(getString(R.string.login_hide));
                } else {
                    reg_re_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    reg_re_show.setText(getString(R.string.login_show));
                }
                reg_re_pwd.setTypeface(Typeface.SANS_SERIF);
                String ret = reg_re_pwd.getText().toString();
                reg_re_pwd.setSelection(ret.length());
                break;
            case R.id.reg_register_agree:
                Intent intent = new Intent(this,AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.lg_facebook_temp:
                if(googleId!=null){
                }
                break;
            default:
                break;
        }
    }
    /**
     * Starts the guest flow unless a visitor request is already running. A state of err_0x0000 or
     * an empty state counts as success and opens the address form for RC_GUEST; any other state is
     * passed to onFailed with the server message. onActivityResult then hands the result to
     * initGuestRegister.
     */
    private void initGuestVisitor(){
        if (task_guest_visitor != null
                && (task_guest_visitor.getStatus() == TaskString.RUNNING_STATUS)) {
            return;
        }
        try{
            Map<String, String> map = new HashMap<String, String>();
            Loading load = new Loading();
            load.setMessage(R.string.loading);
            task_guest_visitor = new TaskString<String>(this, load,map) {
                @Override
                protected void onSuccess(String s) {
                    super.onSuccess(s);
                    ResultDto<String> sp = null;
                    try {
                        // The unchecked cast reuses the untyped parse result. A parse exception
                        // leaves sp null, which is reported as an empty-response failure.
                        sp = (ResultDto<String>) ResultDto.get(ResultDto.class, s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (sp == null) {
                        onFailed(ResourceUtil
                                .getString(R.string.request_empty));
                    } else if (TextUtils.equals(sp.getState(),
                            ErrorCode.err_0x0000)||"".equals(sp.getState())) {
                        try {
                            Intent intent = new Intent(context,AddressAddActivity.class);
                            intent.putExtra("address_type","add");
                            intent.putExtra("from","login");
                            startActivityForResult(intent,RC_GUEST);

                        } catch (Exception e) {
                            onFailed("");
                        }
                    }else {
                        onFailed(sp.getMessage());
                    }
                }

                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                }
            };
            task_guest_visitor.doPostWork2("user-Visitor-enter.do");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Expects a JSON object whose "data" member is the login payload. It stores the session
     * through AuthInfo, the VIP type, the buyer id and guest flag "1", then saves the email and
     * the decrypted password under "userinfo". It sets result 1, broadcasts the login state and
     * closes. Any exception is swallowed, which leaves the activity open with no message.
     */
    private void initGuestRegister(String s){
        try {
            Class c= LoginDto.class;
            JSONObject jo = (new JSONObject(s)).getJSONObject("data");
            LoginDto ld= (LoginDto)LoginDto.get(c,jo.toString());
            SuperToastsUtil.showNormalToasts(ld.getLeyu_buyername()
                    + ":" + res.getString(R.string.pay_success)
                    .toLowerCase());
            AuthInfo.getInstance().setLoginInfo(jo.toString(),this);
            BaseUtil.saveVipBuyerType(ld.getUser().getViplevelid());
            BaseUtil.saveBuyerId(ld.getUser().getUserid());
            BaseUtil.saveUserGuest("1");
            SharedPreferences sharedPrefs = getSharedPreferences("userinfo",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("username", ld.getUser().getEmail());
            editor.putString("password", DesEncrypt.decrypt(ld.getPwd(), "YOUR_DES_KEY"));
            editor.commit();
            BuyerApplication.setLoginDto(ld);
            setResult(1);
            Intent intent = new Intent();
            intent.putExtra("login_state", true);
            intent.setAction("com.garrinex.buyer.login.state");
            sendBroadcast(intent);
            exitActivity();
        } catch (Exception e) {
        }
    }
    /**
     * Each tap creates a new session and makes it the active one. A new session is neither opened
     * nor closed, so the first branch normally runs: a web login (SSO suppressed) with request
     * code 64206, whose result reaches the session through onActivityResult. Once the session
     * opens, statusCallback continues in SessionStatusCallback.
     */
    private void initFacebook() {
        List<String> Permissions = new ArrayList<String>();
        Permissions.add("email");
        Permissions.add("public_profile");
        Permissions.add("user_likes");
        Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        session = new Session(BuyerApplication.getInstance());
        Session.setActiveSession(session);

        if (!session.isOpened() && !session.isClosed()) {
        	Session.OpenRequest openRequest = new Session.OpenRequest(this);
        	openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
        	openRequest.setPermissions(Permissions);
        	openRequest.setRequestCode(64206);
        	session.addCallback(statusCallback);        	
            session.openForRead(openRequest);
        } else {
        	Session.openActiveSession(this, true, Permissions, statusCallback);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Could not connect to Google Play Services.  The user needs to select an account,
        // grant permissions or resolve an error in order to sign in. Refer to the javadoc for
        // ConnectionResult to see possible error codes.
    }

    /**
     * Marks the user as a non-guest and URL-encodes the first name as UTF-8. The email is read
     * from the "email" property only when Facebook returned one. It calls the server only when the
     * id is not "0", no Facebook task is running, and no LoginDto is stored yet.
     */
    private synchronized void loginWithFacebook(GraphUser user) {
    	BaseUtil.saveUserGuest("0");
        String userId = user.getId();
        String userName = user.getFirstName();
        // Stays null only if UTF-8 encoding were unsupported; the platform always supports UTF-8.
        String encodeName = null;
        try {
			encodeName = URLEncoder.encode(userName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        String email = null;
        if (user.getProperty("email") != null) {
        	email = user.getProperty("email").toString();
		}
        MyLoger.e(tag, "userId:" + userId);
        MyLoger.e(tag, "userName:" + userName);
        MyLoger.e(tag, "email:" + email);
        if (!userId.equals("0")) {
        	if (facebookTask != null && (facebookTask.getStatus() == TaskLogin.RUNNING_STATUS)) {
        		return;
            }
        	if (BuyerApplication.getLoginDto() == null) {
        		Loading load = new Loading();
                load.setMessage(R.string.show_loading_message);  
                facebookTask = new TaskLogin(this,load) {
                	@Override
                	protected void onSuccess(boolean isok){
                		// After the server accepts the login, the matching sign-up or sign-in
                		// success event is logged, the login-state broadcast goes out, and
                		// initCoupon takes over, which ends by showing coupons or closing the
                		// screen.
                		super.onSuccess(isok);
                		if (isRegPage) {
                			BuyerApplication.sendTrack("APP_SIGNUP_facebook_success");
                			FlurryAgent.logEvent("APP_SIGNUP_facebook_success", BuyerApplication.QUDAO_MAP);
						}else {
							BuyerApplication.sendTrack("APP_SIGNIN_facebook_success");
							FlurryAgent.logEvent("APP_SIGNIN_facebook_success", BuyerApplication.QUDAO_MAP);
						}
                        Intent intent = new Intent();
                        intent.putExtra("login_state", true);
                        intent.setAction("com.garrinex.buyer.login.state");
                        sendBroadcast(intent);
                        initCoupon();
                        loginEvent_appsFlyer(BuyerApplication.getLoginDto(),true);
                    }

                    @Override
                    protected void onFailed(String error,String errorTitle){
                        showDialog(errorTitle, error,
                                getString(R.string.ok), null, null);
                    }
                };
                // Provider code "0" tells the server the id is a Facebook id; Google uses "1" and
                // Twitter "2".
                facebookTask.loginWithThird("0", userId, encodeName, email, getBlackBox());
			}
		}
        
    }


    /**
     * Validates before sending. Empty email and empty password labels are collected into one
     * message; then the email format, the password rule and the confirmation match are checked in
     * that order, and only the first problem is reported. An empty confirmation is caught by the
     * mismatch check.
     */
    private void registerWithGarriNex(){
    	BaseUtil.saveUserGuest("0");
        String uname = reg_email.getText().toString().trim();
        String pwd = reg_pwd.getText().toString().trim();
        String re_pwd = reg_re_pwd.getText().toString().trim();
        List<String> list_s = new ArrayList<String>();
        if ("".equals(uname)){
            list_s.add(res.getString(R.string.login_hint_user));
        }
        if ("".equals(pwd)){
            list_s.add(res.getString(R.string.login_hint_password));
        }
        if (list_s.size() == 1){
            dialog(getString(R.string.error_empty, list_s.get(0)));
        }else if (list_s.size() > 1){
            // Joins the labels as "A,B and C": every label but the last is appended, with a comma
            // except before the last of them. With the two possible labels the loop runs once and
            // the text becomes "A and B".
            StringBuffer s_b = new StringBuffer();
            for (int ii = 0; ii < list_s.size() -1; ii ++){
                if (ii == list_s.size() -2){
                    s_b.append(list_s.get(ii));
                }else{
                    s_b.append(list_s.get(ii));
                    s_b.append(",");
                }
            }
            s_b.append(" " + res.getString(R.string.and) + " " + list_s.get(list_s.size() -1));
            dialog(getString(R.string.error_empty, s_b.toString()));
        }
        else if (!BaseUtil.checkEmail(uname)){
            dialog(getString(R.string.error_email));
        }else if (!BaseUtil.checkPassword(pwd)){
            dialog(getString(R.string.error_pwd));
        }else if (!pwd.equals(re_pwd)){
            dialog(getString(R.string.error_re_pwd));
        }else{
        	// The fixed fields travel with every registration. The password is DES-encrypted with
        	// the key from DebugUtil.getApiSecurity; if encryption throws, the map has no "pwd"
        	// entry and the request is still sent.
        	Map<String, String> map = new HashMap<String, String>();
        	map.put("uname", uname);
            map.put("fromDetailInfo", "mobile_p33b");
            map.put("merge_cart_flag", "1");
            try {
                map.put("pwd", DES.encrypt(pwd, DebugUtil
                        .getApiSecurity()));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            map.put("device_id", BaseUtil.getUUID());
            map.put("clientid", BaseUtil.getClientId());
            map.put("blackbox", getBlackBox());
            Loading load = new Loading();
            load.setMessage(R.string.show_loading_message);
            task = new TaskString<LoginDto>(this,load, map){
                // A code of err_0x0000, or an empty code, means success, and the login payload is
                // read from the "info" member (the guest flow uses "data"). The payload is stored
                // the same way as a login. An AppsFlyer registration event is sent, the login
                // state is broadcast, and initCoupon decides how the screen closes.
                protected void onSuccess(String s) {
                    super.onSuccess(s);
                    Info<String> sp=null;
                    try {
                        sp = Info.get(Info.class, s);
                    } catch (Exception e1) {
                        onFailed("");
                        e1.printStackTrace();
                    }
                    if(sp==null){
                        dialog(ResourceUtil.getString(R.string.request_empty));
                    }else if(TextUtils.equals(sp.getCode(), ErrorCode.err_0x0000)||"".equals(sp.getCode())){
                    	try {
                            Class c= LoginDto.class;
                            JSONObject jo = (new JSONObject(s)).getJSONObject("info");
                            LoginDto ld= (LoginDto)LoginDto.get(c,jo.toString());
                            SuperToastsUtil.showNormalToasts(ld.getLeyu_buyername()
                                    + ":" + res.getString(R.string.pay_success)
                                    .toLowerCase());
                            AuthInfo.getInstance().setLoginInfo(jo.toString(),LoginActivity2.this);
                            BaseUtil.saveVipBuyerType(ld.getUser().getViplevelid());
                            BaseUtil.saveBuyerId(ld.getUser().getUserid());
                            SharedPreferences sharedPrefs = getSharedPreferences("userinfo",
                                    Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            // Username and password are saved from the current field text, trimmed
                            // as in the validation, rather than from the server payload.
                            editor.putString("username", reg_email.getText().toString().trim());
                            editor.putString("password", reg_pwd.getText().toString().trim());
                            editor.commit();
                            BuyerApplication.setLoginDto(ld);
                            setResult(1);

                            //注册上报
                            Map<String, Object> eventValue = new HashMap<>();
                            String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(BuyerApplication.getInstance());
                            eventValue.put("appsFlyerId", appsFlyerId);
                            eventValue.put("af_date_a", System.currentTimeMillis());
                            eventValue.put("af_customer_user_id", ld.getUser().getUserid());
                            eventValue.put("af_content_type", "regist_complete");
                            AppsFlyerLib.getInstance().trackEvent(BuyerApplication.getInstance(), "af_complete_registration", eventValue);

                            //注册上报firebase
                            BuyerApplication.sendFireBaseTrack("creat_account_create_success");

                            Intent intent = new Intent();
                            intent.putExtra("login_state", true);
                            intent.setAction("com.garrinex.buyer.login.state");
                            sendBroadcast(intent);
                            initCoupon();
                        } catch (Exception e) {
                            // Any failure while storing the payload is reported through onFailed,
                            // which shows the generic request-error toast.
                            onFailed("");
                            MyLoger.e(tag, "error", e);
                            e.printStackTrace();
                        }
                    }else{
                        dialog(sp.getErr_msg());
                    }
                }
                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                    SuperToastsUtil.showNormalToasts(getString(R.string.request_error));
                }
            };
            try {
                task.doPostWork("dhnew.User.Register");
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Empty fields are checked one at a time, email first, and produce a dialog instead of a
     * request. On success go2Activity always runs and closes the screen. The AppsFlyer and
     * Firebase events fire only when the task reports isok.
     */
    private void loginWithGarriNex(){
    	BaseUtil.saveUserGuest("0");
        String uname = lg_email.getText().toString().trim();
        String pwd = lg_password.getText().toString().trim();
        if ("".equals(uname)) {
            dialog(getString(R.string.error_email_empty));
        } else if("".equals(pwd)) {
            dialog(getString(R.string.error_pwd_empty));
        } else{
        	Loading load = new Loading();
            load.setMessage(R.string.show_loading_message);
            TaskLogin taskLogin = new TaskLogin(this,load) {
                @Override
                protected void onSuccess(boolean isok){
                    super.onSuccess(isok);
                    go2Activity();
                    if (isok){
                        loginEvent_appsFlyer(BuyerApplication.getLoginDto(),false);
                        BuyerApplication.sendFireBaseTrack("signin_sign_in_success");
                    }
                }

                @Override
                protected void onFailed(String error,String errorTitle){
                    showDialog(errorTitle, error,
                            getString(R.string.ok), null, null);
                }
            };
            taskLogin.loginWithGarriNex(uname, pwd, getBlackBox(), false);
        }
    }
    /**
     * Compares the stored account name with the typed email. Both branches send the same
     * login-state broadcast, and the activity then closes in every case.
     */
    private void go2Activity(){
    	boolean isSameOne = true;
        if (BuyerApplication.getLoginDto() != null) {
        	UserDto us = BuyerApplication.getLoginDto().getUser();
        	if (!us.getUname().equals(lg_email.getText().toString().trim())) {
				isSameOne = false;
			}
		}
        
        if (isSameOne) {
        	Intent intent = new Intent();
            intent.putExtra("login_state", true);
            intent.setAction("com.garrinex.buyer.login.state");
            sendBroadcast(intent);
		}else {
			
			 
			Intent intent = new Intent();
            intent.putExtra("login_state", true);
            intent.setAction("com.garrinex.buyer.login.state");
            sendBroadcast(intent);
		}
        
        
        exitActivity();
    }

    @Override
    protected String getFlurryKey() {
        return BuyerApplication.getFlurryKey();
    }

    /**
     * Error dialog with the login-error title and a single OK label placed in the second button
     * slot of BaseActivity.showDialog.
     */
    private void dialog(String ms ) {
        showDialog(getString(R.string.login_error_title), ms,
                null, getString(R.string.ok),null);
    }


    /** session call, events reaction*/
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session newSession, SessionState state,
				Exception exception) {
			Session session = Session.getActiveSession();
			if (session.isOpened()) {
				// make request to the /me API
				Request request = Request.newMeRequest(session,
						new Request.GraphUserCallback() {
							@Override
							public void onCompleted(GraphUser user,
													Response response) {
								if (user != null) { // show result

									facebook_user = user;

									login_facebook_temp.setText("断开vpn,再登陆");
									loginWithFacebook(user);

									//注册上报firebase
									BuyerApplication.sendFireBaseTrack("creat_account_facebook_auth");
								}
							}
						});
				request.executeAsync();
			}
			if (exception != null) {
				Log.e("StatusCallback", exception.toString());
				SuperToastsUtil.showNormalToasts("facebook:" + exception.getMessage());
			}
		}

	}
	
	/**
	 * Reached from the silent sign-in in onStart and from the interactive result in
	 * onActivityResult. userName and userId capture the previous values for logging only. A null
	 * or unsuccessful result does nothing beyond the guest flag. A missing display name becomes an
	 * empty string before encoding. Server login uses provider code "1" and is skipped while a
	 * Google task runs or when a LoginDto already exists.
	 */
	private synchronized void loginWithGoogle(GoogleSignInResult result) {
		BaseUtil.saveUserGuest("0");
        String userName = googleName;
        String userId = googleId;
        MyLoger.e(tag, "google Name: " + userName);
        MyLoger.e(tag, "google id: " + userId);
        if (result != null && result.isSuccess()) {
        	GoogleSignInAccount acct = result.getSignInAccount();
            googleEmail = acct.getEmail();
            googleName = acct.getDisplayName();
            googleId = acct.getId();

            //注册上报firebase
            BuyerApplication.sendFireBaseTrack("creat_account_google_auth");

            String name = null;
            try {
            	if (googleName == null) {
					googleName = "";
				}
                name = URLEncoder.encode(googleName, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!"0".equals(googleId)) {
            	if (googleTask != null && (googleTask.getStatus() == TaskLogin.RUNNING_STATUS)) {
            		return;
                }
            	if (BuyerApplication.getLoginDto() == null) {
            		Loading load = new Loading();
                    load.setMessage(R.string.show_loading_message);
            		googleTask = new TaskLogin(this, load) {
                        @Override
                        protected void onSuccess(boolean isok){
                            super.onSuccess(isok);
                            if (isRegPage) {
                    			BuyerApplication.sendTrack("APP_SIGNUP_google_success");
                    			FlurryAgent.logEvent("APP_SIGNUP_google_success", BuyerApplication.QUDAO_MAP);
    						}else {
    							BuyerApplication.sendTrack("APP_SIGNIN_google_success");
    							FlurryAgent.logEvent("APP_SIGNIN_google_success", BuyerApplication.QUDAO_MAP);
    						}
                            Intent intent = new Intent();
                            intent.putExtra("login_state", true);
                            intent.setAction("com.garrinex.buyer.login.state");
                            sendBroadcast(intent);
                            dismissProgressDialog();
                            initCoupon();
                            loginEvent_appsFlyer(BuyerApplication.getLoginDto(),true);
                        }



                        @Override
                        protected void onFailed(String error,String errorTitle){
                            showDialog(errorTitle, error,
                                    getString(R.string.ok), null, null);
                        }
                    };
            		googleTask.loginWithThird("1", googleId, name, googleEmail, getBlackBox());
            	}
            }
            
        }
        
        
    }
	
	/**
	 * Uses the fields filled by the Twitter callbacks and getTwitterEmail. The id "0" marks a
	 * failed Twitter login, and then no request is made. Provider code "2" is sent, with the same
	 * running-task and existing-login guards as the other providers.
	 */
	private synchronized void loginWithTwitter() {
		BaseUtil.saveUserGuest("0");
        String userName = twitteruserName;
        String userId = twitterId;
        String email = twitterEmail;
        String name = null;
        try {
        	name = URLEncoder.encode(userName, "utf-8");
        } catch (UnsupportedEncodingException e1) {
        	e1.printStackTrace();
        }
        if (!userId.equals("0")) {
        	if (twitterTask != null && (twitterTask.getStatus() == TaskLogin.RUNNING_STATUS)) {
        		return;
            }
        	if (BuyerApplication.getLoginDto() == null) {
        		Loading load = new Loading();
                load.setMessage(R.string.show_loading_message);
        		twitterTask = new TaskLogin(this, load) {
                    @Override
                    protected void onSuccess(boolean isok){
                        super.onSuccess(isok);
                        if (isRegPage) {
                			BuyerApplication.sendTrack("APP_SIGNUP_twitter_success");
                			FlurryAgent.logEvent("APP_SIGNUP_twitter_success", BuyerApplication.QUDAO_MAP);
						}else {
							BuyerApplication.sendTrack("APP_SIGNIN_twitter_success");
							FlurryAgent.logEvent("APP_SIGNIN_twitter_success", BuyerApplication.QUDAO_MAP);
						}
                        Intent intent = new Intent();
                        intent.putExtra("login_state", true);
                        intent.setAction("com.garrinex.buyer.login.state");
                        sendBroadcast(intent);
                        dismissProgressDialog();
                        initCoupon();
                        loginEvent_appsFlyer(BuyerApplication.getLoginDto(),true);
                    }

                    @Override
                    protected void onFailed(String error,String errorTitle){
                        showDialog(errorTitle, error,
                                getString(R.string.ok), null, null);
                    }
                };
                twitterTask.loginWithThird("2", userId, name, email, getBlackBox());
        	}
        	
        }
        
        
    }

    /**
     * Collects the FMAgent.onEvent value that is sent as "blackbox" with every login and
     * registration request. It falls back to an empty string when the call throws, so the requests
     * go out either way.
     */
    private String getBlackBox() {
        String blackBox = "";
        try {
            blackBox = FMAgent.onEvent(BuyerApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blackBox;
    }

    /**
     * Runs after each successful login or registration. It posts an empty map to the coupon
     * endpoint. A success state whose "data" holds an unfinished campaign with at least one coupon
     * opens the popup; every other result reaches exitActivity, directly or through onFailed, so
     * the screen closes either way.
     */
    private void initCoupon() {
        Map<String, String> map = new HashMap<String, String>();
        Loading load = new Loading();
        load.setMessage(R.string.show_loading_message);
        task_coupon = new TaskString<String>(this, load, map, true) {
            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
                ResultDto<String> sp = null;
                try {
                    sp = (ResultDto<String>) ResultDto.get(ResultDto.class, s);
                } catch (Exception e) {
                    onFailed("");
                    e.printStackTrace();
                }
                if (sp == null) {
                    onFailed(ResourceUtil
                            .getString(R.string.request_empty));
                } else if (TextUtils.equals(sp.getState(),
                        ErrorCode.err_0x0000)||"".equals(sp.getState())) {
                    try {
                        JSONObject jo = (new JSONObject(s)).getJSONObject("data");
                        registCoupon = (RegistCouponDto) RegistCouponDto.get(RegistCouponDto.class, jo.toString());
                        // For example, isEnd false with two coupons shows the popup, while isEnd
                        // true, a null list or an empty list closes the activity at once.
                        if (!registCoupon.isEnd() && registCoupon.getCouponList() != null && registCoupon.getCouponList().size() != 0) {
                            showRegistGetCoupon();
                        } else {
                            exitActivity();
                        }

                    } catch (Exception e) {
                        onFailed("");
                    }
                }else {
                    onFailed(sp.getMessage());
                }
            }

            @Override
            protected void onFailed(String error) {
                super.onFailed(error);
                if ("".equals(error) || error == null) {
                    error = res.getString(R.string.request_empty);
                }
                exitActivity();
            }

        };
        try {
            task_coupon.doPostWork2("coupon-Coupon-registCoupon.do");
        } catch (BuyerException e) {
            e.printStackTrace();
            exitActivity();
        }
    }

    private TaskString<String> task_coupon;
    private TaskString<String> task_guest_visitor;
    private TaskString<String> task_guest_register;

    /**
     * Built on first use with full-screen size and then reused; each showRegistGetCoupon call only
     * replaces its content view.
     */
    private PopupWindow mpopupWindow;
    ViewPager vPager;

    /**
     * Builds one pager page and one indicator dot for each coupon, then shows the popup centred on
     * screen. Closing the popup or tapping continue dismisses it and closes the activity. The
     * guard repeats initCoupon's checks, so a call with no usable campaign simply exits.
     */
    private void showRegistGetCoupon() {
        if (registCoupon == null || registCoupon.isEnd() || registCoupon.getCouponList() == null) {
            exitActivity();
            return;
        }
        View view = View.inflate(getApplicationContext(), R.layout.login_popup_coupon, null);
        ImageView iv_sku_close = (ImageView) view.findViewById(R.id.iv_sku_close);
        Button bt_continue_shopping = (Button) view.findViewById(R.id.bt_continue_shopping);
        TextView tv_registcoupon_desc = (TextView) view.findViewById(R.id.tv_registcoupon_desc);

        iv_sku_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
                exitActivity();
            }
        });
        bt_continue_shopping.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
                exitActivity();
            }
        });
        vPager = (ViewPager) view.findViewById(R.id.vp);
        final List<View> pageViews;
        final List<ImageView> dots;
        final LinearLayout linearLayout=(LinearLayout) view.findViewById(R.id.linearLayout);
        //第一页只有一个优惠券时，不显示圆点
        if(registCoupon.getCouponList().size()<2){
            tv_registcoupon_desc.setText(res.getString(R.string.regist_coupon_desc1));
            linearLayout.setVisibility(View.GONE);
        }else{
            tv_registcoupon_desc.setText(res.getString(R.string.regist_coupon_desc2));
            linearLayout.setVisibility(View.VISIBLE);
        }
        pageViews = new ArrayList<View>();
        dots = new ArrayList<ImageView>();
        for (PayCouponDto payCoupon: registCoupon.getCouponList()) {
            View view_pager = getLayoutInflater().inflate(R.layout.login_viewpager_item, null);
            // The amount condition is split on "-": for example "5-50" gives amount "5" and
            // minimum "50". An empty split array stops building the popup without showing it.
            String[] s_coupon = payCoupon.getCouponAmountCondition().split("-");
            if (s_coupon.length == 0) {
                return;
            }
            TextView tv_pay_coupon_amount = (TextView) view_pager.findViewById(R.id.tv_pay_coupon_amount);
            TextView tv_pay_coupon_mininum = (TextView) view_pager.findViewById(R.id.tv_pay_coupon_mininum);
            TextView tv_pay_coupon_startdate = (TextView) view_pager.findViewById(R.id.tv_pay_coupon_startdate);
            TextView tv_pay_coupon_expirydate = (TextView) view_pager.findViewById(R.id.tv_pay_coupon_expirydate);

            tv_pay_coupon_amount.setText(res.getString(R.string.currency, s_coupon[0]));
            tv_pay_coupon_mininum.setText(res.getString(R.string.pay_suc_coupon_mininum, " " + s_coupon[1]));
            tv_pay_coupon_startdate.setText(res.getString(R.string.pay_suc_coupon_start, FormatDateUtil.formatToEnglishDateTime(payCoupon.getCouponStartTime())));
            tv_pay_coupon_expirydate.setText(res.getString(R.string.pay_suc_coupon_expiry, FormatDateUtil.formatToEnglishDateTime(payCoupon.getCouponExpireTime())));

            pageViews.add(view_pager);

            ImageView v = new ImageView(this);
            v.setPadding(0, 0, 0, 0);
            v.setImageResource(R.drawable.regist_get_vp_nomal);
            dots.add(v);
            linearLayout.addView(v);
        }
        // The first page starts selected. lastPosition records the highlighted dot so the page
        // listener can reset it when another page is chosen.
        dots.get(0).setImageResource(R.drawable.regist_get_vp_select);
        lastPosition = 0;
        LoginPagerAdapter mangePagerAdapter = new LoginPagerAdapter(pageViews);
        vPager.setAdapter(mangePagerAdapter);
        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // 设置页面索引（通过切换页面来设置对应页面索引的属性）
            public void onPageSelected(int position) {
                dots.get(lastPosition).setImageResource(R.drawable.regist_get_vp_nomal);
                dots.get(position).setImageResource(R.drawable.regist_get_vp_select);
                lastPosition = position;
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {

            }
        });

        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        // On older platform versions a PopupWindow only reacts to outside touches and the back key
        // when it has a background, hence the empty BitmapDrawable together with focusable and
        // outside-touchable.
        if(mpopupWindow == null){
            mpopupWindow = new PopupWindow(this);
            mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        mpopupWindow.setContentView(view);
        mpopupWindow.showAtLocation(ll_popup, Gravity.CENTER, 0, 0);
        mpopupWindow.update();

    }

    /**
     * Index of the currently highlighted coupon dot; it is reset to 0 each time the popup is
     * built.
     */
    private int lastPosition;

    /**
     * Sends one AppsFlyer af_login event with the AppsFlyer id, the current time and the user id.
     * The content type is "login_3rdsite" for provider logins and "login" for email login. With a
     * null LoginDto nothing is sent.
     */
    private void loginEvent_appsFlyer(LoginDto ld,Boolean is3rd) {
        if (ld != null) {
            if (is3rd) {
                Map<String, Object> eventValue = new HashMap<>();
                String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(BuyerApplication.getInstance());
                eventValue.put("appsFlyerId", appsFlyerId);
                eventValue.put("af_date_a", System.currentTimeMillis());
                eventValue.put("af_customer_user_id", ld.getUser().getUserid());
                eventValue.put("af_content_type", "login_3rdsite");
                AppsFlyerLib.getInstance().trackEvent(BuyerApplication.getInstance(), "af_login", eventValue);
            } else {
                Map<String, Object> eventValue = new HashMap<>();
                String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(BuyerApplication.getInstance());
                eventValue.put("appsFlyerId", appsFlyerId);
                eventValue.put("af_date_a", System.currentTimeMillis());
                eventValue.put("af_customer_user_id", ld.getUser().getUserid());
                eventValue.put("af_content_type", "login");
                AppsFlyerLib.getInstance().trackEvent(BuyerApplication.getInstance(), "af_login", eventValue);
            }
        }
    }

    /**
     * Configuration hooks read by BaseActivity: the combined login_register layout, title resource
     * 0 and no title bar, because this screen draws its own title view.
     */
    @Override
    protected boolean getActivityTitleGravity() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.login_register;
    }

    @Override
    protected int getActivityTitle() {
        return 0;
    }

    @Override
    protected boolean getShowTitleBar() {
        return false;
    }

    /**
     * Supplies the two top-level containers that onCreate and onClick switch between.
     */
    @Override
    protected void ensureUi() {
        login_lay = (RelativeLayout) findViewById(R.id.login_lay);
        register_lay = (RelativeLayout) findViewById(R.id.register_lay);
    }


    /**
     * Suggestion adapter for the registration email field. The text watcher fills mList directly,
     * and the filter passes that list through unchanged, so the dropdown always shows exactly the
     * watcher's suggestions.
     */
    class EmailAdatper extends BaseAdapter implements Filterable {
        private MyFilter mFilter;
        private Context mContext;
        List<String> mList;

        public EmailAdatper(Context context) {

            mContext = context;
            mList = new ArrayList<String>();

        }

        @Override
        public int getCount() {
            // A null list is treated as empty, though the constructor always creates one.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row and its cached holder when one is offered, inflating a new row
         * only when convertView is null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ItemHolder holder;
            if (convertView == null) {
                view = View.inflate(mContext, R.layout.login_email_item, null);
                holder = new ItemHolder();
                holder.info = (TextView) view.findViewById(R.id.login_email_item_tv);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ItemHolder) view.getTag();
            }
            holder.info.setText(mList.get(position));
            return view;
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new MyFilter();
            }
            return mFilter;
        }

        private class MyFilter extends Filter {

            /**
             * Returns the current list itself, with no matching against the constraint, so typing
             * never narrows the suggestions beyond what the watcher produced.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                if (mList == null) {
                    mList = new ArrayList<String>();
                }

                results.values = mList;
                results.count = mList.size();

                return results;
            }

            /**
             * A non-empty result refreshes the dropdown; an empty one invalidates the data set so
             * the list clears.
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

        private class ItemHolder {
            public TextView info;
        }
    }
    
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	BuyerApplication.sendDHTrackPageEnd("APP_SIGNIN_open");
	}

}
