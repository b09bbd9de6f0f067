/*
 * Plain holder for six chat-related values tied to an order row: five strings and one online flag,
 * each read and written only through its own accessor.
 */
package com.garrinex.buyermob.model.order;

import com.garrinex.buyermob.model.DataObject;

public class NtalkerOrderListDto  extends DataObject {

	/**
	 * Kept as one string; this class does not split or check it.
	 */
	private String bid_sid_pid;
	/**
	 * Read through isonLine(), which has the same name as the field, and written through
	 * setIsonLine. It defaults to false.
	 */
	private boolean isonLine;
	private String ntalker_buyerid;
	private String ntalker_js_url;
	private String ntalker_sellerid;
	private String ntalker_setting_id;
	public String getBid_sid_pid() {
		return bid_sid_pid;
	}
	public void setBid_sid_pid(String bid_sid_pid) {
		this.bid_sid_pid = bid_sid_pid;
	}
	public boolean isonLine() {
		return isonLine;
	}
	public void setIsonLine(boolean isonLine) {
		this.isonLine = isonLine;
	}
	public String getNtalker_buyerid() {
		return ntalker_buyerid;
	}
	public void setNtalker_buyerid(String ntalker_buyerid) {
		this.ntalker_buyerid = ntalker_buyerid;
	}
	public String getNtalker_js_url() {
		return ntalker_js_url;
	}
	public void setNtalker_js_url(String ntalker_js_url) {
		this.ntalker_js_url = ntalker_js_url;
	}
	public String getNtalker_sellerid() {
		return ntalker_sellerid;
	}
	public void setNtalker_sellerid(String ntalker_sellerid) {
		this.ntalker_sellerid = ntalker_sellerid;
	}
	public String getNtalker_setting_id() {
		return ntalker_setting_id;
	}
	public void setNtalker_setting_id(String ntalker_setting_id) {
		this.ntalker_setting_id = ntalker_setting_id;
	}
	
}
