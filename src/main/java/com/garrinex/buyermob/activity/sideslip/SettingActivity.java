/*
 * Builds the settings screen, where each row opens a page, asks for confirmation before clearing
 * cached or recent data, checks for an app update, or signs the user out. Clicks go through the
 * single onClick switch. The logout call and the version check each build a TaskString and both
 * store it in the shared task field, so while one request is running a tap on the other is
 * ignored. A successful version check stores the server reply in vd, which the upgrade dialog then
 * hands to downLoadApk. That method fetches the APK on a worker thread, compares its signatures
 * with the installed app's and starts the system installer. Handlers bring the package-size and
 * download-failure results back to the main thread.
 */
package com.garrinex.buyermob.activity.sideslip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.ContactUsActivity;
import com.garrinex.buyermob.activity.LanguageActivity;
import com.garrinex.buyermob.activity.NewCartActivity;
import com.garrinex.buyermob.activity.NewSearchActivity;
import com.garrinex.buyermob.activity.WebViewActivity;
import com.garrinex.buyermob.dao.ReceViewDao;
import com.garrinex.buyermob.dao.SearchDao;
import com.garrinex.buyermob.model.Info;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.LoginDto;
import com.garrinex.buyermob.model.VersionInfoDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.AuthInfo;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.BaseApplication;
import com.garrinex.libs.listener.DialogListener;
import com.garrinex.libs.log.MyLoger;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    public static final String TAG = "SettingActivity";
    private Context context = null;
    private int menu_position;
    private RelativeLayout rl_setting_clearcache;
    private RelativeLayout rl_setting_clearrecent;
    private RelativeLayout rl_setting_versioncheck;
    private RelativeLayout rl_setting_buyerprotection;
    private RelativeLayout rl_setting_contactus;
    private RelativeLayout rl_setting_termsofuse;
    private RelativeLayout rl_setting_legal;
    private Button btn_setting_signout;
    private PopupWindow mpopup_question;
    /**
     * Flipped by checkBuyerType on each call, so that the two tracking events alternate, starting
     * with the B2C one.
     */
    private boolean isbBuyer = true;
    private TextView tv_setting_versioncheck, tv_setting_clearcache,
            tv_setting_language_hint;
    private LinearLayout rl_setting_language;
    private boolean is_language;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Holds the request currently in progress, whether logout or version check; initData and
     * initDataCheckUpdate both return early while its status is RUNNING_STATUS.
     */
    private TaskString<String> task;
    private static final int REQUEST_TO_MENU = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        // Asks for the email scope so that the same Google sign-in configuration can later be used
        // by silentSignIn in onStart and by signOut in LogoutGoogle.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage connects and disconnects the client along with this activity's
        // lifecycle, and sends any connection failure it cannot resolve to onConnectionFailed,
        // which here does nothing.
        mGoogleApiClient = new GoogleApiClient.Builder(BuyerApplication.getInstance())
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void initView() {
        rl_setting_clearrecent = (RelativeLayout) findViewById(R.id.rl_setting_clearrecent);
        rl_setting_clearcache = (RelativeLayout) findViewById(R.id.rl_setting_clearcache);
        rl_setting_versioncheck = (RelativeLayout) findViewById(R.id.rl_setting_versioncheck);
        rl_setting_buyerprotection = (RelativeLayout) findViewById(R.id.rl_setting_buyerprotection);
        rl_setting_contactus = (RelativeLayout) findViewById(R.id.rl_setting_contactus);
        rl_setting_termsofuse = (RelativeLayout) findViewById(R.id.rl_setting_termsofuse);
        rl_setting_legal = (RelativeLayout) findViewById(R.id.rl_setting_legal);
        rl_setting_language = (LinearLayout) findViewById(R.id.rl_setting_language);
        btn_setting_signout = (Button) findViewById(R.id.btn_setting_signout);
        tv_setting_clearcache = (TextView) findViewById(R.id.tv_setting_clearcache);
        tv_setting_versioncheck = (TextView) findViewById(R.id.tv_setting_versioncheck);
        tv_setting_language_hint = (TextView) findViewById(R.id.tv_setting_language_hint);
        rl_setting_clearrecent.setOnClickListener(this);
        rl_setting_clearcache.setOnClickListener(this);
        rl_setting_versioncheck.setOnClickListener(this);
        rl_setting_buyerprotection.setOnClickListener(this);
        rl_setting_contactus.setOnClickListener(this);
        rl_setting_termsofuse.setOnClickListener(this);
        rl_setting_legal.setOnClickListener(this);
        rl_setting_language.setOnClickListener(this);
        btn_setting_signout.setOnClickListener(this);
        // With no stored login there is nothing to sign out of, so the button is hidden; initData
        // hides it again after a successful logout.
        if (BuyerApplication.getLoginDto() == null) {
            btn_setting_signout.setVisibility(View.GONE);
        }

        // Shows the installed versionName with a "v" prefix, so versionName 3.2.1 is displayed as
        // "v3.2.1".
        tv_setting_versioncheck.setText("v" + getVersionCode().versionName);
        tv_setting_language_hint.setText(BaseUtil.getLocaleLanguage());
    }

    @Override
    protected void ensureUi() {
        super.ensureUi();

        // The back button records a tracking event before it calls exitActivity.
        setTitleBar1Back(R.drawable.titlebar_back_new, View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
                exitActivity();
            }
        });

        // The menu icon is set up but left INVISIBLE, with a click handler that does nothing.
        setTitleBar1Menu(R.drawable.titlebar_hamburger_new, View.INVISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        setTitleBar1Place(View.GONE);

        setTitleBar1Title(0, 0, null);
        // A visibility of 0 is the value of View.VISIBLE, so the search icon is shown and opens
        // NewSearchActivity.
        setTitleBar1Search(R.drawable.titlebar_search_out_new, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent in = new Intent(SettingActivity.this, NewSearchActivity.class);
                startActivity(in);
                BuyerApplication.sendFireBaseTrack("search");
            }
        });

        setTitleBar1Cart(R.drawable.titlebar_cart_new, View.VISIBLE, new
                View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null", "clkloc=other");
                        Intent intent = new Intent();
                        intent.setClass(SettingActivity.this, NewCartActivity.class);
                        startActivity(intent);
                        BuyerApplication.sendFireBaseTrack("cart");
                    }
                });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.menu_settings;
    }

    @Override
    protected boolean getShowTitleBar() {
        return true;
    }

    @Override
    protected boolean getActivityTitleGravity() {
        return false;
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
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_setting_clearcache:
                // Clearing takes effect only after the user picks the right-hand (OK) button, and
                // the left-hand (cancel) callback does nothing.
                showDialog(res.getString(R.string.setting_clearCache), res.getString(R.string.setting_clearCacheMsg), res.getString(R.string.cancel),
                        res.getString(R.string.ok), new DialogListener() {

                            @Override
                            public void leftBtnClick() {

                            }

                            @Override
                            public void RightBtnClick() {
                                // Clears both the internal and the external cache trees, then sets
                                // the label straight to "0B" rather than measuring the size again.
                                deleteFilesByDirectory(context.getCacheDir());
                                deleteFilesByDirectory(context.getExternalCacheDir());
                                tv_setting_clearcache.setText("0B");
                            }
                        });
                break;
            case R.id.rl_setting_language:
                intent.setClass(context, LanguageActivity.class);
                // Request code 9009 is matched in onActivityResult, which rebuilds this screen
                // once the language picker returns.
                startActivityForResult(intent, 9009);
                break;
            case R.id.rl_setting_clearrecent:
                showDialog(res.getString(R.string.setting_clearRecent), res.getString(R.string.setting_clearRecentMsg), res.getString(R.string.cancel),
                        res.getString(R.string.ok), new DialogListener() {

                            @Override
                            public void leftBtnClick() {

                            }

                            @Override
                            public void RightBtnClick() {
                                // Clears the recently viewed history and the saved search terms
                                // together, and nothing on this screen changes afterwards.
                                ReceViewDao.deleteAllRecentHis();
                                SearchDao.deleteAllSearchData();
                            }
                        });
                break;
            case R.id.rl_setting_versioncheck:
                initDataCheckUpdate();
                break;
            case R.id.rl_setting_buyerprotection:
                intent.setClass(context, WebViewActivity.class);
                // The title extra is the string resource id as an int, not the resolved text.
                intent.putExtra("title", R.string.setting_buyerProtection);
                // The asset file name depends on the app language; a language value of "en", for
                // example, gives app_buyer_protection_en.html.
                intent.putExtra("url", "file:///android_asset/app_buyer_protection_" + BuyerApplication
                .getBuyerAppLanguage()+".html");
                startActivity(intent);
                break;
            case R.id.rl_setting_contactus:
                intent.setClass(context, ContactUsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting_termsofuse:
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("title", R.string.setting_termsOfUse);
                intent.putExtra("url", "file:///android_asset/app_terms_of_use.html");
                startActivity(intent);
                break;
            case R.id.rl_setting_legal:
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("title", R.string.setting_legal);
                intent.putExtra("url", "file:///android_asset/app_legal.html");
                startActivity(intent);
                break;
            case R.id.btn_setting_signout:
                showDialog(res.getString(R.string.signout), res.getString(R.string.signout_msg), res.getString(R.string.no),
                        res.getString(R.string.yes), new DialogListener() {

                            @Override
                            public void leftBtnClick() {

                            }

                            @Override
                            public void RightBtnClick() {
                                // The logout request is sent only after the user confirms with the
                                // right-hand (yes) button.
                                initData();
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Sends one of two tracking and Flurry events chosen by isbBuyer and then flips the flag, so
     * successive calls alternate between the B2C and C2B events.
     */
    private void checkBuyerType() {
        if (isbBuyer) {
            BuyerApplication.sendTrack("APP_U0009_0010_B2C", "null", "null", "null", "null", "null");
            FlurryAgent.logEvent("my dhagte_B2C", BuyerApplication.QUDAO_MAP);
            isbBuyer = false;
        } else {
            BuyerApplication.sendTrack("APP_U0009_0010_C2B", "null", "null", "null", "null","null");
            FlurryAgent.logEvent("my dhagte_C2B", BuyerApplication.QUDAO_MAP);
            isbBuyer = true;
        }
    }

    private void LogoutFacebook() {
        // Closes the active Facebook session and clears its token only when a session exists and
        // is still open.
        Session session = Session.getActiveSession();
        if (session != null && !session.isClosed()) {
            session.closeAndClearTokenInformation();
        }
    }

    private void LogoutGoogle() {
        MyLoger.e(TAG, "LogoutGoogle");
        // Signing out goes through mGoogleApiClient and needs the client built in onCreate; the
        // result callback ignores the returned Status.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {

                    }
                });
    }


    /**
     * Bundle key that PkgSizeObserver uses to store the PackageStats and mHandler uses to read it
     * back.
     */
    private static final String ATTR_PACKAGE_STATS = "PackageStats";

    /**
     * Calls PackageManager.getPackageSizeInfo by reflection, because the method is not part of the
     * public API. Any failure, such as the method being absent, is only printed, and the
     * cache-size label then keeps its previous text.
     */
    public void getpkginfo(String pkg) {
        PackageManager pm = context.getPackageManager();
        try {
            Method getPackageSizeInfo = pm.getClass().getMethod(
                    "getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class);
            getPackageSizeInfo.invoke(pm, pkg, new PkgSizeObserver());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binder callback that may run off the main thread, so it sends the stats to mHandler instead
     * of touching views itself; it forwards them whether or not succeeded is true.
     */
    class PkgSizeObserver extends IPackageStatsObserver.Stub {
        /*
         * 回调函数，
         * @param pStats ,返回数据封装在PackageStats对象中
         * @param succeeded 代表回调成功
         */
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
            Message msg = mHandler.obtainMessage(1);
            Bundle data = new Bundle();
            data.putParcelable(ATTR_PACKAGE_STATS, pStats);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Made with the no-argument constructor while the activity is constructed, so it uses the main
     * looper and can safely update tv_setting_clearcache. A what value of 1 carries the
     * PackageStats, and any error while reading it leaves the label unchanged.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        PackageStats newPs = (PackageStats) msg.getData()
                                .getParcelable(ATTR_PACKAGE_STATS);
                        long l = newPs.cacheSize; // 缓存大小
                        tv_setting_clearcache.setText(formatFileSize(l));
                    } catch (Exception e) {

                    }

                    break;

            }
        }
    };

    /**
     * Picks the largest unit (GB, MB or KB, using powers of 1024) that fits, then keeps two digits
     * after the decimal point by padding the float text with "000" and cutting just past the
     * point. For example, 1536 gives 1.5f, the text "1.5000" is cut to "1.50", and the result is
     * "1.50KB". Values under 1024, including negative ones, are printed in whole bytes, so 500
     * gives "500B".
     */
    public static String formatFileSize(long length) {
        String result = null;
        int sub_string = 0;
        if (length >= 1073741824) {
            sub_string = String.valueOf((float) length / 1073741824).indexOf(
                    ".");
            result = ((float) length / 1073741824 + "000").substring(0,
                    sub_string + 3) + "GB";
        } else if (length >= 1048576) {
            sub_string = String.valueOf((float) length / 1048576).indexOf(".");
            result = ((float) length / 1048576 + "000").substring(0,
                    sub_string + 3) + "MB";
        } else if (length >= 1024) {
            sub_string = String.valueOf((float) length / 1024).indexOf(".");
            result = ((float) length / 1024 + "000").substring(0, sub_string
                    + 3) + "KB";
        } else if (length < 1024)
            result = Long.toString(length) + "B";
        return result;
    }

    // 删除文件夹下的文件
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                deleteFilesByDirectory(item);
            }
        } else if (directory != null) {
            directory.delete();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tries a silent Google sign-in on every start, so the client holds the cached account
        // that LogoutGoogle later signs out. The result is read right away if it is ready and
        // otherwise arrives in an empty callback, and in both cases it is not used.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            Log.d(TAG, "Got cached sign-in");
            GoogleSignInResult result = opr.get();
        } else {
            // Otherwise the silent sign-in completes asynchronously.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {

                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Reads this app's own PackageInfo. It returns null only if the package lookup throws
     * NameNotFoundException, and callers read versionName and versionCode from it directly.
     */
    private PackageInfo getVersionCode() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    private void initData() {
        // Shared guard with initDataCheckUpdate: a tap is ignored while either request is still
        // running.
        if (task != null) {
            if (task.getStatus() == TaskString.RUNNING_STATUS) {
                return;
            }
        }
        Map<String, String> map = null;
        try {
            map = new HashMap<String, String>();
            LoginDto loginDto = BuyerApplication.getLoginDto();
            // When no login is stored, nothing is sent to the server; the button is hidden and the
            // success toast is shown right away.
            if (loginDto == null) {
                btn_setting_signout.setVisibility(View.GONE);
                SuperToastsUtil.showNormalToasts(res.getString(R.string.logout_success));
            } else {
                // The server identifies the session to end by its session key; the request itself
                // is posted by doPostWork at the end of this branch.
                map.put("session", loginDto.getSessionkey());
                Loading load = new Loading();
                load.setMessage(R.string.show_loading_message);

                task = new TaskString<String>(context, load, map) {

                    @Override
                    protected void onSuccess(String s) {
                        super.onSuccess(s);
                        Info<String> sp = null;
                        try {
                            sp = Info.get(Info.class, s);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // A reply that cannot be parsed goes to onFailed. A code that is neither
                        // err_0x0000 nor empty goes to onFailed with the server's message. Only
                        // err_0x0000 or an empty code counts as success.
                        if (sp == null) {
                            onFailed(ResourceUtil.getString(R.string.request_empty));
                        } else if (!TextUtils.equals(sp.getCode(), ErrorCode.err_0x0000)
                                && !"".equals(sp.getCode())) {
                            onFailed(sp.getErr_msg());
                        } else {
                            // Local login state is cleared first: stored auth prefs, the login
                            // DTO, the cart count and the unread data, along with the button and
                            // the cart badge.
                            AuthInfo.getInstance().clearAuthPref(context);
                            BuyerApplication.setLoginDto(null);
                            btn_setting_signout.setVisibility(View.GONE);
                            setTitleBar1CartText("", 0);
                            BaseApplication.setCart_num("0");
                            BuyerApplication.setnUnreadDto(null);
                            SuperToastsUtil.showNormalToasts(res.getString(R.string.logout_success));
                            // The Facebook and Google sign-outs are wrapped in their own try, so
                            // an error there cannot stop the logout event below from being posted.
                            try {
                                LogoutFacebook();
                                LogoutGoogle();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Tells subscribers registered under the tag
                            // "NewCartActivity_userLogout" that the user has logged out; the
                            // posted object carries no data.
                            EventBus.getDefault().post(new Object(), "NewCartActivity_userLogout");
                        }
                    }

                    @Override
                    protected void onFailed(String error) {
                        super.onFailed(error);
                        // Both server errors and empty replies end here and show the same generic
                        // request-error toast; the message passed in is not shown.
                        SuperToastsUtil.showNormalToasts(res.getString(R.string.request_error));
                    }
                };
                task.doPostWork("dhnew.User.Logout");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled in by a successful version check and read by downLoadApk, which the upgrade dialog
     * calls only after this field has been set.
     */
    private VersionInfoDto vd;

    private void initDataCheckUpdate() {

        // Shares the running-task guard with initData, so a check is ignored while a logout or an
        // earlier check is still in progress.
        if (task != null) {
            if (task.getStatus() == TaskString.RUNNING_STATUS) {
                return;
            }
        }
        Map<String, String> map = null;
        try {
            map = new HashMap<String, String>();

            Loading load = new Loading();
            load.setMessage(R.string.setting_versionChecking);

            task = new TaskString<String>(context, load, map) {

                @Override
                protected void onSuccess(String s) {
                    super.onSuccess(s);
                    Info<String> sp = null;
                    try {
                        sp = Info.get(Info.class, s);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (sp == null) {
                        onFailed(ResourceUtil.getString(R.string.request_empty));
                    } else if (!TextUtils.equals(sp.getCode(), ErrorCode.err_0x0000)
                            && !"".equals(sp.getCode())) {
                        // A server error code shows the server's message as a toast, whereas an
                        // unparseable reply goes to onFailed and opens the system-error dialog.
                        SuperToastsUtil.showNormalToasts(sp.getErr_msg());
                    } else {
                        try {
                            String jsonString = s;
                            // The update details are read from the info.content object of the raw
                            // reply, not from the parsed Info wrapper.
                            JSONObject jo_ = new JSONObject(jsonString).getJSONObject("info")
                                    .getJSONObject("content");
                            vd = VersionInfoDto.get(VersionInfoDto.class, jo_.toString());

                            // vcode starts at the installed versionCode, so a server code that
                            // cannot be parsed makes the comparison below equal and leads to the
                            // "no new version" toast. For example, if the installed code is 12, a
                            // server value of "15" opens the upgrade dialog, while "abc" leaves
                            // vcode at 12 and shows the toast.
                            int vcode = getVersionCode().versionCode;

                            try {
                                vcode = Integer.parseInt(vd.getAppVersionCode());
                            } catch (Exception e) {

                            }
                            if (getVersionCode().versionCode < vcode) {
                                // The dialog title includes the server's version name and its body
                                // shows the server's update notes; the right-hand button starts
                                // the download.
                                showDialog(res.getString(R.string.setting_versionYesTitle, vd.getAppVersionName()),
                                        vd.getUpdateContent(), res.getString(R.string.cancel), res
                                                .getString(R.string.setting_versionUpgrade),
                                        new DialogListener() {

                                            @Override
                                            public void leftBtnClick() {

                                            }

                                            @Override
                                            public void RightBtnClick() {
                                                downLoadApk();
                                            }
                                        });

                            } else {
                                SuperToastsUtil.showNormalToasts(res.getString(R.string.setting_versionNo));
                            }

                        } catch (Exception e) {

                        }

                    }
                }

                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                    // Shows a fixed system-error dialog with one OK button; -1 and null mean there
                    // is no second button and no listener.
                    showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1,
                            null);
                }
            };
            task.doPostWork("dhnew.App.VersionInfo.Get");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message code that the download thread sends to handler when the download, the signature
     * check or the install start fails.
     */
    protected static final int DOWN_ERROR = 22;
    /**
     * Created on the main thread, so the failure toast from the download thread is shown there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWN_ERROR:
                    // 下载apk失败
                    SuperToastsUtil.showNormalToasts(res.getString(R.string.request_error));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The ProgressDialog is created and shown on the main thread before the worker thread starts,
     * and it is passed into getFileFromServer along with the download URL.
     */
    protected void downLoadApk() {
        // 进度条
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setTitle(res.getString(R.string.downloading));
        pd.setMessage(res.getString(R.string.size, vd.getFileSize()));
        pd.show();
        new Thread() {
            public void run() {
                try {
                    vd.setDownloadUrl(vd.getDownloadUrl());
                    File file = BaseUtil.getFileFromServer(vd.getDownloadUrl(), pd);
                    // The worker waits three seconds after the download returns before it
                    // dismisses the dialog and checks the file.
                    sleep(3000);
                    pd.dismiss(); // 结束掉进度条对话框
                    // The installer is started only for an archive whose signatures match the
                    // installed app's. A mismatch throws SecurityException, which ends up in the
                    // same catch as a download error and shows the same toast.
                    if (!hasInstalledAppSignature(file)) {
                        throw new SecurityException();
                    }
                    installAndOpenApk(file);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = DOWN_ERROR;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Returns true only if the archive parses, carries at least one signature, has the same
     * package name as this app, and has exactly the same set of signatures as the installed
     * package. Comparing sets ignores order and duplicate entries. A null file, a failed parse or
     * a failed lookup of the installed package all return false.
     */
    private boolean hasInstalledAppSignature(File file) {
        if (file == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装apk
     */
    protected void installAndOpenApk(File file) {
        // NEW_TASK lets the system installer open in its own task, and the APK MIME type together
        // with a file Uri sends this VIEW intent to the package installer.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 9009 from the language screen is handled, whatever resultCode it returns.
        // The screen calls exitActivity and then starts a new SettingActivity, so initView runs
        // again and reads the language hint afresh.
        switch (requestCode) {
            case 9009:
                exitActivity();
                startActivityForResult(new Intent(context, SettingActivity.class), 0);
                break;
        }
    }

}
