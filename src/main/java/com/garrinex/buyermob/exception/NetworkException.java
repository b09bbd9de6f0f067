/*
 * Checked subtype of BuyerException whose constructors forward nothing, a message or a wrapped
 * exception unchanged.
 */
package com.garrinex.buyermob.exception;

/**
 * <b>网络异常相关的异常封装</b>
 */
public class NetworkException extends BuyerException {

	public NetworkException() {
		super();
	}

	public NetworkException(String detailMessage) {
		super(detailMessage);
	}

	public NetworkException(Exception e) {
		super(e);
	}
}
