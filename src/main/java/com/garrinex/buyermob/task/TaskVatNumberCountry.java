/*
 * Fetches a list of country-id strings and caches it locally. A request method posts or gets with
 * the stored parameters, and the reply's data object is decoded into a VatnumList. Subclasses
 * receive its content through onSuccess, then dbSave replaces the VatNumCountry table with those
 * ids. Failures reach onFailed as an empty string, a server code or a localized system-error
 * message.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.TaskDb;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.VatnumList;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.orm.DataBaseProvider;
import com.garrinex.buyermob.orm.type.VatNumCountry;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskVatNumberCountry extends BaseTask<Context> implements TaskDb{
	private Map<String, String> mParams;
	private List<String> list;
	private static final String tag = "TaskVatNumberCountry";
	
	
	public TaskVatNumberCountry(Context context, Loading msg,Map<String, String> params) {
		super(context, msg);
		mParams = params;
	}
	
	public void doPostWork(String methodUrl) throws BuyerException{
		HttpServiceClient.defaultPost(methodUrl, mParams, StringHandler);
	}
	
	public void doGetWork(String methodUrl) throws BuyerException{
		HttpServiceClient.defaultGet(methodUrl, mParams, StringHandler);
	}
	public void doPostWork2(String methodUrl){
		HttpServiceClient.defaultPost2(methodUrl, mParams, StringHandler);
	}
	@Override
	protected void onExecuteFailed(String content) {
		super.onExecuteFailed(content);
		onFailed(content);
	}
	@Override
	protected void onExecuteSuccessToString(String content) {
		super.onExecuteSuccessToString(content);
		ResultDto<String> results=null;
		// If parsing throws, the stack trace is printed and results stays null, which the next
		// block reports as onFailed("").
		try {
			results = ResultDto.get(ResultDto.class, content);
		} catch (Exception e1) {
			try {
				e1.printStackTrace();
			} catch (Exception e) {
				MyLoger.e(tag, "error", e);
				onFailed(mContext.getString(R.string.system_error_msg));
				return;
			}
		}
		try {
			
			if (results == null) {
				onFailed("");
			} else if (results != null && results.getState().equals(ErrorCode.err_0x0000)) {// success
				
				// This branch needs state err_0x0000; a null state throws instead and lands in the
				// outer catch.
				Class<VatnumList> rClass;
				JSONArray content_arr;
				JSONObject jo_data;
					
					rClass = VatnumList.class;
					jo_data = new JSONObject(content);
					jo_data = jo_data.getJSONObject("data");
					// content_arr is not read again, but getJSONArray throws when data lacks a
					// content array, which sends the reply to the system-error path.
					content_arr = jo_data.getJSONArray("content");
					list= VatnumList.get(rClass,jo_data.toString()).content;
					
						
					// Subscribers get the list before it is cached; an exception from onSuccess is
					// caught below and also triggers onFailed.
					onSuccess(list);
					if(list!=null && list.size()>0)
						dbSave();
				
				
	           } else {
	        	   
	        	   // Passes the server's code, not its message.
	        	   this.onFailed(results.getCode());
	           }
	      } catch (Exception e) {
	    	  MyLoger.e(tag, "error", e);
	    	  onFailed(mContext.getString(R.string.system_error_msg));
	      } 
		
		
	}
	
	protected void onSuccess(List<String> list){}
	protected void onFailed(String content){}

	/**
	 * Needs list from a successful reply. Every row is deleted before one row is inserted per id,
	 * so a SQLException midway is only printed and leaves the table empty or partly filled.
	 */
	@Override
	public void dbSave() {
		 DataBaseProvider dataProvider = BuyerApplication.getShareData();
		try {
			Dao<VatNumCountry, Integer> dao = (Dao) dataProvider.getShareDao(VatNumCountry.class);
			dao.deleteBuilder().delete();
			VatNumCountry vatNumCountry=null;
			for(String s_list : list){
				vatNumCountry = new VatNumCountry();
				vatNumCountry.setVn_country_id(s_list);
				dao.create(vatNumCountry);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
}
