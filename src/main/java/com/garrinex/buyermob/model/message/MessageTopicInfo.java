package com.garrinex.buyermob.model.message;

import com.garrinex.buyermob.model.DataObject;

/**
 * The "topic" object of msg-Msg-getDetailTopic.do: the topic head, its product or order and both parties.
 */
public class MessageTopicInfo extends DataObject {

	private String title;
	private String senderNickname;
	/**
	 * Creation time in milliseconds.
	 */
	private long pdate;
	private boolean canReply;
	private long lastreplytime;
	private String imageUrl;
	private String itemcode;
	private String productName;
	private String orderId;
	private String orderTotalPrice;
	/**
	 * The order number shown for an order topic.
	 */
	private String parm;
	/**
	 * 2 = order topic, 3 = product topic.
	 */
	private int msgtype;
	private String recieverid;
	private String senderid;
	private String currentUserId;
	/**
	 * 1 = marked, 0 = not marked, for each side.
	 */
	private long reciveMarked;
	private long senderMarked;

	public String getTitle() {
		return title;
	}

	public String getSenderNickname() {
		return senderNickname;
	}

	public long getPdate() {
		return pdate;
	}

	public boolean isCanReply() {
		return canReply;
	}

	public long getLastreplytime() {
		return lastreplytime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getItemcode() {
		return itemcode;
	}

	public String getProductName() {
		return productName;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderTotalPrice() {
		return orderTotalPrice;
	}

	public String getParm() {
		return parm;
	}

	public int getMsgtype() {
		return msgtype;
	}

	public String getRecieverid() {
		return recieverid;
	}

	public String getSenderid() {
		return senderid;
	}

	public String getCurrentUserId() {
		return currentUserId;
	}

	public long getReciveMarked() {
		return reciveMarked;
	}

	public long getSenderMarked() {
		return senderMarked;
	}
}
