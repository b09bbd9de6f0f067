/*
 * Groups one MemberInfoUserDto with a list of MemberInfoPrerogativeDto and a list of
 * MemberInfoExpDto. Each is stored and returned by reference, with no copying and no null
 * handling.
 */
package com.garrinex.buyermob.model;

import java.util.List;

public class MemberInfo extends DataObject {
	
	private MemberInfoUserDto userInfo;
	/**
	 * Both lists start null until they are set.
	 */
	private List<MemberInfoPrerogativeDto> pregatInfoList;
	private List<MemberInfoExpDto> expGetWay;

	public MemberInfoUserDto getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(MemberInfoUserDto userInfo) {
		this.userInfo = userInfo;
	}

	public List<MemberInfoPrerogativeDto> getPregatInfoList() {
		return pregatInfoList;
	}

	public void setPregatInfoList(
			List<MemberInfoPrerogativeDto> pregatInfoList) {
		this.pregatInfoList = pregatInfoList;
	}

	public List<MemberInfoExpDto> getExpGetWay() {
		return expGetWay;
	}

	public void setExpGetWay(List<MemberInfoExpDto> expGetWay) {
		this.expGetWay = expGetWay;
	}

}
