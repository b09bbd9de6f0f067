package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

/**
 * One product review as sent (in prodsJson) when a buyer reviews an order.
 */
public class NAddReviewRequestDto extends DataObject {

	private String orderitemid;
	private String itemcode;
	private String itemid;
	private String content;
	/**
	 * Stars 1 to 5 as text.
	 */
	private String score;
	/**
	 * Picture URLs joined by ";".
	 */
	private String imgUrl;

	public void setOrderitemid(String orderitemid) {
		this.orderitemid = orderitemid;
	}

	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
