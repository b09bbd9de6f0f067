/*
 * Sends one shared parameter map to four order-coupon endpoints through defaultPost2 and parses a
 * successful ResultDto response. States err_0x0000 and err_0x0002 both count as success. In that
 * case data.couponList fills dh_coupons, data.sellerCouponList fills store_coupons and
 * data.orderTotal fills total before onSuccess runs. A wrapper that fails to parse or is null goes
 * to onFailed with request_empty; other states go to onFailed with the server message and state,
 * and the list getters drop repeated coupon codes.
 */
package com.garrinex.buyermob.task;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.NCouponDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.utils.ResourceUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskCoupon extends BaseTask<Context> {

	private ResultDto resultDto;
	/**
	 * Starts empty so the getters have a list before any response; a success replaces it with the
	 * result of NCouponDto.getList.
	 */
	private List<NCouponDto> store_coupons = new ArrayList<NCouponDto>();
	private List<NCouponDto> dh_coupons = new ArrayList<NCouponDto>();
	private long total;
	private Map<String, String> map;

	public TaskCoupon(Context context, Loading loading, Map<String, String> map) {
		super(context, loading);
		this.map = map;
	}

	public void onAddCoupon() throws BuyerException {
		String url = "order-Order2-useCoupon.do";
		HttpServiceClient.defaultPost2(url,map,StringHandler);
	}

	public void onCouponList() throws BuyerException {
		String url = "order-Order2-getOrderAvailableCouponList.do";
		HttpServiceClient.defaultPost2(url, map, StringHandler);
	}
	
	public void onBindCoupon() throws BuyerException{
		String url = "order-Order2-bindCoupon.do";
		HttpServiceClient.defaultPost2(url, map, StringHandler);
	}
	
	public void unBindCoupon() throws BuyerException {
		String url = "order-Order-unbindCoupon.do";
		HttpServiceClient.defaultPost2(url, map, StringHandler);
	}

	@Override
	protected void onExecuteFailed(String exCode) {
		super.onExecuteFailed(exCode);
		onFailed(exCode, null);
	}

	@Override
	protected void onExecuteSuccessToString(String s) {
		super.onExecuteSuccessToString(s);

		try {
			// A failure here reports request_empty and returns before any state check.
			resultDto = ResultDto.get(ResultDto.class, s);
		} catch (Exception e1) {
			onFailed(ResourceUtil.getString(R.string.request_empty), null);
			e1.printStackTrace();
			return;
		}

		if (resultDto == null) {
			onFailed(ResourceUtil.getString(R.string.request_empty), null);
		} else if (TextUtils.equals(resultDto.getState(), ErrorCode.err_0x0000)
				|| TextUtils.equals(resultDto.getState(), ErrorCode.err_0x0002)) {
			try {
				JSONObject jo = new JSONObject(s);
				jo = jo.getJSONObject("data");
				// Fields are filled in order, so a JSONException part-way leaves the earlier ones
				// updated and the later ones at their previous values.
				JSONArray dhcoupons = jo.getJSONArray("couponList");
				JSONArray storecoupons = jo.getJSONArray("sellerCouponList");
				dh_coupons = NCouponDto.getList(
						new TypeToken<List<NCouponDto>>() {
						}.getType(), dhcoupons.toString());
				store_coupons = NCouponDto.getList(
						new TypeToken<List<NCouponDto>>() {
						}.getType(), storecoupons.toString());
				// Read last; total stays at its previous value, 0 initially, if orderTotal is
				// absent.
				total = jo.getLong("orderTotal");
				onSuccess();
			} catch (JSONException e) {
				// A missing key still calls onSuccess, so callers cannot tell a partial parse from
				// a full one.
				onSuccess();
				e.printStackTrace();
			}
		} else {
			// The state is passed as the code argument.
			onFailed(resultDto.getMessage(), resultDto.getState());
		}

	}
	
	public List<NCouponDto> getStoreCouponlist() {
		List<NCouponDto> list = store_coupons;
		// An empty list is returned as the field itself; otherwise a new list keeps the first
		// coupon for each code, so codes A, B, A give A, B.
		if (!(list.isEmpty())) {
			list = new ArrayList<NCouponDto>();
			Set<String> codes = new HashSet<String>();
			for (int i = 0; i < store_coupons.size(); i++) {
				if (codes.add(store_coupons.get(i).getCouponcode())) {
					list.add(store_coupons.get(i));
				}
			}
			
		}
		return list;
	}
	
	/**
	 * Same filtering as getStoreCouponlist, applied to dh_coupons.
	 */
	public List<NCouponDto> getDHCouponlist(){
		List<NCouponDto> list = dh_coupons;
		if (!(list.isEmpty())) {
			list = new ArrayList<NCouponDto>();
			Set<String> codes = new HashSet<String>();
			for (int i = 0; i < dh_coupons.size(); i++) {
				if (codes.add(dh_coupons.get(i).getCouponcode())) {
					list.add(dh_coupons.get(i));
				}
			}
			
		}
		return list;
	}
	
	
	public long getTotal() {
		return total;
	}

	protected void onSuccess() {

	}

	protected void onFailed(String errorMsg, String code) {

	}
}
