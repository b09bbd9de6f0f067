/*
 * Maps one stored country id to a row of the ORMLite table t_vat_num, keyed by a
 * database-generated integer.
 */
package com.garrinex.buyermob.orm.type;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="t_vat_num")
public class VatNumCountry {

	/**
	 * The database assigns this key on insert.
	 */
	@DatabaseField(generatedId=true)
	int vn_id;
	
	@DatabaseField(canBeNull=false)
    String vn_country_id;

	public int getVn_id() {
		return vn_id;
	}

	public void setVn_id(int vn_id) {
		this.vn_id = vn_id;
	}

	public String getVn_country_id() {
		return vn_country_id;
	}

	public void setVn_country_id(String vn_country_id) {
		this.vn_country_id = vn_country_id;
	}
}
