package com.garrinex.buyermob.model;

/**
 * Texts and ids for sharing a page or an invitation.
 */
public class InviteInfoDto extends DataObject {

	private String shortid;
	private String inviteurl;
	private String messageTitle;
	private String messageContent;

	public String getShortid() {
		return shortid;
	}

	public String getInviteurl() {
		return inviteurl;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}
}
