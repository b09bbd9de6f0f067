/*
 * Lets the user pick a zone inside a country and hands it back to the caller. The Zone in the
 * "zone" extra supplies the country_id for a TaskCountryZone post to "dhnew.Zones.Get" and the
 * zone_id to preselect. A successful response fills the list, and an English UI also gets a
 * first-letter index bar. Tapping a row, or the back button, ends the activity through
 * finishActivity, which returns the held zone as the "zone" extra with RESULT_OK. initView runs
 * before the request so the views exist when initDate uses them.
 */
package com.garrinex.buyermob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.SelectZoneAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.Zone;
import com.garrinex.buyermob.task.TaskCountryZone;
import com.garrinex.buyermob.view.IndexBar;
import com.garrinex.libs.BaseActivity;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择国家和地区的通用Activity
 *  Intent中的extral传递默认国家
 */
public class SelectZoneActivity extends BaseActivity implements View.OnClickListener {

	private static final String tag = "SelectZoneActivity";

	private Context context;
	private ListView listView;
	private List<Zone> zones;
	private SelectZoneAdapter adapter;
	private TaskCountryZone task;
	private Zone zone;

	private IndexBar indexBar;
	private Map<String, Integer> indexMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initView();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// initRequest reads country_id from this zone, so the extra must be present.
			zone = (Zone) bundle.getSerializable("zone");
		}
		initRequest();
		FlurryAgent.logEvent("order_state1", BuyerApplication.QUDAO_MAP);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_itemship);
		indexBar = (IndexBar) findViewById(R.id.IndexBar);
	}

	/**
	 * 获取内容
	 */
	private void initRequest() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("country_id", zone.getCountry_id());
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		// onSuccess keeps the list and builds the list UI; onFailed keeps the base handling and
		// adds an error dialog.
		task = new TaskCountryZone(this, load, map) {

			@Override
			protected void onSuccess(List<Zone> zonelist) {
				zones = zonelist;
				initDate();
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				showDialog(R.string.system_error_title,
						R.string.system_error_msg, R.string.ok, -1, null);
			}

		};
		// A BuyerException thrown while starting the request shows a toast, not the dialog used
		// for a failed response.
		try {
			task.doPostWork("dhnew.Zones.Get");
		} catch (BuyerException e) {
			e.printStackTrace();
			Toast.makeText(context, R.string.system_error_msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始信息
	 */
	private void initDate() {
		// A null zone_id becomes an empty string, so the adapter always gets a non-null id to
		// compare rows against.
		if (zone.getZone_id() == null) {
			zone.setZone_id("");
		}
		adapter = new SelectZoneAdapter(this, zones, zone.getZone_id());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped entry replaces the passed-in zone, so it is what finishActivity
				// returns.
				zone = zones.get(position);
				finishActivity();
			}
		});
		
		// The index bar is shown and its map built only when the app language is "en".
		if(TextUtils.equals("en",BuyerApplication.getBuyerAppLanguage())){
			indexBar.setVisibility(View.VISIBLE);
			indexMap = generateIndexMap(zones);// 根据分组与索引信息生成快速索引映射表
		}else{
			indexBar.setVisibility(View.GONE);
		}
		
		if (indexBar != null) {
			indexBar.setOnItemTouchListener(new IndexBar.OnItemTouchListener() {
				@Override
				public void onItemTouched(String s) {
					// 当触摸索引栏某个条目时，滚动联系人列表对应的分组
					if (indexMap != null && indexMap.containsKey(s)) {
						int pos = indexMap.get(s);
						listView.setSelection(pos);

					}
				}
			});
		}
	}

	/**
	 * Maps each first letter, upper-cased, to the first list position whose name starts with it,
	 * and leading digits to "#". For example, names "Alberta", "Arizona", "Bavaria", "1st" give
	 * {A=0, B=2, #=3}. Empty names are skipped, and a null or empty list returns null.
	 */
	private Map<String, Integer> generateIndexMap(List<Zone> list) {
		Map<String, Integer> indexMap = null;
		if (list != null && list.size() > 0) {
			indexMap = new HashMap<String, Integer>();
			int count = list.size();
			for (int i = 0; i < count; i++) {
				String zone_name = list.get(i).getZone_name();
				if (!TextUtils.isEmpty(zone_name)) {
					String index = zone_name.substring(0, 1).toUpperCase();
					if (index.matches("\\d*")) { // 如果是数字改成#
						if (!indexMap.containsKey("#")) {
							indexMap.put("#", i);
						}
					} else {
						if (!indexMap.containsKey(index)) {
							indexMap.put(index, i);
						}
					}
				}
			}
		}
		return indexMap;
	}

	protected void ensureUi() {
		super.ensureUi();
		setTitleBarBackGround(R.drawable.titlebar_bg);
		// 标题栏背景
		
		// 返回
		setLeftAction(R.drawable.ic_titlebar_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        BuyerApplication.sendTrack("APP_TOP_BACK","null","null","null","null","clkloc=other");
						finishActivity();
					}
				});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_country;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.item_title_country;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * 获取主title 是否显示居中
	 */
	protected boolean getActivityTitleGravity() {
		return true;
	};
	
	protected String getFlurryKey(){
		return BuyerApplication.getFlurryKey();	
	} 

	/**
	 * When zone is null the result still carries RESULT_OK, but with no "zone" extra.
	 */
	public void finishActivity() {
		Intent intent = new Intent();
		if (zone != null) {
			intent.putExtra("zone", zone);
		}
		setResult(RESULT_OK, intent);

		exitActivity();
	}

}
