/*
 * Lets the user pick a country and hands the choice back to the calling screen. onCreate reads the
 * "country_id" and "from" extras, builds the list with its header of shortcut buttons, then starts
 * a TaskItemCountry post. When the post succeeds, initDate stores the returned list, builds the
 * optional A–Z index and binds the adapter. A header tap and a row tap each fill the shared
 * country field and call finishActivity, which returns it as the "country" extra with RESULT_OK.
 */
package com.garrinex.buyermob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.ItemCountryAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Country;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.NCountry;
import com.garrinex.buyermob.task.TaskItemCountry;
import com.garrinex.buyermob.view.IndexBar;
import com.garrinex.libs.BaseActivity;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemCountryActivity extends BaseActivity implements View.OnClickListener {
	private static final String tag = "ItemCountryActivity";
	private ListView listView;
	private Context context;
	private List<NCountry> countries;
	private TaskItemCountry task;
	/**
	 * Current selection passed on to the adapter; initDate turns a missing value into "" before
	 * the adapter sees it.
	 */
	private String country_id;
	private IndexBar indexBar;
	private Map<String, Integer> indexMap; // index与position
	/**
	 * Maps the countries index of the first name under each letter (no header offset) to that
	 * letter; only generateIndexMap fills it, so it stays null unless the index is built.
	 */
	private Map<Integer, String> alphabetPoc;
	private ItemCountryAdapter adapter;
	/**
	 * Chosen result, set by header or row clicks; finishActivity adds it to the result only when
	 * it is non-null.
	 */
	private Country country;
	private View headView;
	/**
	 * Only the value "item" switches the title to the item title.
	 */
	private String from_page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.country_id = bundle.getString("country_id");
			this.from_page = bundle.getString("from");
		}
		initView();
		initRequest();
		FlurryAgent.logEvent("order_county1", BuyerApplication.QUDAO_MAP);
	}

	private void initView() {
		this.headView = getLayoutInflater().inflate(R.layout.activity_country_header, null);
		this.listView = (ListView) findViewById(R.id.lv_itemship);
		// The header is added here, before initDate calls setAdapter, because older Android
		// versions require header views to be added before the adapter is set.
		this.listView.addHeaderView(this.headView);
		indexBar = (IndexBar) findViewById(R.id.IndexBar);

		initHeaderViewClick();
	}

	/**
	 * All fifteen shortcut views share one listener, so the result comes only from each view's tag
	 * and label text.
	 */
	private void initHeaderViewClick() {
		headView.findViewById(R.id.us).setOnClickListener(this.headerOnClickListener);
		headView.findViewById(R.id.ru).setOnClickListener(this.headerOnClickListener);
		headView.findViewById(R.id.br).setOnClickListener(this.headerOnClickListener);
		headView.findViewById(R.id.au).setOnClickListener(this.headerOnClickListener);
		headView.findViewById(R.id.uk).setOnClickListener(this.headerOnClickListener);
		headView.findViewById(R.id.es).setOnClickListener(this.headerOnClickListener);
		headView.findViewById(R.id.fr).setOnClickListener(this.headerOnClickListener);
		headView.findViewById(R.id.ca).setOnClickListener(this.headerOnClickListener);
		headView.findViewById(R.id.pl).setOnClickListener(this.headerOnClickListener);
		headView.findViewById(R.id.tr).setOnClickListener(this.headerOnClickListener);
		headView.findViewById(R.id.se).setOnClickListener(this.headerOnClickListener);
		headView.findViewById(R.id.il).setOnClickListener(this.headerOnClickListener);
		headView.findViewById(R.id.it).setOnClickListener(this.headerOnClickListener);
		headView.findViewById(R.id.nz).setOnClickListener(this.headerOnClickListener);
		headView.findViewById(R.id.de).setOnClickListener(this.headerOnClickListener);

	}

	View.OnClickListener headerOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each shortcut view must be a TextView whose tag holds an underscore; its trimmed
			// label becomes the name. Unlike a row click, no ISO-2 code is set.
			Country country = new Country();

			// tag format: "<country id>_<calling code>"; the code goes where the list puts it
			String[] st = ((String) v.getTag()).split("_");

			String name = ((TextView) v).getText().toString().trim();
			country.setCountry_name(name);
			country.setCountry_id(st[0]);
			country.setCountry_iso_code_3(st[1]);
			ItemCountryActivity.this.country = country;
			finishActivity();
		}
	};

	/**
	 * Sends an empty parameter map. Success stores the list and builds the screen; a callback
	 * failure or a BuyerException while posting shows the same system error dialog.
	 */
	private void initRequest() {
		Map<String, String> map = new HashMap<String, String>();
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);

		task = new TaskItemCountry(ItemCountryActivity.this, load, map) {

			@Override
			protected void onSuccess(List<NCountry> s) {
				super.onSuccess(s);
				countries = s;
				initDate();
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
			}
		};
		try {
			task.doPostWork("biz-WordBook-countrylist.do");
		} catch (BuyerException e) {
			e.printStackTrace();
			showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
		}
	}

	/**
	 * Runs only after the list arrives, because the index and the adapter both read countries.
	 */
	private void initDate() {

		if (this.country_id == null) {
			this.country_id = "";
		}

		// The index bar is shown and indexMap is built only when the app language is "en";
		// otherwise indexMap stays null.
		if (TextUtils.equals("en", BuyerApplication.getBuyerAppLanguage())) {
			indexBar.setVisibility(View.VISIBLE);
			indexMap = generateIndexMap(countries);
		} else {
			indexBar.setVisibility(View.GONE);

		}
		
		if(indexBar != null){
			// The listener is attached even when the bar is hidden. Touches jump only to letters
			// present in indexMap, whose values already count the header row.
			indexBar.setOnItemTouchListener(new IndexBar.OnItemTouchListener() {
				@Override
				public void onItemTouched(String item) {
					if (indexMap != null && indexMap.containsKey(item)) {
						int position = indexMap.get(item);
						listView.setSelection(position);
					}
				}
			});
		}

		this.adapter = new ItemCountryAdapter(this, this.countries, this.country_id, this.alphabetPoc);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d(tag, "position = " + position);
				// position 0 is the header view
				if (position < 1) {
					return;
				}
				ItemCountryActivity.this.country = new Country();
				// The header occupies list position 0, so position 3 maps to countries.get(2). The
				// country id is stored as both id and ISO-2 code.
				NCountry n = countries.get(position - 1);
				ItemCountryActivity.this.country.setCountry_id(n.getCountryid());
				ItemCountryActivity.this.country.setCountry_iso_code_2(n.getCountryid());
				ItemCountryActivity.this.country.setCountry_iso_code_3(n.getCallingcode());
				ItemCountryActivity.this.country.setCountry_name(n.getName());

				finishActivity();
			}
		});
	}

	/**
	 * 生成A-Z与listview的position关系
	 * 
	 * @param countries
	 * @return
	 */
	private Map<String, Integer> generateIndexMap(List<NCountry> countries) {
		// Returns null for a null or empty list and then leaves alphabetPoc untouched. Names that
		// are empty are skipped. Any first character other than a digit gets its own key, so
		// punctuation can become a key too. Example with ["1x","Aa","Ab","Ba"]: "#"→0, "A"→2,
		// "B"→4, and alphabetPoc is {1:"A", 3:"B"}. When the first name starts with a letter, "#"
		// is still set to 0 (the header).
		Map<String, Integer> map = null;
		if (countries != null && countries.size() > 0) {
			map = new HashMap<String, Integer>();
			this.alphabetPoc = new HashMap<Integer, String>();
			int count = countries.size();
			for (int i = 0; i < count; i++) {
				String name = countries.get(i).getName();
				if (TextUtils.isEmpty(name)) {
					continue;
				}
				// 截取首字母并转为大写
				String indexString = name.substring(0, 1).toUpperCase();
				// 是0-9
				if (indexString.matches("\\d*")) {
					if (!map.containsKey("#")) {
						// Digit names keep the raw index without the +1 that letters get.
						map.put("#", i);
					}
					if (this.headView != null) {
						if (i == 0) {
							map.put("#", 0);
						}
					}
				} else {
					// 不是0-9
					if (!map.containsKey(indexString)) {
						// Letter positions get +1 to skip the header. For
						// example, if the first "B" name is at index 3, the bar jumps to position
						// 4.
						map.put(indexString, i + 1);// 添加一个heardview帮助点击时能turn-to 到相应位置
						this.alphabetPoc.put(i, indexString);
					}

					if (this.headView != null) {
						if (i == 0) {
							map.put("#", 0);
						}
					}
				}
			}
		}
		return map;
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		setTitleBarBackGround(R.drawable.titlebar_bg);
		// Backing out also goes through finishActivity, so the caller gets RESULT_OK even without
		// a choice and must check whether the "country" extra is present.
		setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BuyerApplication.sendTrack("APP_TOP_BACK","null","null","null","null", "clkloc=other");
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
		return (this.from_page != null && this.from_page.equals("item")) ? R.string.item_title_country : R.string.shipping_country;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// No ids are handled here; header taps use headerOnClickListener instead.
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return true;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}
	public void finishActivity(){
		Intent intent = new Intent();
		if (this.country != null) {
			intent.putExtra("country", this.country);
		}
		// The result code is RESULT_OK in every case; only the presence of the extra signals a
		// selection.
		setResult(Activity.RESULT_OK, intent);
		exitActivity();
	}
}
