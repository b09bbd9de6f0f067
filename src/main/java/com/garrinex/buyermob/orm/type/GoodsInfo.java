package com.garrinex.buyermob.orm.type;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 商品信息表: created with the shared database. Nothing reads or writes rows yet, so it holds
 * only its key.
 */
@DatabaseTable(tableName = "t_goods_info")
public class GoodsInfo {

	@DatabaseField(id = true, canBeNull = false)
	String gi_item_id; // 商品ID
}
