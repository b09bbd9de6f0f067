/*
 * Lists the coupons one seller offers and lets the buyer take any of them. onCreate loads the list
 * through TaskGetSellerCoupons when a seller id is given, and each row's tap calls bindCoupon.
 * Binding needs a login: a logged-out tap stores the coupon and opens LoginActivity2 for a result,
 * and onActivityResult tries the same coupon once more without reopening login. After every bind
 * answer, the whole list is loaded again.
 */
package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.CouponPageAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.ItemActCoupon;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.task.TaskGetSellerCoupons;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺优惠券列表: all coupons of one seller ("supplier_id"), each of which can be taken. "from" is
 * "store" (store page) or "item" (item page).
 */
public class StoreCouponsActivity extends BaseActivity {

	/**
	 * Request code that ties the return from the login screen to the stored coupon.
	 */
	private static final int REQUEST_TO_BINDCOUPON = 1;

	private ListView lv_store_coupons;
	private CouponPageAdapter adapter;
	private String supplierId;
	private String pageFrom;
	/** The coupon tapped while logged out, taken again after the login screen. */
	private ItemActCoupon loginCoupon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dontSlid = true;
		supplierId = getIntent().getStringExtra("supplier_id");
		pageFrom = getIntent().getStringExtra("from");

		lv_store_coupons = (ListView) findViewById(R.id.lv_store_coupons);
		lv_store_coupons.setEmptyView(findViewById(R.id.store_coupons_empty));
		adapter = new CouponPageAdapter(this, null, new CouponPageAdapter.OnCouponClickListener() {
			@Override
			public void onClick(View v, ItemActCoupon coupon) {
				bindCoupon(coupon, 0);
			}
		});
		lv_store_coupons.setAdapter(adapter);
		// Without a seller there is nothing to ask for; the empty view shows.
		if (!TextUtils.isEmpty(supplierId)) {
			loadCoupons();
		}
	}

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
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_store_coupons;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.store_coupons_title;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return true;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}

	private void loadCoupons() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("supplierid", supplierId);
		Loading loading = new Loading();
		loading.setMessage(R.string.show_loading_message);
		new TaskGetSellerCoupons(this, loading, params, new TaskGetSellerCoupons.StoreCouponsListListener() {
			@Override
			public void getStoreCouponList(List<ItemActCoupon> list) {
				// Hands the new list to the adapter and redraws.
				adapter.setDataList(list);
				adapter.notifyDataSetChanged();
			}
		}).getSellerCoupons();
	}

	/**
	 * from is 1 only for the retry after the login screen, which does not open it again.
	 */
	private void bindCoupon(final ItemActCoupon coupon, int from) {
		// Example: a tap while logged out gives from 0, so the coupon is kept and login opens. On
		// return from is 1, and if the buyer is still logged out the method just returns instead
		// of opening login again.
		if (BuyerApplication.getLoginDto() == null) {
			if (from != 1) {
				loginCoupon = coupon;
				startActivityForResult(new Intent(this, LoginActivity2.class), REQUEST_TO_BINDCOUPON);
			}
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("couponCode", coupon.getCouponCode());
		// The source follows "from": "item" reports the item page, and any other value, null
		// included, reports the store page.
		params.put("couponSource", "item".equals(pageFrom) ? "APP_ItemPage" : "APP_StorePage");
		TaskString<String> task = new TaskString<String>(this, null, params) {
			@Override
			protected void onSuccess(String result) {
				super.onSuccess(result);
				try {
					String state = new JSONObject(result).getString("state");
					if (state.equals(ErrorCode.err_0x0000)) {
						// Marks the row as taken at once, before the reload below arrives.
						coupon.setIfBuyerBind(true);
						adapter.notifyDataSetChanged();
					} else if (state.equals(ErrorCode.err_0x0511)) {
						SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.bind_coupon_out_of_coupon));
					} else if (state.equals(ErrorCode.err_0x0505)) {
						SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.bind_coupon_received));
					} else {
						SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.bind_coupon_some_wrong));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after every answer, so the list shows the server's state after success,
				// refusal or a body that is not JSON.
				loadCoupons();
			}
		};
		try {
			task.doPostWork2("coupon-Coupon-bindCouponToBuyer.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any result code, a cancelled login included; bindCoupon checks the login
		// itself.
		if (requestCode == REQUEST_TO_BINDCOUPON && loginCoupon != null) {
			bindCoupon(loginCoupon, 1);
		}
	}
}
