/*
 * Describes a seller, including ids, level, name, creation date, transaction and feedback figures,
 * location, rank, factory and power-seller flags, and three ntalker ids. Field and accessor names
 * are snake_case, which shapes the bean property names. It implements Serializable directly
 * without extending DataObject and declares no serialVersionUID, so Java computes one from the
 * class layout, and changing fields changes it.
 */
package com.garrinex.buyermob.model;

import java.io.Serializable;

public class SellerDto implements Serializable{

	/**
	 * seller_id and system_seller_id are two separate string ids, and neither is set from the
	 * other.
	 */
	private String seller_id;
	/**
	 * The field keeps its is_ prefix, and the getter is isIs_factory, so the bean property name is
	 * is_factory.
	 */
	private boolean is_factory;
	/**
	 * seller_level and level_id are independent strings, and updating one leaves the other
	 * untouched.
	 */
	private String seller_level;
	//等级ID
	private String level_id;
	private String system_seller_id ;
	private String seller_name;
	/**
	 * The creation date is text, so no date parsing or validation happens here.
	 */
	private String seller_create_date;
	private long seller_transaction_count;
	/**
	 * A boxed Double that stays null until set, unlike the long counts that start at 0, so
	 * unboxing it to a double without a null check throws NullPointerException.
	 */
	private Double seller_feedback_rate;
	/**
	 * The positive, neutral and negative counts are stored separately, and the feedback rate is
	 * not computed from them here.
	 */
	private long seller_feedback_positive;
	private long seller_feedback_neutral;
	private long seller_feedback_negative;
	private String seller_location;
	private String seller_rank;
	private boolean is_power_seller;
	/**
	 * The three ntalker ids are stored together but set separately, so any of them can be missing.
	 */
	private String ntalker_seller_id;
	private String ntalker_setting_id;
	private String ntalker_site_id;



	public String getNtalker_seller_id() {
		return ntalker_seller_id;
	}

	public void setNtalker_seller_id(String ntalker_seller_id) {
		this.ntalker_seller_id = ntalker_seller_id;
	}

	public String getNtalker_setting_id() {
		return ntalker_setting_id;
	}

	public void setNtalker_setting_id(String ntalker_setting_id) {
		this.ntalker_setting_id = ntalker_setting_id;
	}

	public String getNtalker_site_id() {
		return ntalker_site_id;
	}

	public void setNtalker_site_id(String ntalker_site_id) {
		this.ntalker_site_id = ntalker_site_id;
	}

	public String getSeller_id() {
		return seller_id;
	}
	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}
	/**
	 * As with is_factory, the is_ prefix in the field leads to the doubled accessor name.
	 */
	public boolean isIs_factory() {
		return is_factory;
	}
	public void setIs_factory(boolean is_factory) {
		this.is_factory = is_factory;
	}
	public String getSeller_level() {
		return seller_level;
	}
	public void setSeller_level(String seller_level) {
		this.seller_level = seller_level;
	}
	public String getSeller_name() {
		return seller_name;
	}
	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}
	public String getSeller_create_date() {
		return seller_create_date;
	}
	public void setSeller_create_date(String seller_create_date) {
		this.seller_create_date = seller_create_date;
	}
	public long getSeller_transaction_count() {
		return seller_transaction_count;
	}
	public void setSeller_transaction_count(long seller_transaction_count) {
		this.seller_transaction_count = seller_transaction_count;
	}
	/**
	 * May return null, because the field is a wrapper type.
	 */
	public Double getSeller_feedback_rate() {
		return seller_feedback_rate;
	}
	public void setSeller_feedback_rate(Double seller_feedback_rate) {
		this.seller_feedback_rate = seller_feedback_rate;
	}
	public long getSeller_feedback_positive() {
		return seller_feedback_positive;
	}
	public void setSeller_feedback_positive(long seller_feedback_positive) {
		this.seller_feedback_positive = seller_feedback_positive;
	}
	public long getSeller_feedback_neutral() {
		return seller_feedback_neutral;
	}
	public void setSeller_feedback_neutral(long seller_feedback_neutral) {
		this.seller_feedback_neutral = seller_feedback_neutral;
	}
	public long getSeller_feedback_negative() {
		return seller_feedback_negative;
	}
	public void setSeller_feedback_negative(long seller_feedback_negative) {
		this.seller_feedback_negative = seller_feedback_negative;
	}
	public String getSeller_location() {
		return seller_location;
	}
	public void setSeller_location(String seller_location) {
		this.seller_location = seller_location;
	}
	/**
	 * The bean property name is is_power_seller, following the same isIs_ pattern.
	 */
	public boolean isIs_power_seller() {
		return is_power_seller;
	}
	public void setIs_power_seller(boolean is_power_seller) {
		this.is_power_seller = is_power_seller;
	}
	public String getSeller_rank() {
		return seller_rank;
	}

	public void setSeller_rank(String seller_rank) {
		this.seller_rank = seller_rank;
	}

	public String getLevel_id() {
		return level_id;
	}

	public void setLevel_id(String level_id) {
		this.level_id = level_id;
	}

	public String getSystem_seller_id() {
		return system_seller_id;
	}

	public void setSystem_seller_id(String system_seller_id) {
		this.system_seller_id = system_seller_id;
	}
}
