/*
 * One page of the buyer's coupons, with paging kept in a separate Page object. Either stays null
 * when the answer omits it.
 */
package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.DataObject;
import com.garrinex.buyermob.model.Page;

import java.util.List;

/**
 * One page of the buyer's coupons.
 */
public class MyCouponListInfo extends DataObject {

	private List<MyCouponInfo> resultList;
	private Page page;

	public List<MyCouponInfo> getResultList() {
		return resultList;
	}

	public Page getPage() {
		return page;
	}
}
