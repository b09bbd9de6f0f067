/*
 * First guide step: it collects a gender choice and a birth date, sends them with the user type
 * through TaskGuideUpdate, and then tells the host to move on. The two gender tiles work as a pair
 * in which at most one is selected, and tapping the selected tile clears it. Their click handlers
 * restyle both tiles and mark the next button as selected only while a gender is chosen, and that
 * button's handler checks the mark. The date picker callback stores the chosen date in birth,
 * which stays null until a date is picked. The host activity must implement OnNextListener.
 */
package com.garrinex.buyermob.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.OnNextListener;
import com.garrinex.buyermob.task.TaskGuideUpdate;
import com.garrinex.buyermob.task.TaskItem;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.libs.BaseFragment;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class GuideInfoFragment extends BaseFragment implements
		DatePickerDialog.OnDateSetListener {
	public final static String TAG = GuideInfoFragment.class.getSimpleName();
	private static final String HOME_SCHEME = "guide";
	private static final String HOME_AUTHORITY = "info";
	public static final Uri HOME_URI = new Uri.Builder().scheme(HOME_SCHEME)
			.authority(HOME_AUTHORITY).build();

	private View mContentView;
	private OnNextListener mNext;

	private FrameLayout layout_f;
	private ImageView layout_f_ic;
	private FrameLayout layout_m;
	private ImageView layout_m_ic;
	private CircularProgressButton info_button;

	/**
	 * At most one of these two is true, because each handler clears the other; m_selected alone
	 * decides the gender value sent, "1" for m and "0" for f.
	 */
	private boolean f_selected;
	private boolean m_selected;
	private DatePickerDialog datePickerDialog;
	private TextView info_birthday;
	/**
	 * Stored as year-month-day with a one-based month and no zero padding, for example 1985-3-7.
	 */
	private String birth = null;
	private boolean is_b;
	private TaskGuideUpdate task_guide;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			mNext = (OnNextListener) context;
		} catch (final ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement OnNextListener");
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_guide_info, null);
		// Passed both to onUpdateInfo and to the host in getNext.
		is_b = getArguments().getBoolean("options");
		return mContentView;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showActionBar(false);
		ensureUi();
	}

	private void ensureUi() {
		info_birthday = (TextView) mContentView
				.findViewById(R.id.guide_info_date);
		// Only the current year is read from this calendar, to cap the picker's range at 1902
		// through this year.
		Calendar calendar = Calendar.getInstance();
		// month is zero-based, matching the picker's default date below
		info_birthday.setText(FormatDateUtil.formatDateTimeLocale(
				getActivity(), 1970, 0, 1));

		// The picker opens on 1970-01-01, the same date the label shows above, but birth is set
		// only by onDateSet.
		datePickerDialog = DatePickerDialog.newInstance(this, 1970, 0, 1,
				false);
		datePickerDialog.setYearRange(1902, calendar.get(Calendar.YEAR));
		datePickerDialog.setCloseOnSingleTapDay(false);
		mContentView.findViewById(R.id.guide_info_date_change)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						datePickerDialog.show(getActivity()
								.getSupportFragmentManager(), null);
					}
				});
		layout_f = (FrameLayout) mContentView
				.findViewById(R.id.guide_info_gender_f);
		layout_f_ic = (ImageView) mContentView
				.findViewById(R.id.guide_info_gender_f_ic);

		info_button = (CircularProgressButton) mContentView
				.findViewById(R.id.guide_info_button);
		info_button.setIndeterminateProgressMode(true);
		// The button starts in the unselected colors, the same state the gender handlers restore
		// when nothing is chosen.
		info_button.setStrokeColor(res.getColor(R.color.guide_button_normal));
		info_button
				.setBackgroundColor(res.getColor(R.color.guide_button_normal));

		layout_f.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Toggles f, always clears m, then redraws both tiles; layout_m is looked up
				// further down, and that lookup runs before any tap can reach this handler.
				f_selected = !f_selected;
				m_selected = false;
				layout_f.setBackgroundResource(f_selected ? R.drawable.guide_shape_left_s
						: R.drawable.guide_shape_left);
                if (f_selected) {
                    layout_f_ic.setVisibility(View.VISIBLE);
                } else {
                    layout_f_ic.setVisibility(View.GONE);
                }
				layout_m
						.setBackgroundResource(m_selected ? R.drawable.guide_shape_right_s
								: R.drawable.guide_shape_right);
                if (m_selected) {
                    layout_m_ic.setVisibility(View.VISIBLE);
                } else {
                    layout_m_ic.setVisibility(View.GONE);
                }

				// The selected flag and the colors follow whether a gender is chosen; the button's
				// own click handler checks isSelected.
				info_button.setSelected(f_selected || m_selected);
				info_button
						.setStrokeColor((m_selected || f_selected) ? res
								.getColor(R.color.guide_button_upload) : res
								.getColor(R.color.guide_button_normal));

				info_button
						.setBackgroundColor((m_selected || f_selected) ? res
								.getColor(R.color.guide_button_upload) : res
								.getColor(R.color.guide_button_normal));
				info_button
						.setTextColor((m_selected || f_selected) ? res
								.getColor(R.color.guide_button_next_text)
								: res.getColor(R.color.guide_button_normal_text));
			}
		});

		layout_m = (FrameLayout) mContentView
				.findViewById(R.id.guide_info_gender_m);
		layout_m_ic = (ImageView) mContentView
				.findViewById(R.id.guide_info_gender_m_ic);

		layout_m.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Mirror of the f handler: toggles m, clears f, and redraws both tiles and the
				// button.
				m_selected = !m_selected;
				f_selected = false;
				layout_m
						.setBackgroundResource(m_selected ? R.drawable.guide_shape_right_s
								: R.drawable.guide_shape_right);
                if (m_selected) {
                    layout_m_ic.setVisibility(View.VISIBLE);
                } else {
                    layout_m_ic.setVisibility(View.GONE);
                }
				layout_f.setBackgroundResource(f_selected ? R.drawable.guide_shape_left_s
						: R.drawable.guide_shape_left);
                if (f_selected) {
                    layout_f_ic.setVisibility(View.VISIBLE);
                } else {
                    layout_f_ic.setVisibility(View.GONE);
                }

				info_button.setSelected(f_selected || m_selected);
				info_button
						.setStrokeColor((f_selected || m_selected) ? res
								.getColor(R.color.guide_button_upload) : res
								.getColor(R.color.guide_button_normal));

				info_button
						.setBackgroundColor((f_selected || m_selected) ? res
								.getColor(R.color.guide_button_upload) : res
								.getColor(R.color.guide_button_normal));

				info_button
						.setTextColor((f_selected || m_selected) ? res
								.getColor(R.color.guide_button_next_text)
								: res.getColor(R.color.guide_button_normal_text));
			}
		});

		info_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends only when a gender is chosen and no request is in progress; progress 50
				// shows the spinner until a failure sets it back to 0.
				if (info_button.isSelected() && info_button.getProgress() == 0) {
					info_button.setProgress(50);
					updateGuideInfo();
				}
			}
		});
	}

	private void updateGuideInfo() {
		// A second update is not started while one is still running.
		if (task_guide == null
				|| task_guide.getStatus() != TaskItem.RUNNING_STATUS) {
			task_guide = new TaskGuideUpdate(getActivity(), null) {
				@Override
				protected void onSuccess() {
					super.onSuccess();
                    // Step 1 and the user-type flag go to the host; the button is not reset on
                    // this path.
                    mNext.getNext(1, is_b);
				}

				@Override
				protected void onFailed(String errorInfo) {
					super.onFailed(errorInfo);
					info_button.setProgress(0);
					// Restores the next label so the button reads correctly once it is back at
					// progress 0.
					info_button.setCompleteText(res.getString(R.string.next));
					showToastText(errorInfo);
				}
			};

			try {
				// Sends birth as it stands, null if no date was picked, and the gender as "1" for
				// m or "0" for f.
				task_guide.onUpdateInfo(is_b, birth, m_selected ? "1" : "0");
			} catch (BuyerException e) {
				e.printStackTrace();
				info_button.setProgress(0);
				info_button.setCompleteText(res.getString(R.string.next));
				showToastText(e.getMessage());
			}
		}
	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {
		// The picker's month is zero-based. It is raised by one for birth and lowered again for
		// display, so picking 7 March 1985 arrives as month 2 and is stored as 1985-3-7.
		month++;
		birth = year + "-" + month + "-" + day;
		info_birthday.setText(FormatDateUtil.formatDateTimeLocale(
				getActivity(), year, month - 1, day));
	}
}
