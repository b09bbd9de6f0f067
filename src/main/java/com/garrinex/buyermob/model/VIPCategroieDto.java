package com.garrinex.buyermob.model;

import java.util.List;

/**
 * A category of the VIP entry with its products.
 */
public class VIPCategroieDto {

	private String cid;
	private String name;
	private List<VIPProductDto> vipList;
	/**
	 * The view built for this category, kept to be reused; null until built.
	 */
	private Object iav;

	public String getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}

	public List<VIPProductDto> getVipList() {
		return vipList;
	}

	public Object getIav() {
		return iav;
	}

	public void setIav(Object iav) {
		this.iav = iav;
	}
}
