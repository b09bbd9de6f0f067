package com.garrinex.buyermob.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A shipping address of an order or order preview; also a table of the buyer's database
 * (t_address), which BuyerDataBaseHelper creates. The code reads none of its members. A table
 * needs at least one column, so the address-book id (the key the address answers use, see
 * HostAddress) is its primary key.
 */
@DatabaseTable(tableName = "t_address")
public class Address extends DataObject {

	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true, canBeNull = false)
	private String ship_address_book_id;
}
