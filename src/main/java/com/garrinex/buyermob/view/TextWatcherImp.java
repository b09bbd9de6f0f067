package com.garrinex.buyermob.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Shows a field's title above it while the field holds text, and hides it while the field is
 * empty (the field's hint names it then).
 */
public class TextWatcherImp implements TextWatcher {

	private final TextView title;
	private final EditText edit;

	public TextWatcherImp(TextView title, EditText edit) {
		this.title = title;
		this.edit = edit;
		showTitle();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		showTitle();
	}

	private void showTitle() {
		title.setVisibility(TextUtils.isEmpty(edit.getText()) ? View.INVISIBLE : View.VISIBLE);
	}
}
