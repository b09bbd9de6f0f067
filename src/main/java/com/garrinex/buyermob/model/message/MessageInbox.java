package com.garrinex.buyermob.model.message;

import com.garrinex.buyermob.model.DataObject;

import java.util.List;

/**
 * The "messageinbox" object of the old message list answer: the topics and their count.
 */
public class MessageInbox extends DataObject {

	private long inboxCount;
	private List<MessageTopic> messagetopic;

	public long getInboxCount() {
		return inboxCount;
	}

	public List<MessageTopic> getMessagetopic() {
		return messagetopic;
	}
}
