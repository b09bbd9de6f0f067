/*
 * Shows the user's saved shipping addresses, loaded from a server endpoint, and switches between
 * the list and an empty view. The add button is hidden once ten or more addresses exist. onCreate
 * logs an analytics event, calls VatNumberDao.getListSave2DB, binds the views and then starts the
 * load. onRestart runs the load again, so coming back from the add screen refreshes the list.
 * onResume closes the screen whenever no login is held. initView must run before getNetData,
 * because the request callbacks use listView, rl_empty and add_address.
 */
package com.garrinex.buyermob.activity.sideslip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.AddressAddActivity;
import com.garrinex.buyermob.activity.HamburgerMenuActivity;
import com.garrinex.buyermob.activity.NewCartActivity;
import com.garrinex.buyermob.activity.NewSearchActivity;
import com.garrinex.buyermob.adapter.AddressAdapter;
import com.garrinex.buyermob.dao.VatNumberDao;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.NShippingInfoDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.parser.CommonParser;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.libs.BaseActivity;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址管理
 * 
 */
public class AddressActivity extends BaseActivity {

	public static final String TAG = "AddressActivity";
	private Context context;
	private ListView listView;
	private AddressAdapter adapter;
	private int menu_position;
	private static final int REQUEST_TO_MENU = 8;
	private RelativeLayout rl_empty;
	public LinearLayout add_address;
	/**
	 * Size of the list from the last successful non-empty load; an empty result or a failure
	 * leaves the old value in place.
	 */
	int addressCount= 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the anonymous listeners and the request task can reach the activity.
		this.context = this;
		FlurryAgent.logEvent("order_listadressbook",BuyerApplication.QUDAO_MAP);
		VatNumberDao.getListSave2DB(context);
		// Views must be bound before the request starts, since its callbacks change their
		// visibility.
		initView();
		getNetData();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs each time the activity returns from being stopped, for example after
		// AddressAddActivity finishes, so an address added there shows up.
		getNetData();
	}
	@Override
	protected void onResume() {
		super.onResume();
        // Checked on every resume, so a logout made on another screen closes this one when the
        // user comes back.
        if (BuyerApplication.getLoginDto() == null){
            this.exitActivity();
        }
	}
	private void getNetData() {

		// The map stays empty, so the request carries no fields of its own.
		Map<String, String> params = new HashMap<String, String>();
		Loading loading = new Loading();
		loading.setMessage(R.string.loading);
		// The task shows the loading message while the request runs, then calls onSuccess with the
		// response body or onFailed with an error.
		TaskString<String> string = new TaskString<String>(context, loading,
				params) {

			@Override
			protected void onSuccess(String jsonString) {
				CommonParser parser = new CommonParser();
				ResultDto<List<NShippingInfoDto>> resultDto = parser.getAllAddress(jsonString);
				// Only the err_0x0000 state counts as success; any other state shows the empty
				// view with the add button, the same as an empty list.
				if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
					List<NShippingInfoDto> list = resultDto.getData();
					// A new adapter is built on each load and replaces the previous one.
					if (list.size() > 0) {
						adapter = new AddressAdapter(AddressActivity.this, list);
						listView.setAdapter(adapter);
						listView.setVisibility(View.VISIBLE);
						rl_empty.setVisibility(View.GONE);
						// For example, 10 returned addresses give addressCount 10 and hide the
						// button, while 9 keep it visible.
						addressCount= list.size();
						// at most 10 addresses can be added
						if(addressCount >= 10){
							add_address.setVisibility(View.GONE);
						}else{
							add_address.setVisibility(View.VISIBLE);
						}

					} else {
						listView.setVisibility(View.GONE);
						rl_empty.setVisibility(View.VISIBLE);
						add_address.setVisibility(View.VISIBLE);
					}

				} else {
					listView.setVisibility(View.GONE);
					rl_empty.setVisibility(View.VISIBLE);
					add_address.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected void onFailed(String error) {
				// On failure only the list and the empty view change; add_address keeps whatever
				// visibility it already had.
				listView.setVisibility(View.GONE);
				rl_empty.setVisibility(View.VISIBLE);
			}
		};
		try {
			string.doPostWork2("user-Shipping-getShippingAddressList.do");
		} catch (BuyerException e) {
			// If the request cannot be sent, the empty view is shown as for a failed load.
			e.printStackTrace();
			listView.setVisibility(View.GONE);
			rl_empty.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.address_list);
		// Both the list and the empty view start hidden, so neither shows until the first response
		// decides which one applies.
		listView.setVisibility(View.GONE);
		rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
		rl_empty.setVisibility(View.GONE);
		add_address = (LinearLayout) findViewById(R.id.add_address);
		add_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddressAddActivity.class);
				// Passes address_type "add" to the address form before it starts.
				intent.putExtra("address_type", "add");
				startActivity(intent);
				BuyerApplication.sendTrack("APP_U0007_0001", "null", "null", "null", "null", "null");
			}
		});

	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		// Back records a tracking event and then closes this screen.
		setTitleBar1Back(R.drawable.titlebar_back_new, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
				AddressActivity.this.exitActivity();
			}
		});
		setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null", "null", "null", "null", "clkloc=other");
				Intent intent = new Intent(AddressActivity.this, HamburgerMenuActivity.class);
				startActivity(intent);
				BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
			}
		});
		// Hides the place area and clears the title and search text, so the bar shows only its
		// icons.
		setTitleBar1Place(View.GONE);
		setTitleBar1Title(0, 0, null);
		setTitleBar1TitleorSearchText(null, 0, Gravity.CENTER);
		setTitleBar1Search(R.drawable.titlebar_search_out_new, 0,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(AddressActivity.this, NewSearchActivity.class);
						startActivity(in);
						BuyerApplication.sendFireBaseTrack("search");
					}
				});
		setTitleBar1Cart(R.drawable.titlebar_cart_new, 0,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null", "clkloc=other");
				Intent in = new Intent(AddressActivity.this, NewCartActivity.class);
				startActivity(in);
				BuyerApplication.sendFireBaseTrack("cart");
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_address;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.menu_address;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return false;
	}

	@Override
	protected int getTitleBarType() {
		// Type 1 matches the setTitleBar1 calls made in ensureUi.
		return 1;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}
}
