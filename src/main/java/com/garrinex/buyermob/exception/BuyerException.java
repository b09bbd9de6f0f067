/*
 * Checked base exception whose three constructors pass nothing, a message or a cause to Exception.
 */
package com.garrinex.buyermob.exception;

/**
 * DH软件中统一的异常定义
 */
public class BuyerException extends Exception {

	public BuyerException() {
		super();
	}

	public BuyerException(String detailMessage) {
		super(detailMessage);
	}

	public BuyerException(Exception e) {
		super(e);
	}
}
