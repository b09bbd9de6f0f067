/*
 * Turns response JSON strings into ResultDto objects. Each public method first calls
 * getBaseResultDto, which copies the top-level state, code, data, message, info and err_msg values
 * into instance fields. The method then builds its result from those fields and decodes data or
 * info into a typed payload. The fields are shared and are overwritten only when a key is present,
 * so reusing one instance lets a value from an earlier response survive into a later one. Parse
 * failures are logged or printed and give a result with no payload instead of an exception.
 */
package com.garrinex.buyermob.parser;

import android.text.TextUtils;

import com.garrinex.buyermob.model.newcart.NewCart;
import com.garrinex.buyermob.model.newcart.NewCartItem;
import com.garrinex.buyermob.model.newcart.Save4Later;
import com.garrinex.buyermob.model.newcart.Supplier;
import com.garrinex.buyermob.model.newdto.NShippingInfoDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.model.order.NewOrder;
import com.garrinex.buyermob.utils.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonParser {

	private static final String tag = CommonParser.class.getSimpleName();

	/**
	 * Filled by getBaseResultDto and read by every public method; never cleared between calls.
	 */
	private String state;

	private String code;

	private String data;

	private String message;

	private String info;

	private String err_msg;

	// 提取基本的属性信息
	private void getBaseResultDto(String jsonString) {
		// Any failure, such as null input or text that is not a JSON object, is only logged and
		// leaves the fields as they were.
		try {
			JSONObject jobj = new JSONObject(jsonString);
			if (jobj.has("state")) {
				state = jobj.getString("state");
			}
			if (jobj.has("code")) {
				code = jobj.getString("code");
			}
			if (jobj.has("data")) {
				// getString turns a nested object or array into its JSON text, which the typed
				// methods then parse again.
				data = jobj.getString("data");
			}
			if (jobj.has("message")) {
				message = jobj.getString("message");
			}
			if (jobj.has("info")) {
				info = jobj.getString("info");
			}
			if (jobj.has("err_msg")) {
				err_msg = jobj.getString("err_msg");
			}
		} catch (Exception e) {
			LogUtil.error(tag, e.toString());
		}
	}

	public ResultDto<String> getCommonResultDto(String jsonString) {
		getBaseResultDto(jsonString);

		ResultDto<String> rstDto = new ResultDto<String>();

		rstDto.setState(this.state);
		rstDto.setCode(this.code);
		if (!TextUtils.isEmpty(this.message)) {
			rstDto.setMessage(this.message);
		}
		// Checked after message, so a non-empty err_msg wins: message "ok" with err_msg "bad"
		// gives "bad".
		if (!TextUtils.isEmpty(this.err_msg)) {
			rstDto.setMessage(this.err_msg);
		}
		return rstDto;
	}

	/**
	 * 将json解析成supplier
	 */
	public ResultDto<Supplier> getSupplierDto(String jsonString) {
		getBaseResultDto(jsonString);
		ResultDto<Supplier> result = new ResultDto<Supplier>();

		result.setState(this.state);
		// Only message is copied here; err_msg is not consulted.
		result.setMessage(this.message);
		result.setCode(this.code);
		if (data != null) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				// data must be an object holding a cartItem key; if the key is absent, the
				// JSONException is caught and the result keeps no payload.
				String json = jsonObject.getString("cartItem");
				Supplier supplier = Supplier.get(Supplier.class, json);
				result.setData(supplier);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 将json解析成NewCart
	 */
	public ResultDto<NewCart> getNewCart(String jsonString) {
		getBaseResultDto(jsonString);
		ResultDto<NewCart> result = new ResultDto<NewCart>();

		result.setState(this.state);
		result.setMessage(this.message);
		result.setCode(this.code);
		if (data != null) {
			// Here the whole data text is handed on, with no cartItem unwrapping.
			NewCart newCart = NewCart.get(NewCart.class, data);
			result.setData(newCart);
		}
		return result;
	}

	/**
	 * 将json解析成Save4Later
	 */
	public ResultDto<Save4Later> getSave4LaterList(String jsonString) {
		getBaseResultDto(jsonString);
		ResultDto<Save4Later> result = new ResultDto<Save4Later>();

		result.setState(this.state);
		result.setMessage(this.message);
		result.setCode(this.code);
		if (data != null) {
			Save4Later newCart = Save4Later.get(Save4Later.class, data);
			result.setData(newCart);
		}
		return result;
	}

	/**
	 * 将json解析成 NewCartItem
	 */
	public ResultDto<NewCartItem> getUpdateCartItem(String jsonString) {
		getBaseResultDto(jsonString);
		ResultDto<NewCartItem> result = new ResultDto<NewCartItem>();

		result.setState(this.state);
		result.setMessage(this.message);
		result.setCode(this.code);
		if (data != null) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				String json = jsonObject.getString("cartItem");
				NewCartItem cartItem = NewCartItem.get(NewCartItem.class, json);
				result.setData(cartItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 将json解析成 String
	 */
	public ResultDto<String> getAddOrUpdateAddressResult(String jsonString) {
		getBaseResultDto(jsonString);
		ResultDto<String> result = new ResultDto<String>();

		result.setState(this.state);
		result.setMessage(this.message);
		result.setCode(this.code);
		if (data != null) {
			try {
				JSONArray jsonArray = new JSONArray(data);
				// Only the first array element is read; an empty array throws a JSONException,
				// which is caught below and leaves no payload.
				JSONObject jsonObject = (JSONObject) jsonArray.get(0);
				String shippingInfoId = jsonObject.getString("shippingInfoId");
				result.setData(shippingInfoId);
			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
		return result;
	}

	/**
	 * 将json解析成 addressList
	 */
	public ResultDto<List<NShippingInfoDto>> getAllAddress(String jsonString) {
		getBaseResultDto(jsonString);
		ResultDto<List<NShippingInfoDto>> result = new ResultDto<List<NShippingInfoDto>>();

		result.setState(this.state);
		result.setMessage(this.message);
		result.setCode(this.code);
		if (data != null) {
			try {
				// The anonymous subclass keeps the generic type List<NShippingInfoDto>, which
				// erasure would otherwise lose.
				Type type = new TypeToken<List<NShippingInfoDto>>() {
				}.getType();
				List<NShippingInfoDto> list = NShippingInfoDto.getList(type,
						data);
				result.setData(list);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		return result;
	}

	/**
	 * 将json解析成 addCoupon
	 */
	public ResultDto<Boolean> getAddCouponResult(String jsonString) {
		getBaseResultDto(jsonString);
		ResultDto<Boolean> result = new ResultDto<Boolean>();

		result.setState(this.state);
		result.setMessage(this.message);
		result.setCode(this.code);
		if (data != null) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				// org.json accepts a boolean or the strings true and false here; anything else
				// throws and leaves the payload unset.
				Boolean isBind = jsonObject.getBoolean("isBind");
				result.setData(isBind);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 将json解析成 order
	 */
	public ResultDto<NewOrder> getOrderResult(String jsonString) {
		getBaseResultDto(jsonString);
		ResultDto<NewOrder> result = new ResultDto<NewOrder>();

		result.setState(this.state);
		result.setMessage(this.message);
		result.setCode(this.code);
		// The order is decoded from info, not from data.
		if (info != null) {
			try {
				NewOrder order = NewOrder.get(NewOrder.class, info);
				result.setData(order);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

		return result;
	}
}
