package com.garrinex.buyermob.model.message;

import com.garrinex.buyermob.model.DataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One message of the old message answers, cached in the buyer's database (table t_message_info) and
 * read back per topic, newest first (MessageDao).
 */
@DatabaseTable(tableName = "t_message_info")
public class MessageInfo extends DataObject {

	/**
	 * Row id given by the database.
	 */
	@DatabaseField(generatedId = true)
	private int mi_id;
	@DatabaseField
	private long tdMessageTopicId;
	@DatabaseField
	private long createtime;
}
