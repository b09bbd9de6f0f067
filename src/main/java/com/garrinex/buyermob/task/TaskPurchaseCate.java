/*
 * Loads the purchase filter options, each holding a category list, a default flag and a time range
 * with its text, and keeps them in info. getPurchaseFilter starts the request, and
 * onExecuteSuccessToString parses the reply and calls onSuccess or onFailed. Those two hooks are
 * empty here, so a subclass overrides them to react. Read getPurchaseFilterInfo only after
 * onSuccess, since info stays null until a reply with state err_0x0000 has been parsed.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.DataObject;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.list.MyCouponListInfo;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取采购筛选条件
 * 
 */
public class TaskPurchaseCate extends BaseTask<Context> {

	private List<PurchaseFilterInfo> info;//分类的列表
	public TaskPurchaseCate(Context context, Loading loading) {
		super(context, loading);
	}

	/**
	 * 获取采购筛选条件
	 */
    public void getPurchaseFilter() throws BuyerException {
		HttpServiceClient.getPurchaseFilter(StringHandler);
	}

	/**
	 * 采购筛选条件返回值
	 * 
	 * @return
	 */
    public List<PurchaseFilterInfo> getPurchaseFilterInfo() {
		return info;
	}

	@Override
	protected void onExecuteFailed(String string) {
		super.onExecuteFailed(string);
		// A transport failure always shows the generic system error text, whatever string the base
		// class passes in.
		onFailed(mContext.getString(R.string.system_error_msg));
	}

	@Override
	protected void onExecuteSuccessToString(String string) {
		super.onExecuteSuccessToString(string);
		try {
			ResultDto<MyCouponListInfo> infoResult = ResultDto.get(ResultDto.class, string);
			if (infoResult == null) {
				onFailed(mContext.getString(R.string.request_empty));
				return;
			} else if (infoResult != null && infoResult.getState().equals(ErrorCode.err_0x0000)) {
					// The data field must be a JSON array; it is turned back into text and read
					// into a List of PurchaseFilterInfo through the generic type held by the
					// TypeToken.
					JSONArray jo_ = new JSONObject(string).getJSONArray("data");
					Type type = new TypeToken<List<PurchaseFilterInfo>>() {} .getType();
					info = PurchaseFilterInfo.getList(type, jo_.toString());
					onSuccess();
					return;
				
			} else {
				onFailed(mContext.getString(R.string.system_error_msg));
				return;
			}
		}  catch (Exception e) {
			onFailed(mContext.getString(R.string.system_error_msg));
		}
	}

	protected void onSuccess() {
	}

	protected void onFailed(String error) {
	}
	/**
	 * A category entry inside a filter, pairing its display id with its display name.
	 */
	public class PurchaseCate{
		String cateDispId;
		String dispName;
		public String getCateDispId() {
			return cateDispId;
		}
		public void setCateDispId(String cateDispId) {
			this.cateDispId = cateDispId;
		}
		public String getDispName() {
			return dispName;
		}
		public void setDispName(String dispName) {
			this.dispName = dispName;
		}
		
	}
	/**
	 * One filter choice: the categories it offers, whether it is preselected, and a time range
	 * value with its display text. It declares no getList of its own, so the static getList called
	 * above comes from DataObject's side of the hierarchy.
	 */
	public class PurchaseFilterInfo extends DataObject{
		List<PurchaseCate> categoryList;
		boolean isDefault;
		String timeQuantum;
		String timeQuantumText;
		public List<PurchaseCate> getCategoryList() {
			return categoryList;
		}
		public void setCategoryList(List<PurchaseCate> categoryList) {
			this.categoryList = categoryList;
		}
		public boolean isDefault() {
			return isDefault;
		}
		public void setDefault(boolean isDefault) {
			this.isDefault = isDefault;
		}
		public String getTimeQuantum() {
			return timeQuantum;
		}
		public void setTimeQuantum(String timeQuantum) {
			this.timeQuantum = timeQuantum;
		}
		public String getTimeQuantumText() {
			return timeQuantumText;
		}
		public void setTimeQuantumText(String timeQuantumText) {
			this.timeQuantumText = timeQuantumText;
		}
		
	}
	
}
