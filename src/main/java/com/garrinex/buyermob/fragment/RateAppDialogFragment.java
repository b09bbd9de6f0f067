package com.garrinex.buyermob.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.sideslip.FeedBackActivity;
import com.garrinex.buyermob.utils.PreferenceUtil;

/**
 * Asks the buyer to rate the app. "Rate" opens the app's store page and records the running
 * version as rated (as the profile screen does); "Feedback", offered when the feedback-suggest
 * switch is "Y", opens the feedback form; "Later" just closes.
 */
public class RateAppDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.rate_app_title)
				.setMessage(R.string.rate_app_message)
				.setPositiveButton(R.string.rate_app_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse("https://play.google.com/store/apps/details?id="
									+ getActivity().getPackageName()));
							startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
						PreferenceUtil.setRateAppVersion();
					}
				})
				.setNegativeButton(R.string.rate_app_later, null);
		if (TextUtils.equals("Y", PreferenceUtil.getFeedBackSuggestSwitch().toUpperCase())) {
			builder.setNeutralButton(R.string.rate_app_feedback, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(getActivity(), FeedBackActivity.class));
				}
			});
		}
		return builder.create();
	}
}
