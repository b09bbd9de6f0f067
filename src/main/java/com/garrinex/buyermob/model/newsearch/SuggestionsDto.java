package com.garrinex.buyermob.model.newsearch;

import com.garrinex.buyermob.model.DataObject;

/**
 * A search suggestion, or a recent search shown like one.
 */
public class SuggestionsDto extends DataObject {

	/**
	 * As sent, may hold <strong> marks around the typed part.
	 */
	private String key;
	/**
	 * key without the marks.
	 */
	private String key_local;
	private String cid;
	private String cateName;
	/**
	 * True for an entry taken from the recent searches.
	 */
	private boolean recent;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey_local() {
		return key_local;
	}

	public void setKey_local(String key_local) {
		this.key_local = key_local;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public boolean isRecent() {
		return recent;
	}

	public void setRecent(boolean recent) {
		this.recent = recent;
	}
}
