package com.garrinex.libs.utils;

import android.app.Activity;
import android.widget.Toast;

import com.garrinex.libs.BaseApplication;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;
import com.github.johnpersano.supertoasts.util.Style;

/**
 * Toasts of the app, shown from the application context.
 */
public class SuperToastsUtil {

	/**
	 * A short toast with the message.
	 */
	public static void showNormalToasts(String msg) {
		Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A toast with a button on the current screen (ActivityUtil.ScreenManager). style is one of
	 * the supertoasts Style colours, buttonIcon the icon drawn beside the button text, and
	 * touchToDismiss lets a touch on the toast close it. A click on the button goes to wrapper.
	 * With no current screen known, only the message is shown, as a normal toast.
	 */
	public static void showButtonToasts(String msg, String buttonText, int style, int buttonIcon,
			boolean touchToDismiss, OnClickWrapper wrapper) {
		Activity activity = ActivityUtil.ScreenManager.getActivityManager().currentActivity();
		if (activity == null) {
			showNormalToasts(msg);
			return;
		}
		SuperActivityToast toast = new SuperActivityToast(activity, SuperToast.Type.BUTTON,
				Style.getStyle(style));
		toast.setText(msg);
		toast.setButtonIcon(buttonIcon, buttonText);
		toast.setDuration(SuperToast.Duration.LONG);
		toast.setTouchToDismiss(touchToDismiss);
		toast.setOnClickWrapper(wrapper);
		toast.show();
	}
}
