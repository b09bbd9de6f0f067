/*
 * Holds module settings as plain strings: a status and label, a popup's switch, picture, jump link
 * and jump type, a coupon aggregation page link, and switches for one-step ordering, feedback and
 * suggestions. Nothing here parses or validates these values, so what counts as on or off is
 * decided by whoever fills and reads the object. The object only stores what it is given and has
 * no behaviour beyond accessors.
 */
package com.garrinex.buyermob.model;

/**
 * 系统模块实体类
 */
public class ModuleSetDto extends DataObject  {
	/**
	 * Status and label are independent strings, and neither is checked against the popup or switch
	 * fields.
	 */
	private String modulestatus;// 模块状态
	private String modulelabel;// 模块标记
	/**
	 * The four pop_ fields describe a single popup and are stored separately, so a caller can set
	 * the switch without a picture or URL.
	 */
	private String pop_switch;// 弹窗开关
	private String pop_picture;// 弹窗图片
	private String pop_url;// 推送跳转链接
	private String pop_type;// 跳转类型
	/**
	 * The only array field; its setter keeps the caller's array reference, so later edits to that
	 * array are visible through the getter.
	 */
	private String[] email_suffix;
	/**
	 * The URL and its link type travel as a pair, but no code here keeps them consistent when only
	 * one is set.
	 */
	private String couponAggregationPageUrl;
	private String couponAggregationPageLinkType;
	private String oneStepBuy_switch; //一键下单开关
	private String feedBack_switch; //反馈跳转开关
	private String suggest_switch;  //建议帮助


	public String getModulestatus() {
		return modulestatus;
	}

	public void setModulestatus(String modulestatus) {
		this.modulestatus = modulestatus;
	}

	public String getModulelabel() {
		return modulelabel;
	}

	public void setModulelabel(String modulelabel) {
		this.modulelabel = modulelabel;
	}

	public String getPop_switch() {
		return pop_switch;
	}

	public void setPop_switch(String pop_switch) {
		this.pop_switch = pop_switch;
	}

	public String getPop_picture() {
		return pop_picture;
	}

	public void setPop_picture(String pop_picture) {
		this.pop_picture = pop_picture;
	}

	public String getPop_url() {
		return pop_url;
	}

	public void setPop_url(String pop_url) {
		this.pop_url = pop_url;
	}

	public String getPop_type() {
		return pop_type;
	}

	public void setPop_type(String pop_type) {
		this.pop_type = pop_type;
	}

	public String[] getEmail_suffix() {
		return email_suffix;
	}

	public void setEmail_suffix(String[] email_suffix) {
		this.email_suffix = email_suffix;
	}

	public String getCouponAggregationPageUrl() {
		return couponAggregationPageUrl;
	}

	public void setCouponAggregationPageUrl(String couponAggregationPageUrl) {
		this.couponAggregationPageUrl = couponAggregationPageUrl;
	}

	public String getCouponAggregationPageLinkType() {
		return couponAggregationPageLinkType;
	}

	public void setCouponAggregationPageLinkType(String couponAggregationPageLinkType) {
		this.couponAggregationPageLinkType = couponAggregationPageLinkType;
	}

	public String getOneStepBuy_switch() {
		return oneStepBuy_switch;
	}

	public void setOneStepBuy_switch(String oneStepBuy_switch) {
		this.oneStepBuy_switch = oneStepBuy_switch;
	}

	public String getFeedBack_switch() {
		return feedBack_switch;
	}

	public void setFeedBack_switch(String feedBack_switch) {
		this.feedBack_switch = feedBack_switch;
	}

	public String getSuggest_switch() {
		return suggest_switch;
	}

	public void setSuggest_switch(String suggest_switch) {
		this.suggest_switch = suggest_switch;
	}
}
