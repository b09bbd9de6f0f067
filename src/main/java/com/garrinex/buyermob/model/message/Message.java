package com.garrinex.buyermob.model.message;

import com.garrinex.buyermob.model.DataObject;

import java.util.ArrayList;

/**
 * The "message" object of the old message answers (send, reply, detail).
 */
public class Message extends DataObject {

	private ArrayList<MessageInfo> messageInfoarray;

	public ArrayList<MessageInfo> getMessageInfoarray() {
		return messageInfoarray;
	}
}
