package com.garrinex.buyermob.model;

/**
 * One way of getting experience points (MemberInfo.expGetWay).
 */
public class MemberInfoExpDto {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
