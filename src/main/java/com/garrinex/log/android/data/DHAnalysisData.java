/*
 * A plain data holder for one upload: the client and device details that go with the upload, plus
 * the list of events it carries. Every text field starts as an empty string and has a getter and a
 * setter with no checks. The event list starts null and is filled only through setEvent.
 */
package com.garrinex.log.android.data;

import com.garrinex.log.android.event.DHEvent;

import java.util.ArrayList;

/**
 * The client information sent with every upload, and the events of that upload.
 */
public class DHAnalysisData {

	/**
	 * The text fields all start as "", so a getter returns null only if a caller passed null to
	 * its setter.
	 */
	private String appid = "";
	private String appver = "";
	private String channel = "";
	private String sdkver = "";
	private String userId = "";
	private String guid = "";
	private String imei = "";
	private String module = "";
	private String sr = "";
	private String density = "";
	private String mac = "";
	private String udid = "";
	private String advertid = "";
	private String vendorid = "";
	private String ismobile = "";
	private String isp = "";
	private String ip = "";
	private String netType = "";
	private String netStatus = "";
	private String sim = "";
	private String tel = "";
	private String longitude = "";
	private String latitude = "";
	private String locatprov = "";
	private String platform = "";
	private String os = "";
	private String iscrack = "";
	private String ln = "";
	private String timezone = "";

	/**
	 * Null until setEvent is called; unlike the text fields it has no default value.
	 */
	private ArrayList<DHEvent> events;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppver() {
		return appver;
	}

	public void setAppver(String appver) {
		this.appver = appver;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getSdkver() {
		return sdkver;
	}

	public void setSdkver(String sdkver) {
		this.sdkver = sdkver;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getSr() {
		return sr;
	}

	public void setSr(String sr) {
		this.sr = sr;
	}

	public String getDensity() {
		return density;
	}

	public void setDensity(String density) {
		this.density = density;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getAdvertid() {
		return advertid;
	}

	public void setAdvertid(String advertid) {
		this.advertid = advertid;
	}

	public String getVendorid() {
		return vendorid;
	}

	public void setVendorid(String vendorid) {
		this.vendorid = vendorid;
	}

	public String getIsmobile() {
		return ismobile;
	}

	public void setIsmobile(String ismobile) {
		this.ismobile = ismobile;
	}

	public String getIsp() {
		return isp;
	}

	public void setIsp(String isp) {
		this.isp = isp;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public String getNetStatus() {
		return netStatus;
	}

	public void setNetStatus(String netStatus) {
		this.netStatus = netStatus;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLocatprov() {
		return locatprov;
	}

	public void setLocatprov(String locatprov) {
		this.locatprov = locatprov;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getIscrack() {
		return iscrack;
	}

	public void setIscrack(String iscrack) {
		this.iscrack = iscrack;
	}

	public String getLn() {
		return ln;
	}

	public void setLn(String ln) {
		this.ln = ln;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	/**
	 * Returns the stored list itself, so a caller that adds to or clears it changes this object's
	 * events as well.
	 */
	public ArrayList<DHEvent> getEvents() {
		return events;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list show up in getEvents.
	 */
	public void setEvent(ArrayList<DHEvent> events) {
		this.events = events;
	}
}
