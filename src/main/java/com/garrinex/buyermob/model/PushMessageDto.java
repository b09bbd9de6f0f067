/*
 * Carries one push message's fields as read-only text. There are no setters, so only reflection,
 * such as JSON parsing, fills them, and a missing key leaves its field null.
 */
package com.garrinex.buyermob.model;

/**
 * Payload of a push message.
 */
public class PushMessageDto extends DataObject {

	private String messagetype;
	private String murl;
	private String ordernumber;
	private String pushid;
	private String pid;
	private String content;

	public String getMessagetype() {
		return messagetype;
	}

	public String getMurl() {
		return murl;
	}

	public String getOrdernumber() {
		return ordernumber;
	}

	public String getPushid() {
		return pushid;
	}

	public String getPid() {
		return pid;
	}

	public String getContent() {
		return content;
	}
}
