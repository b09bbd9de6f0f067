/*
 * Checked subtype of BuyerException whose constructors forward nothing, a message or a wrapped
 * exception unchanged.
 */
package com.garrinex.buyermob.exception;

/**
 * ErrorCode相关的错误定义
 */
public class ErrorCodeException extends BuyerException {

	public ErrorCodeException() {
		super();
	}

	public ErrorCodeException(String detailMessage) {
		super(detailMessage);
	}

	public ErrorCodeException(Exception e) {
		super(e);
	}
}
