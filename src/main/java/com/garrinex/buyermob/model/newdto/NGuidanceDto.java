package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

/**
 * A link kept from the opening screen, for the main screen to open once it is shown.
 */
public class NGuidanceDto extends DataObject {

	private String linkType;
	private String linkUrl;
	private String linkBusiness;
	private String title_;

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkBusiness() {
		return linkBusiness;
	}

	public void setLinkBusiness(String linkBusiness) {
		this.linkBusiness = linkBusiness;
	}

	public String getTitle_() {
		return title_;
	}

	public void setTitle_(String title_) {
		this.title_ = title_;
	}
}
