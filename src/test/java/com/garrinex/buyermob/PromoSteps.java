package com.garrinex.buyermob;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.AppHost;

/** Steps the deals, club, stores and web page tests share: the tab bar and finding what is shown. */
final class PromoSteps {

	private PromoSteps() {
	}

	/** Taps the tab bar's item (0 home ... 5 VIP club) and returns the tab screen it opens. */
	static <T extends Activity> T tab(AppHost host, Activity screen, int index) throws Exception {
		ViewGroup bar = (ViewGroup) screen.findViewById(R.id.main_controller_tabbar);
		bar.getChildAt(index).performClick();
		T next = host.follow(screen);
		host.settleAfter(600);
		return next;
	}

	/** The shown view that holds the text, or the first one that does (fails when none). */
	static TextView text(View root, String text) {
		TextView found = find(root, text);
		assertNotNull("no '" + text + "' shown", found);
		return found;
	}

	private static TextView find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the text's row: the text itself, or the nearest parent that takes taps. */
	static void tap(View root, String text) {
		View v = text(root, text);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
	}
}
