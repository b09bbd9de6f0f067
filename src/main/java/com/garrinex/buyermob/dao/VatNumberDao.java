/*
 * Tracks which countries need a VAT number field. getListSave2DB posts to the VAT-country endpoint
 * through TaskVatNumberCountry. getVatNums reads the country ids stored as VatNumCountry rows.
 * isShowVatNum checks a country against a static list that is loaded from the database on its
 * first call.
 */
package com.garrinex.buyermob.dao;

import android.content.Context;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.orm.DataBaseProvider;
import com.garrinex.buyermob.orm.type.VatNumCountry;
import com.garrinex.buyermob.task.TaskVatNumberCountry;
import com.garrinex.libs.log.MyLoger;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * vat号码
 */
public class VatNumberDao {

	private static final String tag = "VatNumberDao";
	// 具有vat号码输入框功能的国别列表
	private static List<String> vatNums;

    public static void getListSave2DB(Context context) {

        Map<String, String> params = new HashMap<String, String>();
        // Sends an empty parameter map; any exception while starting the request is printed.
        TaskVatNumberCountry task = new TaskVatNumberCountry(context, null, params) {
        };
        try {
        	task.doPostWork2("user-Shipping-getVatNumberCountry.do");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取需展示vat号码输入栏的国别code集合
     */
    public static List<String> getVatNums(){
    	// This local list shadows the static field, so each call builds and returns a fresh list
    	// without touching the cache; a read failure yields an empty list.
    	List<String> vatNums = new ArrayList<String>();
    	try{
    		 DataBaseProvider provider = BuyerApplication.getShareData();
             Dao<Object, Integer> dao = provider.getShareDao(VatNumCountry.class);
             List<Object> list = dao.queryForAll();
             if (list != null) {
                 for (Object object : list) {
                     VatNumCountry info = (VatNumCountry) object;
                     vatNums.add(info.getVn_country_id());
                 }
             }
    	}catch (Exception e) {
            MyLoger.e(tag, "error", e);
        }
    	return vatNums;
    }

    /**
     * 判断是否展示vat号码输入栏
     */
    public static boolean isShowVatNum(String country){
    	// The cache is loaded once and never reloaded, so rows saved after the first call are not
    	// seen; if that first read failed, the empty list stays cached and every country returns
    	// false.
    	if(vatNums == null){
    		vatNums = VatNumberDao.getVatNums();
    	}
    	return vatNums.contains(country);
    }

}
