package com.garrinex.buyermob.model.message;

import com.garrinex.buyermob.model.DataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One message topic of the inbox, also cached in the buyer's database (table t_message_topic).
 */
@DatabaseTable(tableName = "t_message_topic")
public class MessageTopic extends DataObject {

	/**
	 * The topic id is the primary key, so saving a topic again keeps one row.
	 */
	@DatabaseField(id = true, canBeNull = false)
	private long tdMessageTopicId;
	@DatabaseField
	private String title;
	@DatabaseField
	private String senderNickname;
	@DatabaseField
	private String receiverNickname;
	@DatabaseField
	private String recieverOrganizationid;
	/**
	 * Milliseconds as text.
	 */
	@DatabaseField
	private String lastreplytime;
	/**
	 * Read and marked flags of each side: 1 = yes, 0 = no.
	 */
	@DatabaseField
	private long recivereaded;
	@DatabaseField
	private long senderreaded;
	@DatabaseField
	private long reciveMarked;
	@DatabaseField
	private long senderMarked;

	public long getTdMessageTopicId() {
		return tdMessageTopicId;
	}

	public String getTitle() {
		return title;
	}

	public String getSenderNickname() {
		return senderNickname;
	}

	public String getReceiverNickname() {
		return receiverNickname;
	}

	public String getRecieverOrganizationid() {
		return recieverOrganizationid;
	}

	public String getLastreplytime() {
		return lastreplytime;
	}

	public long getRecivereaded() {
		return recivereaded;
	}

	public long getSenderreaded() {
		return senderreaded;
	}

	public long getReciveMarked() {
		return reciveMarked;
	}

	public void setReciveMarked(long reciveMarked) {
		this.reciveMarked = reciveMarked;
	}

	public long getSenderMarked() {
		return senderMarked;
	}

	public void setSenderMarked(long senderMarked) {
		this.senderMarked = senderMarked;
	}
}
