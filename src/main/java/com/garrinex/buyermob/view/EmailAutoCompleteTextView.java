package com.garrinex.buyermob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Input field of the login and register forms. The e-mail field gets an adapter of full
 * addresses (the typed name with each known domain) from its screen; picking one replaces the
 * text. The password fields use it as a plain text field.
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {

	public EmailAutoCompleteTextView(Context context) {
		super(context);
	}

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
