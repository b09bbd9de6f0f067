/*
 * Describes one saved product as a row of the ORMLite table t_favorite_info: its id, link, name,
 * price, unit, time and a favorite flag, with every column declared not null. The fields are
 * package-private and are read and written only through the plain accessors below.
 */
package com.garrinex.buyermob.orm.type;

import com.garrinex.buyermob.model.DataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 收藏信息
 */
@DatabaseTable(tableName="t_favorite_info")
public class FavoriteInfo extends DataObject{

	/**
	 * id=true makes the item id the primary key, so each product has at most one favorite row.
	 */
	@DatabaseField(id=true, canBeNull=false)
    String fi_item_id; // 商品ID
	
	@DatabaseField(canBeNull=false)
	String fi_url; // 商品url
	
	@DatabaseField(canBeNull=false)
	String fi_title; // 商品名称
	
	/**
	 * Price is kept as text, so any database comparison or ordering on it is string-based.
	 */
	@DatabaseField(canBeNull=false)
	String fi_price; // 商品单价
	
	@DatabaseField(canBeNull=false)
	String fi_product_unit;// 商品单位
	
	@DatabaseField(canBeNull=false)
	Date fi_time; // 收集时间
	
	/**
	 * The default of true is set on the column only; a new Java object holds false until
	 * setFi_isfav is called.
	 */
	@DatabaseField(canBeNull=false,defaultValue="true")
	boolean fi_isfav;//是否收藏，也是默认收藏

	public String getFi_item_id() {
		return fi_item_id;
	}

	public void setFi_item_id(String fi_item_id) {
		this.fi_item_id = fi_item_id;
	}

	public String getFi_url() {
		return fi_url;
	}

	public void setFi_url(String fi_url) {
		this.fi_url = fi_url;
	}

	public String getFi_title() {
		return fi_title;
	}

	public void setFi_title(String fi_title) {
		this.fi_title = fi_title;
	}

	public String getFi_price() {
		return fi_price;
	}

	public void setFi_price(String fi_price) {
		this.fi_price = fi_price;
	}

	public String getFi_product_unit() {
		return fi_product_unit;
	}

	public void setFi_product_unit(String fi_product_unit) {
		this.fi_product_unit = fi_product_unit;
	}

	public Date getFi_time() {
		return fi_time;
	}

	public void setFi_time(Date fi_time) {
		this.fi_time = fi_time;
	}

	public boolean isFi_isfav() {
		return fi_isfav;
	}

	public void setFi_isfav(boolean fi_isfav) {
		this.fi_isfav = fi_isfav;
	}
	
	
	
}
