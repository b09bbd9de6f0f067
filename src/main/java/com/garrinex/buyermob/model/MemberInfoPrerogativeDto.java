/*
 * Holds three Strings and a canUse flag for one element of MemberInfo.pregatInfoList, with plain
 * accessors and no validation.
 */
package com.garrinex.buyermob.model;

public class MemberInfoPrerogativeDto {
	private String pregatIoc;
	private String pregatInfo;
	private String pregatLevel;
	/**
	 * canUse starts at false, so an entry whose flag was never set reads the same as one
	 * explicitly set to false.
	 */
	private boolean canUse;

	public String getPregatIoc() {
		return pregatIoc;
	}

	public void setPregatIoc(String pregatIoc) {
		this.pregatIoc = pregatIoc;
	}

	public String getPregatInfo() {
		return pregatInfo;
	}

	public void setPregatInfo(String pregatInfo) {
		this.pregatInfo = pregatInfo;
	}

	public String getPregatLevel() {
		return pregatLevel;
	}

	public void setPregatLevel(String pregatLevel) {
		this.pregatLevel = pregatLevel;
	}

	public boolean isCanUse() {
		return canUse;
	}

	public void setCanUse(boolean canUse) {
		this.canUse = canUse;
	}

}
