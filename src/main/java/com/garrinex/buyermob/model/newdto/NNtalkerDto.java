/*
 * Bundles an online flag with a seller id, a buyer id, a script URL and a combined bid_sid_pid
 * string as plain properties, with no checks or derived values.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

import java.io.Serializable;

public class NNtalkerDto extends DataObject implements Serializable {

	/**
	 * The getter is isIsonLine, so bean introspection names this property isonLine; it defaults to
	 * false.
	 */
	private boolean isonLine;
	/**
	 * The underscored field names carry straight into the accessor names, such as
	 * getNtalker_sellerid, so the bean property names keep the underscores.
	 */
	private String ntalker_sellerid;
	private String ntalker_buyerid;
	private String ntalker_js_url;
	private String bid_sid_pid;
	public boolean isIsonLine() {
		return isonLine;
	}
	public void setIsonLine(boolean isonLine) {
		this.isonLine = isonLine;
	}
	public String getNtalker_sellerid() {
		return ntalker_sellerid;
	}
	public void setNtalker_sellerid(String ntalker_sellerid) {
		this.ntalker_sellerid = ntalker_sellerid;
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
	public String getBid_sid_pid() {
		return bid_sid_pid;
	}
	public void setBid_sid_pid(String bid_sid_pid) {
		this.bid_sid_pid = bid_sid_pid;
	}
	
}
