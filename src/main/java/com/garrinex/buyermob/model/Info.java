package com.garrinex.buyermob.model;

/**
 * Envelope of an answer of the older API: {"code":"0x0000","err_msg":"...","info":{...}}.
 * Some answers carry state and message instead of code and err_msg. When built from the raw
 * Info.class, info keeps Gson's untyped form (map, list, text); subclasses that fix T get it
 * typed, and most callers re-read "info" from the raw answer themselves.
 */
public class Info<T> extends DataObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String err_msg;
	private String state;
	private String message;
	private String result;
	private T info;

	public String getCode() {
		return code;
	}

	public String getErr_msg() {
		return err_msg;
	}

	public String getState() {
		return state;
	}

	public String getMessage() {
		return message;
	}

	public String getResult() {
		return result;
	}

	public T getInfo() {
		return info;
	}
}
