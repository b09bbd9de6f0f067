package com.garrinex.buyermob.orm.type;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 买家信息表: created with the buyer's database. Nothing reads or writes rows yet, so it holds
 * only its key.
 */
@DatabaseTable(tableName = "t_buyer_info")
public class BuyerInfo {

	@DatabaseField(id = true, canBeNull = false)
	String bi_buyer_id; // 买家ID
}
