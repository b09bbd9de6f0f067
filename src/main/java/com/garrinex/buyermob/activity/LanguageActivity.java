/*
 * Lists the names from R.array.languages. On a tap it stores the chosen language code, sets
 * BuyerApplication.is_language, tracks the new value and closes the screen. Row 0 stores the code
 * "1"; every other row maps to BaseActivity.getLanguages() one index lower.
 */
package com.garrinex.buyermob.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.LanguageAdapter;
import com.garrinex.libs.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseActivity {
	
	private ListView myList;
	private LanguageAdapter myAdapater;
	
	
	@Override
	protected void ensureUi() {
		super.ensureUi();
		
		setTitleBarBackGround(R.drawable.titlebar_bg);
		setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
				exitActivity();
			}
		});

		myList = (ListView)findViewById(R.id.setting_language_list);
		// 初始化数据
		initLan();
	}
	
	private void initLan() {
		showData(res.getStringArray(R.array.languages));
	}
	
	private void showData(String[] lans) {
		final List<String> items = new ArrayList<String>();
		// Copies the names into a list for LanguageAdapter in their array order, so row positions
		// match array indexes.
		for(String lan: lans) {
				items.add(lan);
		}
		

		myAdapater = new LanguageAdapter(this, items);
		myList.setAdapter(myAdapater);
		// 设置选择监听
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == 0) {
					BuyerApplication.setAppLanguage("1");
				} else {
					// Example: tapping row 3 stores getLanguages()[2].
					BuyerApplication.setAppLanguage(BaseActivity.getLanguages()[position-1]);
				}
				BuyerApplication.is_language = true;
				BuyerApplication.sendDHTrackValue("lang", BuyerApplication.getBuyerAppLanguage());
				exitActivity();
			}
		});
	}
	
	@Override
	protected int getLayout() {
		return R.layout.activity_setting_language;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.setting_language;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return false;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}

}
