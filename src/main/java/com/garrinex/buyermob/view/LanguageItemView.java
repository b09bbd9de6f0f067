/*
 * Renders one row of a language picker and shows a check icon when the row is the app's current
 * language. init() rebuilds the row on each call and compares its pos with matchLanguage(). That
 * method gives the 1-based index of the current language in BaseActivity.getLanguages(), or 0 when
 * the language is absent.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.libs.BaseActivity;

public class LanguageItemView extends LinearLayout{
	
	Context m_context;
	View mView;

	public LanguageItemView(Context context) {
		
		super(context);
		m_context = context;
	}
	
	public void init(String language, int pos)
	{
		this.removeAllViews();
		mView = LayoutInflater.from(m_context).inflate(R.layout.language_list_item, null);
		addView(mView);
		
		findViewById(R.id.language_item_icon).setVisibility((pos == matchLanguage())?View.VISIBLE:View.GONE);
		((TextView)findViewById(R.id.language_item_name)).setText(language);
	}
	
	/**
	 * Example: with the list [x, y, z] and current language y, this returns 2, so the row with pos
	 * 2 gets the icon.
	 */
	private int matchLanguage() {
		
		String[] _temlist = BaseActivity.getLanguages();
		for (int i = 0; i < _temlist.length; i++) {
			if (TextUtils.equals(_temlist[i], BuyerApplication.getAppLanguage())) {
				return i+1;
			}
		}
		return 0;
	}

}
