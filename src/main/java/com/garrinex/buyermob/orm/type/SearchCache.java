/*
 * Keeps past searches as rows of the ORMLite table t_search_cache: the query text, how often it
 * was run, its type, when it was run, and an optional category name and id.
 */
package com.garrinex.buyermob.orm.type;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 搜索缓存
 */
@DatabaseTable(tableName = "t_search_cache")
public class SearchCache {

	/**
	 * generatedId lets the database assign this key on insert; a new object still holds 0 until
	 * then.
	 */
	@DatabaseField(generatedId = true)
	int sc_id;

	@DatabaseField(canBeNull = false)
	String sc_content; // 搜索内容

	/**
	 * The column default is 1; a Java object built in code starts at 0 unless it is set.
	 */
	@DatabaseField(defaultValue = "1")
	int sc_count; // 搜索次数

	@DatabaseField(canBeNull = false)
	int sc_type; // 搜索类型

	@DatabaseField(canBeNull = false)
	Date sc_time; // 搜索时间
	
	/**
	 * These two are the only columns here that may be null.
	 */
	@DatabaseField(canBeNull = true)
	String sc_cateName; // 搜索分类名称

	@DatabaseField(canBeNull = true)
	String sc_cid; // 搜索分类id
	
	public int getSc_id() {
		return sc_id;
	}

	public void setSc_id(int sc_id) {
		this.sc_id = sc_id;
	}

	public String getSc_content() {
		return sc_content;
	}

	public void setSc_content(String sc_content) {
		this.sc_content = sc_content;
	}

	public int getSc_count() {
		return sc_count;
	}

	public void setSc_count(int sc_count) {
		this.sc_count = sc_count;
	}

	public int getSc_type() {
		return sc_type;
	}

	public void setSc_type(int sc_type) {
		this.sc_type = sc_type;
	}

	public Date getSc_time() {
		return sc_time;
	}

	public void setSc_time(Date sc_time) {
		this.sc_time = sc_time;
	}

	public String getSc_cateName() {
		return sc_cateName;
	}

	public void setSc_cateName(String sc_cateName) {
		this.sc_cateName = sc_cateName;
	}

	public String getSc_cid() {
		return sc_cid;
	}

	public void setSc_cid(String sc_cid) {
		this.sc_cid = sc_cid;
	}
}
