package com.garrinex.buyermob.model.message;

import com.garrinex.buyermob.model.DataObject;

/**
 * One message of a topic ("messageList" of msg-Msg-getDetailTopic.do).
 */
public class MessageDetail extends DataObject {

	/**
	 * Milliseconds; also sent back as l_infotime to ask for newer messages.
	 */
	private long createtime;
	private String lastreplytime;
	private String senderid;
	private String senderNickname;
	/**
	 * Picture URL; empty or null when the message has none.
	 */
	private String attatchment;
	private String content;

	public long getCreatetime() {
		return createtime;
	}

	public String getLastreplytime() {
		return lastreplytime;
	}

	public String getSenderid() {
		return senderid;
	}

	public String getSenderNickname() {
		return senderNickname;
	}

	public String getAttatchment() {
		return attatchment;
	}

	public String getContent() {
		return content;
	}
}
