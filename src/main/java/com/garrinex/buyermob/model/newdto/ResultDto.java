package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

/**
 * Envelope of an API answer: {"state":"0x0000","code":...,"message":"...","data":...}.
 * When built by Gson from ResultDto.class, data keeps Gson's untyped form (map, list, text);
 * callers that need it typed re-parse the raw answer or use parser/CommonParser, which sets it.
 */
public class ResultDto<T> extends DataObject {

	private String state;
	private String code;
	private String message;
	private T data;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
