package com.garrinex.buyermob.fragment;

import com.garrinex.buyermob.model.DataObject;

public class UnreadDto extends DataObject
{
	/**
	 * 购物车商品总数
	 */
	private int cartsize;
	
	/**
	 * 消息未读数
	 */
	private int msgunread;
	
	/**
	 * 待付款订单
	 */
	private int awaitingpayorder;
	
	/**
	 * 可用优惠券数
	 */
	private int couponavailnum;

	public int getCartsize() {
		return cartsize;
	}

	public void setCartsize(int cartsize) {
		this.cartsize = cartsize;
	}

	public int getMsgunread() {
		return msgunread;
	}

	public void setMsgunread(int msgunread) {
		this.msgunread = msgunread;
	}

	public int getAwaitingpayorder() {
		return awaitingpayorder;
	}

	public void setAwaitingpayorder(int awaitingpayorder) {
		this.awaitingpayorder = awaitingpayorder;
	}

	public int getCouponavailnum() {
		return couponavailnum;
	}

	public void setCouponavailnum(int couponavailnum) {
		this.couponavailnum = couponavailnum;
	}

}
