/*
 * Serves as the common base for the app's activities. On creation it applies the stored app
 * language, inflates the subclass layout and, when asked, builds a title bar in one of two designs
 * that the protected setters then change. Subclasses supply the layout, the title and the bar
 * choice through the abstract getters, and can hook ensureUi, which runs after every
 * setContentView. The title-bar fields are only usable after setContentView has built the matching
 * bar type. Touch dispatch hides the soft keyboard when a tap lands outside a focused EditText and
 * can route gestures to a GestureDetector, while resume and pause show the cart count and listen
 * for home-key and screen-off broadcasts.
 */
package com.garrinex.libs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.libs.listener.DialogListener;
import com.garrinex.libs.listener.UnReadCountListener;
import com.garrinex.libs.utils.ActivityUtil;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.garrinex.libs.widget.GestorListener;
import com.flurry.android.FlurryAgent;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * Built in onCreate around a GestorListener; dispatchTouchEvent returns its result unless
	 * dontSlid is set.
	 */
	private GestureDetector gd;
	public boolean islistTouch = true;
	/**
	 * When true, touches go only to the normal view hierarchy and the gesture detector is skipped.
	 */
	protected boolean dontSlid = false;
	protected boolean dontHideSoftInput = false;// 默认需要隐藏软键盘，不需要隐藏，传入true；

	private TextView title;

	/**
	 * These views and title are filled only for title bar type 0; under type 1 they stay null, so
	 * their setters must not be called then.
	 */
	private ImageView leftActionView;
	protected Button rightActionView;
	private ImageView rightActionExpandView;
	/* 导航栏信息 右上角 小红点 */
	private TextView title_right_action_point;
	/* 应用资源 */
	protected Resources res;

	/**
	 * Holds the one progress dialog this activity controls; it is set to null once
	 * cancelProgressDialog closes it.
	 */
	private ProgressDialog mProDialog;

	/**
	 * 是否需要刷新
	 */
	private boolean mRefreshData;
	/**
	 * 菜单导航栏
	 */
	protected RelativeLayout titleBar;

	protected ImageUtil mImageUtil;
	/**
	 * Views of the type 1 title bar, filled by initHeadViewsOne; they stay null when type 0 is
	 * used.
	 */
	private ImageView title_back, title_menu, title_place, title_scan,
			title_search;
	private TextView title_or_search, title_text;

	/**
	 * Also a type 1 view; onResume only updates the cart count when this is non-null.
	 */
	protected TextView title_cart;
	/**
	 * The order matters: the no-title feature must be requested before any content is set, and res
	 * and the locale must be ready before setContentView because the title setup reads strings
	 * through res. A getLayout of 0 leaves setContentView to the subclass.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		gd = new GestureDetector(new GestorListener(this));
		res = ResourceUtil.getResources();
		mImageUtil = ImageUtil.getInstance();
		initLanguage();
		if (getLayout() != 0) {
			setContentView(getLayout());
		}
		// Registered with ActivityUtil after the content is set up; exitActivity and exitApp later
		// call into the same utility.
		ActivityUtil.addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The bar is inflated into R.id.title_bar_view of the decor view, so the content layout
		// must hold that container. Type 0 and type 1 pick different layouts and fill different
		// field sets, and any other type adds no bar at all.
		if (getShowTitleBar()) {
			View parent = getWindow().getDecorView();
			if (getTitleBarType() == 0) {
				setTitleResource(parent, R.layout.title_bar);
				initHeadViews(parent);
			}else if (getTitleBarType() == 1) {
				setTitleResource(parent, R.layout.title_bar_new);
				initHeadViewsOne(parent);
			}
		}
		// Runs after every call, including calls a subclass makes itself, so the hook sees the
		// views that were just set.
		ensureUi();
	}

	// 初始化 title
	private void initHeadViews(View parent) {
		title = (TextView) parent.findViewById(R.id.title);
		// A title resource of 0 leaves the text from the layout.
		if (getActivityTitle() != 0) {
			if (getActivityTitleGravity()) {
				title.setGravity(Gravity.CENTER_HORIZONTAL);
			} else {
				title.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			title.setText(res.getString(getActivityTitle()));
		}
		leftActionView = (ImageView) parent.findViewById(R.id.title_left_action);
		rightActionView = (Button) parent.findViewById(R.id.title_right_action);
		rightActionExpandView = (ImageView) parent.findViewById(R.id.title_right_action_expand);
		title_right_action_point = (TextView)parent.findViewById(R.id.title_right_action_point);
	}

	// 初始化 title
	private void initHeadViewsOne(View parent) {
		title_or_search = (TextView) parent.findViewById(R.id.title_bar_center);
		if (getActivityTitle() != 0) {
			// Only a false gravity flag centres the text; true keeps the gravity from the layout.
			if (!getActivityTitleGravity()) {
				title_or_search.setGravity(Gravity.CENTER);
			}
			title_or_search.setText(res.getString(getActivityTitle()));
		}
		title_back = (ImageView) parent.findViewById(R.id.title_bar_back);
		title_menu = (ImageView) parent
				.findViewById(R.id.title_bar_hamburger);
		title_place = (ImageView) parent.findViewById(R.id.title_bar_place);
		title_scan = (ImageView) parent.findViewById(R.id.title_bar_scan);
		title_search = (ImageView) parent.findViewById(R.id.title_bar_search);
		title_cart= (TextView) parent.findViewById(R.id.title_bar_cart);
		title_text = (TextView) parent
				.findViewById(R.id.title_bar_text);
	}

	private void setTitleResource(View parent, int layouResId) {
		titleBar = (RelativeLayout) parent.findViewById(R.id.title_bar_view);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent and then attached by hand; if the container is missing, the view
		// is dropped and the later findViewById calls return null.
		View titleView = inflater.inflate(layouResId, null);
		if (titleBar != null) {
			titleBar.addView(titleView);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first back key event is consumed, calling exitActivity and skipping the
		// superclass handler; repeats from a held key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitActivity();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Read during setContentView; returning false skips the title bar and leaves all title fields
	 * null.
	 */
	protected abstract boolean getShowTitleBar();

	/**
	 * Layout resource inflated in onCreate; 0 means none.
	 */
	protected abstract int getLayout();

	protected abstract int getActivityTitle();

	protected abstract boolean getActivityTitleGravity();

	protected abstract String getFlurryKey();

	/**
	 * Empty hook called at the end of setContentView so subclasses can bind their views.
	 */
	protected void ensureUi() {
	}

	protected void setTitleBarVisible(boolean visible) {
		titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	protected void setTitleVisible(boolean visible) {
		title.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Defaults to 0, the title_bar layout; a subclass returns 1 to get title_bar_new.
	 */
	protected int getTitleBarType() {
		return 0;
	}

	protected void setLeftActionVisible(boolean visible) {
		leftActionView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	protected void setRightActionVisible(boolean visible) {
		// Uses INVISIBLE rather than GONE, so the button keeps its space in the bar.
		rightActionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Passing false does nothing; the button is not shown again.
	 */
	protected void setRightActionForPlace(boolean place) {
		if (place) {
			rightActionView.setVisibility(View.GONE);
		}
	}

	protected void setTitleAction(OnClickListener listener) {
		title.setOnClickListener(listener);
	}

	/**
	 * Level 1 is set on the new drawable, which chooses an item when the resource is a level-list.
	 */
	protected void setLeftAction(int res, OnClickListener listener) {
		leftActionView.setImageResource(res);
	  	leftActionView.setOnClickListener(listener);
	  	leftActionView.getDrawable().setLevel(1);
	}

	/**
	 * The int overload uses res as a background drawable and the String overload sets the button
	 * text; both replace the click listener.
	 */
	protected void setRightAction(int res, OnClickListener listener) {
		rightActionView.setBackgroundDrawable(getResources().getDrawable(res));
		rightActionView.setOnClickListener(listener);
	}

	protected void setRightAction(String res, OnClickListener listener) {
		rightActionView.setText(res);
		rightActionView.setOnClickListener(listener);
	}

	/**
	 * Sets a background and its drawable level together; the one-argument form changes only the
	 * level of the background already set.
	 */
	protected void setRightActionExpend(int res,int level,OnClickListener listener) {
		rightActionView.setBackgroundDrawable(getResources().getDrawable(res));
		rightActionView.getBackground().setLevel(level);
		rightActionView.setOnClickListener(listener);
	}

	protected void setRightActionExpend(int level) {
		rightActionView.getBackground().setLevel(level);
	}

	protected void setRightExpandAction(int res, OnClickListener listener) {
		rightActionExpandView.setImageResource(res);
		rightActionExpandView.setOnClickListener(listener);
	}

	protected void setActivityTitle(String titleRes) {
		title.setText(titleRes);
	}

	protected void setTitleBarBackGroundColor(int color) {
		titleBar.setBackgroundColor(color);
	}

	protected void setTitleBarBackGround(int res) {
		titleBar.setBackgroundResource(res);
	}


	/**
	 * Shared pattern of the type 1 setters: a res of 0 keeps the current image, a null listener
	 * keeps the current listener, and the visibility (View.VISIBLE, INVISIBLE or GONE) is always
	 * applied.
	 */
	protected void setTitleBar1Back(int res,int visibility,View.OnClickListener listener) {
		if (res != 0) {
			title_back.setImageResource(res);
		}

		title_back.setVisibility(visibility);
		if (listener != null) {
			title_back.setOnClickListener(listener);
		}
	}

	protected void setTitleBar1Menu(int res,int visibility,View.OnClickListener listener) {
		if (res != 0) {
			title_menu.setImageResource(res);
		}
		title_menu.setVisibility(visibility);
		if (listener != null) {
			title_menu.setOnClickListener(listener);
		}
	}

	protected void setTitleBar1Place(int visibility) {
		title_place.setVisibility(visibility);
	}

	/**
	 * Unlike the icon setters, this one applies res as the background, not as an image.
	 */
	protected void setTitleBar1Title(int res,int visibility,View.OnClickListener listener) {
		if (res != 0) {
			title_or_search.setBackgroundResource(res);
		}
		title_or_search.setVisibility(visibility);
		if (listener != null) {
			title_or_search.setOnClickListener(listener);
		}
	}

	protected void setTitleBar1Scan(int res,int visibility,View.OnClickListener listener) {
		if (res != 0) {
			title_scan.setImageResource(res);
		}
		title_scan.setVisibility(visibility);
		if (listener != null) {
			title_scan.setOnClickListener(listener);
		}
	}

	protected void setTitleBar1Search(int res,int visibility,View.OnClickListener listener) {
		if (res != 0) {
			title_search.setImageResource(res);
		}
		title_search.setVisibility(visibility);
		if (listener != null) {
			title_search.setOnClickListener(listener);
		}
	}

	protected void setTitleBar1Cart(int res,int visibility,View.OnClickListener listener) {
		if (res != 0) {
			title_cart.setBackgroundResource(res);
		}
		title_cart.setVisibility(visibility);
		if (listener != null) {
			title_cart.setOnClickListener(listener);
		}
	}

	/**
	 * The parameter res shadows the Resources field, so the colour is read through this.res. A
	 * null text or a colour id of 0 leaves that property as it was, while gravity is always set.
	 */
	protected void setTitleBar1TitleorSearchText(String res,int colorResId,int gravity) {
		if (res != null) {
			title_or_search.setText(res);
		}
		if (colorResId != 0) {
			title_or_search.setTextColor(this.res.getColor(colorResId));
		}
		title_or_search.setGravity(gravity);
	}

	/**
	 * The text is always set, even when it is empty.
	 */
	protected void setTitleBar1CartText(String res,int colorResId) {
		title_cart.setText(res);
		if (colorResId != 0) {
			title_cart.setTextColor(this.res.getColor(colorResId));
		}
	}

	protected void setTitleBar1Text(String res,int colorResId,int visibility,View.OnClickListener listener) {
		title_text.setText(res);
		if (colorResId != 0) {
			title_text.setTextColor(this.res.getColor(colorResId));
		}
		title_text.setVisibility(visibility);
		if (listener != null) {
			title_text.setOnClickListener(listener);
		}
	}

	/**
	 * txt must be non-null, since toString is called on it.
	 */
	protected void showToastText(CharSequence txt) {
		SuperToastsUtil.showNormalToasts(txt.toString());
	}

	protected void showButtonToast(CharSequence txt, CharSequence Buttontxt,int toastTheme,OnClickWrapper wrapper) {
		SuperToastsUtil.showButtonToasts(txt.toString(),Buttontxt.toString(),toastTheme,R.drawable.icon_toast,false,wrapper);
	}

	protected void showProgressDialog(int text, boolean cancel) {
		// Every call closes a dialog that is still showing, then creates a new one in the field,
		// so cancelProgressDialog reaches the only open dialog.
		if (this.mProDialog != null && this.mProDialog.isShowing()) {
			this.mProDialog.dismiss();
		}
		this.mProDialog = new ProgressDialog(this);
		this.mProDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.mProDialog.setMessage(getString(text));
		this.mProDialog.setIndeterminate(false);
		this.mProDialog.setCancelable(cancel);
		this.mProDialog.show();
	}

	protected void cancelProgressDialog() {
		// Exceptions while closing are ignored; the field is cleared only when a dialog was
		// actually showing.
		try {
			if (mProDialog != null && mProDialog.isShowing()) {
				mProDialog.cancel();
				mProDialog = null;
			}
		} catch (Exception e) {
		}
	}

	protected void onStart() {
		super.onStart();
		// Location reporting is turned off before each analytics session starts; onStop ends the
		// session started here.
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(BaseActivity.this);
	}

	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(BaseActivity.this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * After the default back handling, exitActivity runs so that ActivityUtil is updated.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		exitActivity();
	}

	protected void exitActivity() {
		ActivityUtil.removeActivity();
	}

	/**
	 * Sends the same ordered broadcast action that mHomeKeyEventReceiver sends, then calls
	 * ActivityUtil.exitActivity.
	 */
	protected void exitApp() {
		Intent intent = new Intent();
		intent.setAction("com.garrinex.buyer.back");
		sendOrderedBroadcast(intent, null);
		ActivityUtil.exitActivity();
	}

	/**
	 * Examples: 5 shows "5", 98 shows "98", 99 or more shows "99+", and 0 or less hides the dot.
	 */
	protected void showRightActionPoint(int become) {
		if (become >0) {
			title_right_action_point.setVisibility(View.VISIBLE);
			if (become < 99) {
				title_right_action_point.setText(become+"");
			}else {
				title_right_action_point.setText("99+");
			}
		}else {
			title_right_action_point.setVisibility(View.GONE);
		}
	}
	/**
	 * Only ACTION_DOWN is checked, so keyboard hiding happens at most once per gesture.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 获取当前得到焦点的View，点击输入框以外的区域时隐藏软键盘
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev) && !dontHideSoftInput) {
				try {
					hideSoftInput(v.getWindowToken());
				} catch (Exception e) {
				}
			}
		}
		// If dispatch throws, the exception is swallowed and true is returned, so the event counts
		// as consumed.
		boolean ret = true;
		try {
			if (dontSlid) {
				ret = super.dispatchTouchEvent(ev);
			} else {
				// Child views still receive the event, but the return value comes from the gesture
				// detector, so a swipe recognised by GestorListener decides whether the event
				// counts as consumed.
				super.dispatchTouchEvent(ev);
				ret = gd.onTouchEvent(ev);
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * The left text becomes the positive button and the right text the negative one; a null text
	 * omits that button. Cancelling with back or an outside touch reports leftBtnClick, the same
	 * as the left button. Any exception while building or showing is dropped, and no dialog
	 * appears.
	 */
	public void showDialog(String title, String info, String left,String right, final DialogListener listener) {
		try {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			if (title != null) {
				b.setTitle(title);
			}
			b.setMessage(info);
			b.setCancelable(true);
			b.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					if (listener != null) {
						listener.leftBtnClick();
					}
				}
			});
			if (left != null) {
				b.setPositiveButton(left, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null) {
							listener.leftBtnClick();
						}
					}
				});
			}
			if (right != null) {
				b.setNegativeButton(right, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null) {
							listener.RightBtnClick();
						}
					}
				});
			}
			AlertDialog alert = b.create();
			alert.show();
		} catch (Exception e) {
		}
	}
	/**
	 * A value of -1 means no text for that part, and any other value is looked up with getString.
	 * For example, title -1 with a string id for left gives a dialog with no title and one
	 * positive button.
	 */
	public void showDialog(int title, int info, int left,int right, final DialogListener listener) {
		String t = null;
		if (title == -1) {
			t = null;
		}else {
			t = getString(title);
		}
		String m = null;
		if (info == -1) {
			m = null;
		}else {
			m = getString(info);
		}
		String l = null;
		if (left == -1) {
			l = null;
		}else {
			l = getString(left);
		}
		String r = null;
		if (right == -1) {
			r = null;
		}else {
			r = getString(right);
		}
		showDialog(t, m, l, r, listener);
	}

	/**
	 * Compares the touch with the EditText's window-relative bounds using strict inequalities, so
	 * a tap exactly on an edge counts as outside. Example: a field at (20,100) sized 200x50 spans
	 * x 20..220 and y 100..150; a tap at (50,120) keeps the keyboard, and a tap at (50,300) hides
	 * it.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}

	/**
	 * 多种隐藏软件盘方法的其中一种
	 * 
	 * @param token
	 */
	protected void hideSoftInput(IBinder token) {
		// A null token, as from a view not attached to a window, does nothing.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	/**
	 * Turns ACTION_CLOSE_SYSTEM_DIALOGS (sent, for instance, when home or recent apps is pressed)
	 * and ACTION_SCREEN_OFF into the app's own ordered back broadcast; it is registered only
	 * between onResume and onPause.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
					|| action.equals(Intent.ACTION_SCREEN_OFF)) {
				Intent mIntent = new Intent();
				mIntent.setAction("com.garrinex.buyer.back");
				sendOrderedBroadcast(mIntent, null);
				return;
			}
		}
	};

	protected void onResume() {
		super.onResume();
		// Passing a listener stores it in the application as the single cart listener, so the most
		// recently resumed activity receives setCart_num updates. A null count skips the display,
		// and the count string must parse as an int: for example, "5" shows 5.
		if (title_cart != null && BaseApplication.getCart_num(new UnReadCountListener(){
			@Override
			public void updateCartNum(String cartnum) {
				showCartNum(Integer.parseInt(cartnum));
			}}) != null) {
			// This second call passes null, so the stored listener stays as it is.
			showCartNum(Integer.parseInt(BaseApplication.getCart_num(null)));
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mHomeKeyEventReceiver, intentFilter);
	}

	protected void onPause() {
		super.onPause();
		// Must stay paired with the registration in onResume, since unregistering a receiver that
		// is not registered throws IllegalArgumentException.
		unregisterReceiver(mHomeKeyEventReceiver);
	}

	/** 初始化语言 */
	public static void initLanguage() {
		// Static, so it can run outside an activity; it rewrites the shared Resources
		// configuration, so strings fetched afterwards use the chosen locale.
		Configuration config = ResourceUtil.getConfiguration();
		Resources resources = ResourceUtil.getResources();
		config.locale = getAppLanguage();
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/** 获取语言列表 */
	public static String[] getLanguages() {
		String languages[] = ResourceUtil.getStringArray(R.array.app_languages);
		return languages;
	}

	/** 获取App应用语言 */
	@SuppressWarnings("deprecation")
	private static Locale getAppLanguage() {
		Locale locale = null;
		// A stored value of "1" means follow the system, and anything else is used as a language
		// code. For example, system language "fr" with no "fr" entry in app_languages falls back
		// to "en".
		String language = BaseApplication.getAppLanguage();
		if (TextUtils.equals("1", language)) {
			// 跟随系统
			String languages[] = ResourceUtil
					.getStringArray(R.array.app_languages);
			for (String str : languages) {
				if (TextUtils
						.equals(Locale.getDefault().getLanguage(), str)) {
					locale = new Locale(str);
					break;
				}
			}
			// 当应用不支持改系统语言时，默认英语
			if (null == locale) {
				locale = new Locale("en");
			}
		} else {
			// 自设语言
			locale = new Locale(language);
		}
		return locale;
	}
	/**
	 * Examples: 0 clears the text, 42 shows "42", 99 shows "99", and 100 or more shows "99+".
	 */
	protected void showCartNum(int count){
		boolean isMinus = false;
		if (count == 0) {
			setTitleBar1CartText("", 0);
		}else {
			if (count > 99) {
				isMinus = false;
			}else {
				isMinus = true;
			}
			if (count > 0&&isMinus) {
				setTitleBar1CartText(count+"", 0);
			}else {
				setTitleBar1CartText("99+", 0);
			}
		}
	}
}
