/*
 * Carries a member's level id, current experience value and an array of cumulative experience per
 * level, all set and read through plain accessors with no checks.
 */
package com.garrinex.buyermob.model;

public class MemberInfoUserDto {

	private String expLevelId; // 会员等级id
	private int expValue; // 经验值

	private int[] levelNumList; // 每个等级累积的经验值

	/**
	 * The accessors name this property userLevel while the field is expLevelId, so bean-style
	 * mapping sees userLevel rather than the field name.
	 */
	public String getUserLevel() {
		return expLevelId;
	}

	public void setUserLevel(String userLevel) {
		this.expLevelId = userLevel;
	}

	public int getExpValue() {
		return expValue;
	}

	public void setExpValue(int expValue) {
		this.expValue = expValue;
	}

	public int[] getLevelNumList() {
		return levelNumList;
	}

	/**
	 * Stores the caller's array itself rather than a copy, so later writes to that array show
	 * through getLevelNumList.
	 */
	public void setLevelNumList(int[] levelNumList) {
		this.levelNumList = levelNumList;
	}

}
