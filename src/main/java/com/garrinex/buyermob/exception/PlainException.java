/*
 * Checked subtype of BuyerException; its constructors forward nothing, a message or a cause
 * unchanged.
 */
package com.garrinex.buyermob.exception;

/**
 * 普通文字的异常描述
 */
public class PlainException extends BuyerException {

	public PlainException() {
		super();
	}

	public PlainException(String detailMessage) {
		super(detailMessage);
	}

	public PlainException(Exception e) {
		super(e);
	}
}
