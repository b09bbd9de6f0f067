/*
 * Quantity entry panel that OrderPreviewListCommodityItemView shows inside a dialog. An EditText
 * seeded with the current quantity is edited directly or stepped by minus and plus buttons. A
 * watcher checks each edit against min and max and shows a hint line. The cancel button uses the
 * caller's listener, and the confirm button hands the typed text to the owning row's doNum.
 * Confirm rechecks only the lower bound, because the watcher already pulls values above max down
 * to max.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;

public class OrderPreviewNumberpicker extends RelativeLayout {

	TextView picker_title;
	EditText picker_centent;
	TextView picker_message;
	LinearLayout message;
	Context my_context;
	private int min;
	private int max;
	View picker_view;
	private int icount = 1;

	public OrderPreviewNumberpicker(Context ctx, final OrderPreviewListCommodityItemView test,
			String title, int min, int max, String num, OnClickListener left) {
		super(ctx);
		my_context = ctx;
		this.min = min;
		this.max = max;
		init(title, num, left,test);
	}

	private void init(String title, String num, OnClickListener left,final OrderPreviewListCommodityItemView test) {
		this.removeAllViews();
		picker_view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_numberpicker, null);
		this.addView(picker_view);

		if (!TextUtils.isEmpty(title)) {
			((TextView) this.findViewById(R.id.dialog_title)).setText(title);
		}

		picker_centent = (EditText) this.findViewById(R.id.dialog_content);
		// A missing quantity starts the field at "1".
		num = TextUtils.isEmpty(num) ? "1" : num;
		picker_centent.setText(num);
		// Places the cursor after the seeded digits so typing appends.
		picker_centent.setSelection(num.length());
		message = (LinearLayout) this.findViewById(R.id.dialog_message);
		picker_message = (TextView) message
				.findViewById(R.id.dialog_message_text);
		picker_centent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the cursor at the end while the text changes, including changes made by
				// setText below.
				picker_centent.setSelection(s.length());
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					picker_centent.setSelection(s.length());
					String input = picker_centent.getText().toString();
					// An empty field shows the minimum-order hint rather than an error.
					if (TextUtils.isEmpty(input)) {
						message.setVisibility(View.VISIBLE);
						// The label string loses its last character before "=min" is appended,
						// e.g. a minimum of 5 ends the hint with "=5".
						picker_message.setText(my_context.getString(R.string.item_min_order,
								TextUtils.substring(my_context.getText(R.string.commodity_item_minOrder),0,my_context.getText(R.string.commodity_item_minOrder).length()-1)
								+"="+min));
					} else {
						int n = Integer.parseInt(picker_centent.getText().toString());
						if (n < min) {
							message.setVisibility(View.VISIBLE);
							picker_message.setText(my_context.getString(R.string.item_min_order,
									TextUtils.substring(my_context.getText(R.string.commodity_item_minOrder),0,my_context.getText(R.string.commodity_item_minOrder).length()-1)
									+"="+min));
						} else if (n > max) {
							// Clamping re-enters this watcher. The inner pass sees n == max and
							// hides the message, then this outer pass shows the max hint. With max
							// 500, typing 600 leaves "500" and the max hint visible.
							picker_centent.setText(max+"");
							message.setVisibility(View.VISIBLE);
							picker_message.setText(my_context.getString(R.string.item_max_order,
									my_context.getText(R.string.commodity_item_maxStock)+"="+max));
						} else {

							message.setVisibility(View.GONE);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		picker_view.findViewById(R.id.dialog_icon_left).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						addOrMinus("minus", v);
					}
				});

		picker_view.findViewById(R.id.dialog_icon_right).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						addOrMinus("add", v);
					}
				});

		// The cancel button runs the caller's listener, which dismisses the dialog and restores
		// the old quantity.
		picker_view.findViewById(R.id.dialog_button_left).setOnClickListener(
				left);
		picker_view.findViewById(R.id.dialog_button_right).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						String input = picker_centent.getText().toString();
						boolean enough;
						try {
							// Confirm is ignored for empty, unparseable or below-min input;
							// nothing is shown in those cases beyond the watcher's hint.
							enough = !TextUtils.isEmpty(input)
									&& Integer.parseInt(input) >= min;
						} catch (NumberFormatException e) {
							enough = false;
						}
						if (enough) {
							test.doNum(picker_centent.getText().toString());
						}
					}
				});
	}

	/**
	 * Steps the quantity by one. An empty field is first set to "1" with the count at 0, so plus
	 * gives 1 and minus gives 0. Results never go below 0, and a value under min is left for the
	 * watcher to flag. Unparseable text returns without changing anything.
	 */
	private void addOrMinus(String state, View v) {
		if (TextUtils.isEmpty(picker_centent.getText())) {
			picker_centent.setText("1");
			icount = 0;
		} else {
			try {
				icount = Integer.parseInt(picker_centent.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}
		}
		if ("add".equals(state)) {
			icount++;

		} else if ("minus".equals(state)) {
			icount--;
		}
		if (icount <= 0) {
			icount = 0;
		}
		picker_centent.setText(icount + "");
	}

}
