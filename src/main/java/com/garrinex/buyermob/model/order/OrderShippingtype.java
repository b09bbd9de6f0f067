/*
 * Describes one shipping option: name, id, validity and option type, several support markers held
 * as strings, an agreed flag, delivery time, description, code, web image and site, and a country
 * count. Fields and accessors are interleaved, and the class is Serializable with a fixed version
 * id.
 */
package com.garrinex.buyermob.model.order;

import java.io.Serializable;

public class OrderShippingtype implements Serializable{

	/**
	 * Fixed serialization version id. Changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -9060238324058389072L;
	private String name;
	private String shippingtypeid;
	/**
	 * The name is kept as spelled, and the getter and setter use the same spelling.
	 */
	private String vaild;
	private String optiontype;
	/**
	 * The support markers are strings, not booleans, so callers compare their text themselves;
	 * this class gives no meaning to any value.
	 */
	private String issupportfree;
	private String issupportstandard;
	private String issupportdhgate;
	private String issupportself;
	
	public String getIssupportfree() {
		return issupportfree;
	}
	public void setIssupportfree(String issupportfree) {
		this.issupportfree = issupportfree;
	}
	public String getIssupportstandard() {
		return issupportstandard;
	}
	public void setIssupportstandard(String issupportstandard) {
		this.issupportstandard = issupportstandard;
	}
	public String getIssupportdhgate() {
		return issupportdhgate;
	}
	public void setIssupportdhgate(String issupportdhgate) {
		this.issupportdhgate = issupportdhgate;
	}
	public String getIssupportself() {
		return issupportself;
	}
	public void setIssupportself(String issupportself) {
		this.issupportself = issupportself;
	}
	public boolean isAgreed() {
		return agreed;
	}
	public void setAgreed(boolean agreed) {
		this.agreed = agreed;
	}
	/**
	 * Declared after its accessors above. Java allows fields anywhere in the class body, so
	 * isAgreed and setAgreed still use it.
	 */
	private boolean agreed;
	private String deliverytime;
	private String description;
	private String scode;
	private String webimage;
	private String website;
	/**
	 * This field is public, so code can read or write it directly as well as through
	 * getCountryCount and setCountryCount. Both paths reach the same field.
	 */
	public int countryCount;
	
	
	public int getCountryCount() {
		return countryCount;
	}
	public void setCountryCount(int countryCount) {
		this.countryCount = countryCount;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getWebimage() {
		return webimage;
	}
	public void setWebimage(String webimage) {
		this.webimage = webimage;
	}
	public String getScode() {
		return scode;
	}
	public void setScode(String scode) {
		this.scode = scode;
	}
	public String getDeliverytime() {
		return deliverytime;
	}
	public void setDeliverytime(String deliverytime) {
		this.deliverytime = deliverytime;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShippingtypeid() {
		return shippingtypeid;
	}
	public void setShippingtypeid(String shippingtypeid) {
		this.shippingtypeid = shippingtypeid;
	}
	public String getVaild() {
		return vaild;
	}
	public void setVaild(String vaild) {
		this.vaild = vaild;
	}
	public String getOptiontype() {
		return optiontype;
	}
	public void setOptiontype(String optiontype) {
		this.optiontype = optiontype;
	}
	
	
	
}
