/*
 * Holds the result of a spin: a times count, an introduction text, a coupon value, dialog content,
 * a total-times count, and a list of records.
 */
package com.garrinex.buyermob.model;

import java.util.List;

/**
 * 转盘结果实体类
 */
public class SpinResultDto extends DataObject {

	/*享受次数*/
	private int times;
	/*获得优惠券*/
	private String introduce;
	
	/**
	 * couponvalue is a string and is not parsed or checked against introduce.
	 */
	private String couponvalue;
	/*液晶文字提示*/
	private String dialogcontent;
	/*享受的机会*/
	private int totaltimes;
	
	/*显示重要的中奖记录*/
	private List<String> reacords;
	
	/**
	 * times and totaltimes are independent ints that both start at 0, and nothing keeps times at
	 * or below totaltimes.
	 */
	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	/**
	 * The accessor names keep the field's spelling, reacords, so bean-style mapping uses that
	 * name.
	 */
	public List<String> getReacords() {
		return reacords;
	}

	public void setReacords(List<String> reacords) {
		this.reacords = reacords;
	}

	public String getCouponvalue() {
		return couponvalue;
	}

	public void setCouponvalue(String couponvalue) {
		this.couponvalue = couponvalue;
	}

	public String getDialogcontent() {
		return dialogcontent;
	}

	public void setDialogcontent(String dialogcontent) {
		this.dialogcontent = dialogcontent;
	}

	public int getTotaltimes() {
		return totaltimes;
	}

	public void setTotaltimes(int totaltimes) {
		this.totaltimes = totaltimes;
	}
	
	
}
