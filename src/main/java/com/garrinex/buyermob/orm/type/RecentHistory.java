/*
 * Maps a viewed product to a row of the ORMLite table t_recent_history. It has the same id, link,
 * name, price, unit and time columns as the favorite record, but no flag, and it does not extend
 * DataObject; all columns are declared not null.
 */
package com.garrinex.buyermob.orm.type;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 被浏览过的商品信息
 */
@DatabaseTable(tableName = "t_recent_history")
public class RecentHistory {

	/**
	 * The item id is the primary key, so each product id identifies at most one history row.
	 */
	@DatabaseField(id = true, canBeNull = false)
	String rh_item_id; // 商品ID

	@DatabaseField(canBeNull = false)
	String rh_url; // 商品url

	@DatabaseField(canBeNull = false)
	String rh_title; // 商品名称

	/**
	 * Price is kept as text, so any database comparison or ordering on it is string-based.
	 */
	@DatabaseField(canBeNull = false)
	String rh_price; // 商品单价

	@DatabaseField(canBeNull = false)
	String rh_product_unit;// 商品单位

	@DatabaseField(canBeNull = false)
	Date rh_time; // 收集时间

	public String getRh_item_id() {
		return rh_item_id;
	}

	public void setRh_item_id(String rh_item_id) {
		this.rh_item_id = rh_item_id;
	}

	public String getRh_url() {
		return rh_url;
	}

	public void setRh_url(String rh_url) {
		this.rh_url = rh_url;
	}

	public String getRh_title() {
		return rh_title;
	}

	public void setRh_title(String rh_title) {
		this.rh_title = rh_title;
	}

	public String getRh_price() {
		return rh_price;
	}

	public void setRh_price(String rh_price) {
		this.rh_price = rh_price;
	}

	public String getRh_product_unit() {
		return rh_product_unit;
	}

	public void setRh_product_unit(String rh_product_unit) {
		this.rh_product_unit = rh_product_unit;
	}

	public Date getRh_time() {
		return rh_time;
	}

	public void setRh_time(Date rh_time) {
		this.rh_time = rh_time;
	}

}
