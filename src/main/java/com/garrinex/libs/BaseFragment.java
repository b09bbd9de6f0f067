/*
 * Base fragment that builds a shared title bar into a view its subclass supplies, offers setters
 * for the bar's title, buttons and count badges, and wraps toasts, progress dialogs and alert
 * dialogs. The host activity must implement OnArticleSelectedListener, which onAttach checks. In
 * onActivityCreated, obtianChildView provides the root view. When that root is non-null, the title
 * bar layout is inflated into its actionbar_container, the bar's child views are looked up into
 * the fields, and a touch listener hides the soft keyboard when a press lands outside the focused
 * EditText. The setters only take effect after that step, and the background and badge methods
 * dereference their views directly, so they must not run earlier.
 */
package com.garrinex.libs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.libs.listener.DialogListener;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;

public class BaseFragment extends Fragment {
	private static final String TAG = BaseFragment.class.getSimpleName();
	protected LinearLayout mTitleContainer;
	protected TextView mTitle;
	private ImageView fragment_title_img;
	protected ImageView mLeftActionBtn;
	protected Button mRightActionBtn;
	protected ImageView mRightActionExpandBtn;
    protected ImageUtil mImageUtil;
	protected Resources res;

	private TextView fragment_title_left_point;
	private TextView fragment_title_right_action_point;
	private TextView fragment_title_right_action_expand_point;
	private ProgressDialog mProDialog;

	/**
	 * Holds the host activity once onAttach has cast it to this interface.
	 */
	OnArticleSelectedListener mListener;

