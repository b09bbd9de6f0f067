package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.DataObject;

import java.util.List;

/**
 * One page of favorite stores plus the total count.
 */
public class FavoritesStoreListInfo extends DataObject {

	private int totalRecord;
	private List<FavoritesStoreInfo> result;

	public int getTotalRecord() {
		return totalRecord;
	}

	public List<FavoritesStoreInfo> getResult() {
		return result;
	}
}
