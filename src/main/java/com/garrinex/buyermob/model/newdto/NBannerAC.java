package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

/**
 * A banner of the home page activity blocks; opened like NBannerDto.
 */
public class NBannerAC extends DataObject {

	private String title;
	private String imgUrl;
	private String linkType;
	private String linkUrl;
	private String shareLinkUrl;
	private String linkBusiness;
	private String extension;
	/**
	 * Tracking code sent when the banner is tapped.
	 */
	private String track;

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLinkType() {
		return linkType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getShareLinkUrl() {
		return shareLinkUrl;
	}

	public String getLinkBusiness() {
		return linkBusiness;
	}

	public String getExtension() {
		return extension;
	}

	public String getTrack() {
		return track;
	}
}
