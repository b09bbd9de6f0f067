/*
 * Quantity entry panel used as a dialog's content. It shows an editable number with minus and plus
 * buttons, checks the typed value against the given min and max, and shows a message when the
 * value is out of range. The plus and minus buttons only change the text, and the text watcher
 * then applies the limits. The confirm button sends the value to the CartItemCountChange listener
 * only when it is non-empty and not below min. The cancel button's behaviour is supplied by the
 * caller.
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

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.interf.CartItemCountChange;

/**
 * Built entirely from its constructor; there is no XML constructor, so it is created in code.
 */
public class CartNumberPicker extends RelativeLayout {
	CartItemCountChange listener;
	View picker_view;
	Context my_context;
	EditText picker_centent;
	TextView picker_title;
	LinearLayout message;
	TextView picker_message;
	/**
	 * Working value for the plus and minus buttons, reloaded from the text field on each press.
	 */
	private int icount = 1;
	private int min;
	private int max;

	public CartNumberPicker(Context context, CartItemCountChange listener,
			String msg,int min,int max,String quantity, OnClickListener leftListener) {
		super(context);
		my_context = context;
		this.min=min;
		this.max=max;
		this.listener=listener;
		init(msg,quantity, leftListener);
	}

	private void init(String msg,String quantity,
			OnClickListener leftListener) {
		this.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		picker_view = inflater.inflate(R.layout.dialog_numberpicker, null);
		this.addView(picker_view);
		if (!TextUtils.isEmpty(msg)) {
			TextView picker_msg = (TextView) this
					.findViewById(R.id.dialog_title);
			picker_msg.setText(msg);
		}
		picker_centent = (EditText) this
				.findViewById(R.id.dialog_content);
		
		// An empty or null starting quantity shows "1".
		String quantityStr = TextUtils.isEmpty(quantity) ? "1" : quantity;
		picker_centent.setText(quantityStr);
		// The cursor is placed after the last digit so typing adds to the end.
		picker_centent.setSelection(quantityStr.length());
		message= (LinearLayout) this.findViewById(R.id.dialog_message);
		picker_message = (TextView)message.findViewById(R.id.dialog_message_text);
		picker_centent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Both text callbacks move the cursor to the end, which keeps it after the last
				// digit through edits.
				picker_centent.setSelection(s.length());
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				picker_centent.setSelection(s.length());
					// Clearing the field shows the minimum-order message; the min notice is the
					// min-order label with its last character removed, followed by "=" and min.
					if(TextUtils.isEmpty(picker_centent.getText().toString())){
						message.setVisibility(View.VISIBLE);
						picker_message.setText(my_context.getString(R.string.item_min_order,my_context.getString(R.string.commodity_item_minOrder).substring(0,my_context.getString(R.string.commodity_item_minOrder).length()-1)+"="+min));
					}else{
						int num;
						try {
							num = Integer.parseInt(picker_centent.getText().toString());
						} catch (NumberFormatException e) {
							// Digits only, so a number too long for an int is above max and gets clamped.
							num = Integer.MAX_VALUE;
						}
						// Values below min stay as typed and only show the message, so the confirm
						// button (below) blocks them.
						if(num<min){
							message.setVisibility(View.VISIBLE);
							picker_message.setText(my_context.getString(R.string.item_min_order,my_context.getString(R.string.commodity_item_minOrder).substring(0,my_context.getString(R.string.commodity_item_minOrder).length()-1)+"="+min));
						}else if(num>max){
							// Above max, the text is replaced with max, which calls this watcher
							// again. The nested call sees an in-range value and hides the message,
							// and the outer call then shows the max notice. For example, with max
							// 50, typing 75 shows "50" with the max notice.
							picker_centent.setText(max+"");
							message.setVisibility(View.VISIBLE);
							picker_message.setText(my_context.getString(R.string.item_max_order,my_context.getString(R.string.commodity_item_maxStock)+"="+max));
						}else{
							message.setVisibility(View.GONE);
						}
					}
			}
		});

		View picker_icon_left = this
				.findViewById(R.id.dialog_icon_left);
		picker_icon_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addOrMinus("minus", v);
			}
		});
		View picker_icon_right = this
				.findViewById(R.id.dialog_icon_right);
		picker_icon_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addOrMinus("add", v);
			}
		});
		View picker_button_left = this
				.findViewById(R.id.dialog_button_left);
		picker_button_left.setOnClickListener(leftListener);
		View picker_button_right = this
				.findViewById(R.id.dialog_button_right);
		picker_button_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm does nothing for an empty field or a value below min; values above max
				// were already clamped by the watcher.
				if (!TextUtils.isEmpty(picker_centent.getText().toString())
						) {
						if(Integer.parseInt(picker_centent.getText().toString())>=min){
							listener.itemCountChange(Long.parseLong(picker_centent.getText().toString()));
							// A tracking event is sent only after the listener has received the
							// quantity.
							BuyerApplication.sendFireBaseTrack("cart_quantity");
						}		
				}
			}
		});
	}

	/**
	 * Steps the value by one; the text watcher then applies the min and max rules.
	 */
	private void addOrMinus(String flag, View arg0) {
		if (TextUtils.isEmpty(picker_centent.getText())) {
			picker_centent.setText("1");
			// Starting from empty, "add" gives 1 and "minus" gives 0.
			icount = 0;
		} else {
			icount = Integer.parseInt(picker_centent.getText().toString());
		}
		if ("add".equals(flag)) {
			icount++;
		} else if ("minus".equals(flag)) {
			icount--;
		}
		// The lower bound here is 0, not min; for example, "0" with minus stays "0", and the
		// watcher then shows the min notice.
		if (icount <= 0) {
			icount = 0;
		}
		picker_centent.setText(icount + "");
	}
}
