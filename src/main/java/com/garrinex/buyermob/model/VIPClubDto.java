/*
 * Holds the VIP entry's banner list and its category list, both stored and returned by reference.
 */
package com.garrinex.buyermob.model;

import java.util.List;

/**
 * VIP入口实体类
 */
public class VIPClubDto extends DataObject{
	/*轮播图的数据*/
	private List<VIPBannerDto> banners;
	/*分页数据*/
	private List<VIPCategroieDto> categroies;
	public List<VIPBannerDto> getBanners() {
		return banners;
	}
	public void setBanners(List<VIPBannerDto> banners) {
		this.banners = banners;
	}
	/**
	 * The accessors keep the field's spelling, categroies, so that is the property name bean
	 * mapping sees.
	 */
	public List<VIPCategroieDto> getCategroies() {
		return categroies;
	}
	public void setCategroies(List<VIPCategroieDto> categroies) {
		this.categroies = categroies;
	}
	
	
}