	public interface OnArticleSelectedListener {
		public void onArticleSelected(Uri articleUri);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnArticleSelectedListener) activity;
		} catch (ClassCastException e) {
			// Rethrows with the activity's name, so attaching to an activity without the interface
			// fails at attach time rather than at first use.
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public OnArticleSelectedListener getArticleSelected() {
		return mListener;
	}

	/**
	 * Subclasses return the root view holding actionbar_container and the title bar ids; the
	 * default null skips both the title bar and the keyboard handling.
	 */
	protected View obtianChildView() {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// res and mImageUtil are first assigned here, so showDialog with resource ids depends on
		// this callback having run.
		res = ResourceUtil.getResources();
        mImageUtil = ImageUtil.getInstance();

		View parent = obtianChildView();
		if (parent != null) {
			// The title bar is inflated first so that the findViewById calls in initHeadViews can
			// reach the ids inside it.
			setTitleResource(parent, R.layout.fragment_titlebar);
			initHeadViews(parent);
			parent.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					View focused = v.findFocus();
					if (event.getAction() == MotionEvent.ACTION_DOWN
							&& isShouldHideInput(focused, event)) {
						// focused cannot be null here, because isShouldHideInput returns false for
						// a null view.
						hideSoftInput(focused.getWindowToken());
					}
					// Returning false leaves the touch unconsumed, so the views underneath still
					// receive it.
					return false;
				}
			});
		} else {
			Log.d(TAG, "parent is null");
		}

	}

	protected void setTitleResource(View parent, int resource) {
		mTitleContainer = (LinearLayout) parent
				.findViewById(R.id.actionbar_container);
		if (mTitleContainer != null) {
			// With no parent given to inflate, the layout's own root layout attributes are not
			// applied, which is why width and height are set explicitly on the next line.
			View content = LayoutInflater.from(getActivity()).inflate(resource,
					null);
			content.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			mTitleContainer.addView(content);
		} else {
			Log.e(TAG, "why I am null");
		}
	}

	protected void initHeadViews(View parent) {
		// Any id missing from the layout leaves its field null; the null-checked setters then do
		// nothing for that view.
		mTitle = (TextView) parent.findViewById(R.id.fragment_title);
		fragment_title_img = (ImageView) parent
				.findViewById(R.id.fragment_title_img);
		mLeftActionBtn = (ImageView) parent
				.findViewById(R.id.fragment_title_left_action);
		mRightActionBtn = (Button) parent
				.findViewById(R.id.fragment_title_right_action);
		mRightActionExpandBtn = (ImageView) parent
				.findViewById(R.id.fragment_title_right_action_expand);
		fragment_title_left_point = (TextView) parent
				.findViewById(R.id.fragment_title_left_point);
		fragment_title_right_action_point = (TextView) parent
				.findViewById(R.id.fragment_title_right_action_point);
		fragment_title_right_action_expand_point = (TextView) parent
				.findViewById(R.id.fragment_title_right_action_expand_point);
	}

	protected void showToastText(CharSequence msg) {
		// msg must be non-null, because toString is called on it.
		SuperToastsUtil.showNormalToasts(msg.toString());
	}

	protected void showButtonToast(CharSequence msg,CharSequence sureMessage, int buttonIcon, OnClickWrapper onClickWrapper) {
		SuperToastsUtil.showButtonToasts(msg.toString(), sureMessage.toString(), buttonIcon,
				R.drawable.icon_toast, false, onClickWrapper);

	}

	/**
	 * isLeft set to true forces left gravity; false leaves whatever gravity is current rather than
	 * resetting it.
	 */
	protected void setActionbarTitle(int resource,boolean isLeft) {
		if (mTitle != null) {
			if(isLeft){
				mTitle.setGravity(Gravity.LEFT);
			}
			mTitle.setText(resource);
		}
	}
	
	/**
	 * isLeft is not read, and the image is applied as the view's background.
	 */
	protected void setActionbarTitlePic(int resource,boolean isLeft) {
		if (fragment_title_img != null) {
			fragment_title_img.setBackgroundResource(resource);
		}
	}

	protected void setActionbarTitle(String resource,boolean isLeft) {
		if (mTitle != null) {
			if(isLeft){
				mTitle.setGravity(Gravity.LEFT);
			}
			mTitle.setText(resource);
		}
	}

	protected void setTitleBarBackGroundColor(int color) {
		// There is no null check here, so this needs actionbar_container to have been found.
		mTitleContainer.setBackgroundColor(color);
	}

	/**
	 * setBackground only exists from API 16, and the annotation silences lint's API-level warning
	 * for it.
	 */
	@SuppressLint("NewApi")
	protected void setTitleBarBackGround(Drawable background) {
		mTitleContainer.setBackground(background);
	}

	protected void showTitle(boolean show) {
		// GONE removes the view from the layout, so the neighbouring views shift into its space.
		if (mTitle != null)
			mTitle.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	protected void showLeftAction(boolean show) {
		if (mLeftActionBtn != null)
			mLeftActionBtn.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	protected void showRightAction(boolean show) {
		if (mRightActionBtn != null)
			mRightActionBtn.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	protected void showRightExpandAction(boolean show) {
		if (mRightActionExpandBtn != null)
			mRightActionExpandBtn.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	protected void showActionBar(boolean show) {
		if (mTitleContainer != null)
			mTitleContainer.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	protected void setActionBarLeftBtn(int resource,
			View.OnClickListener onClilckListener) {
		if (mLeftActionBtn != null) {
			mLeftActionBtn.setImageResource(resource);
			mLeftActionBtn.setOnClickListener(onClilckListener);
		}
	}

	protected void setActionBarRightBtn(int resource,
			View.OnClickListener onClilckListener) {
		if (mRightActionBtn != null) {
			// The int overload sets a background drawable, while the String overload sets the
			// button text.
			mRightActionBtn.setBackgroundResource(resource);
			mRightActionBtn.setOnClickListener(onClilckListener);
		}
	}

	protected void setActionBarRightBtn(String resource,
			View.OnClickListener onClilckListener) {
		if (mRightActionBtn != null) {
			mRightActionBtn.setText(resource);
			mRightActionBtn.setOnClickListener(onClilckListener);
		}
	}

	protected void setActionBarRightExpandBtn(int resource,
			View.OnClickListener onClilckListener) {
		if (mRightActionExpandBtn != null) {
			mRightActionExpandBtn.setImageResource(resource);
			mRightActionExpandBtn.setOnClickListener(onClilckListener);
		}
	}

	protected void showProgressDialog(int msg, boolean isCancel) {
		// A dialog that is still showing is dismissed first, so only one progress dialog is
		// tracked at a time; msg is a string resource id.
		if (mProDialog != null && mProDialog.isShowing()) {
			mProDialog.dismiss();
		}
		mProDialog = new ProgressDialog(getActivity());
		mProDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProDialog.setMessage(getString(msg));
		mProDialog.setIndeterminate(false);
		mProDialog.setCancelable(isCancel);
		mProDialog.show();
	}

	protected void cancelProgressDialog() {
		try {
			if (mProDialog != null && mProDialog.isShowing()) {
				// The field is cleared after cancelling so the next show builds a new dialog; any
				// exception here is ignored.
				mProDialog.cancel();
				mProDialog = null;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * The left badge only switches visibility, and count is never displayed.
	 */
	protected void showLeftPoint(int count) {
		if (count > 0) {
			fragment_title_left_point.setVisibility(View.VISIBLE);
		} else {
			fragment_title_left_point.setVisibility(View.GONE);
		}
	}
	
	protected void showRightActionPoint(int count) {
		if (count > 0) {
			fragment_title_right_action_point.setVisibility(View.VISIBLE);
			// The text is the number for counts 1 to 98; for example 5 shows "5", while 99 or
			// anything higher shows "99+".
			if (count < 99) {
				fragment_title_right_action_point.setText(""+count);
			} else {
				fragment_title_right_action_point.setText("99+");
			}
		} else {
			fragment_title_right_action_point.setVisibility(View.GONE);
		}
	}
	
	protected void showRightActionExpandPoint(int count) {
		if (count > 0) {
			fragment_title_right_action_expand_point.setVisibility(View.VISIBLE);
			if (count < 99) {
				fragment_title_right_action_expand_point.setText(""+count);
			} else {
				fragment_title_right_action_expand_point.setText("99+");
			}
		} else {
			fragment_title_right_action_expand_point.setVisibility(View.GONE);
		}
	}
	
	public void showDialog(String title, String content, String button1,
			String button2, final DialogListener listen) {
		// Nothing is shown when the fragment is detached, and exceptions from building or showing
		// the dialog are ignored.
		if (getActivity() != null) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());// 获取Builder对象
				if (title != null) {
					builder.setTitle(title);
				}
				builder.setMessage(content);// 设置显示的内容
				builder.setCancelable(true);// 按返回键是否关闭Dialog
				// Pressing back cancels the dialog and calls leftBtnClick, the same callback as
				// the positive button.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						if (listen != null) {
							listen.leftBtnClick();
						}
					}
				});
				// A null label leaves that button out of the dialog.
				if (button1 != null) {
					builder.setPositiveButton(button1,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {// 添加确定按钮
									dialog.dismiss();
									if (listen != null) {
										listen.leftBtnClick();
									}
								}
							});
				}

				if (button2 != null) {
					builder.setNegativeButton(button2,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {// 添加返回按钮
									dialog.dismiss();
									if (listen != null) {
										// The negative button is the only route to RightBtnClick.
										listen.RightBtnClick();
									}
								}
							});
				}
				AlertDialog ad = builder.create();
				ad.show();// 显示对话框
			} catch (Exception e) {
			}

		}
	}

	public void showDialog(int title, int content, int button1, int button2,
			final DialogListener listen) {
		// -1 means "none" and maps to null, so showDialog(-1, msgId, okId, -1, l) gives a dialog
		// with no title and a single positive button.
		String title2 = null, content2 = null, button1_2 = null, button2_2 = null;
		if (title != -1) {
			title2 = res.getString(title);
		}
		if (content != -1) {
			content2 = res.getString(content);
		}
		if (button1 != -1) {
			button1_2 = res.getString(button1);
		}
		if (button2 != -1) {
			button2_2 = res.getString(button2);
		}
		showDialog(title2, content2, button1_2, button2_2, listen);
	}
	
	
	/** 功能: 获取InputMethodManager，隐藏软键盘 */

	private void hideSoftInput(IBinder token) {

		if (token != null) {

			// The application instance provides the input method service, so this call does not
			// depend on the fragment's activity.
			InputMethodManager im = (InputMethodManager) BaseApplication.mInstance.getSystemService(Context.INPUT_METHOD_SERVICE);

			im.hideSoftInputFromWindow(token,

				InputMethodManager.HIDE_NOT_ALWAYS);

		}

	}

	/** 功能: is click area not EditText，if is true click，means click other place area */

	private boolean isShouldHideInput(View v, MotionEvent event) {

		// Only a focused EditText can trigger hiding; any other focused view yields false.
		if (v != null && (v instanceof EditText)) {

			int[] leftTop = { 0, 0 };

			// 获取输入框当前的location位置

			v.getLocationOnScreen(leftTop);

			int left = leftTop[0];

			int top = leftTop[1];

			int bottom = top + v.getHeight();

			int right = left + v.getWidth();

			// The comparisons are strict, so a touch exactly on an edge counts as outside; for an
			// EditText at left 100 with width 200, right is 300 and a rawX of 300 hides the
			// keyboard.
			if (event.getRawX() > left && event.getRawX() < right

			&& event.getRawY() > top && event.getRawY() < bottom) {

				// 当前事件坐标在输入框内

				return false;

			} else {

				return true;

			}

		}

		return false;

	}

}
