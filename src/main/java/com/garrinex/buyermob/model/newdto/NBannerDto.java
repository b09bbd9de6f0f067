package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

/**
 * A slide of the home page banner.
 */
public class NBannerDto extends DataObject {

	private String imgUrl;
	/**
	 * lp, web-in, web-out, app-list, ... : how linkUrl is opened.
	 */
	private String linkType;
	private String linkUrl;
	private String shareLinkUrl;
	private String linkBusiness;
	private String extension;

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
}
