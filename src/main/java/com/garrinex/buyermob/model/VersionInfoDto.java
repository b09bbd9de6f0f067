/*
 * Describes the newest app version the server offers. Only downloadUrl has a setter, so the link
 * can be replaced while the other values stay as received.
 */
package com.garrinex.buyermob.model;

/**
 * The latest app version offered by the server (info.content).
 */
public class VersionInfoDto extends DataObject {

	/**
	 * Kept as text, so any numeric comparison must parse it first: text order puts "10" before
	 * "9".
	 */
	private String appVersionCode;
	private String appVersionName;
	private String updateContent;
	private String fileSize;
	private String downloadUrl;

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
