/*
 * Aggregates the home page payload: banners, extra entries, categories, best-selling products, the
 * deal block, a server time string and a long counter. Each list and the deal reference is null
 * until set, so screens built from it must check every part separately.
 */
package com.garrinex.buyermob.model.index;

import java.util.List;

/**
 * 首页DTO
 */
public class IndexDto {
	private List<BannerDto> banners;
	private List<ExtendDto> extendList;
	private List<CategroyDto> categroies;
	private List<ProductDto> bestSelling;
	private DealDto deals;
	/**
	 * Kept as the raw string. Any comparison with device time is done elsewhere.
	 */
	private String servertime;
	/**
	 * A primitive long, so it is 0 when never set, not null. The unit is not stated here.
	 */
	private long dailyLaveTime;

	public String getServertime() {
		return servertime;
	}

	public void setServertime(String servertime) {
		this.servertime = servertime;
	}

	public List<ProductDto> getBestSelling() {
		return bestSelling;
	}

	public void setBestSelling(List<ProductDto> bestSelling) {
		this.bestSelling = bestSelling;
	}

	public List<CategroyDto> getCategroies() {
		return categroies;
	}

	public void setCategroies(List<CategroyDto> categroies) {
		this.categroies = categroies;
	}

	public DealDto getDeals() {
		return deals;
	}

	public void setDeals(DealDto deals) {
		this.deals = deals;
	}

	public List<BannerDto> getBanners() {
		return banners;
	}

	public void setBanners(List<BannerDto> banners) {
		this.banners = banners;
	}

	public List<ExtendDto> getExtendList() {
		return extendList;
	}

	public void setExtendList(List<ExtendDto> extendList) {
		this.extendList = extendList;
	}

	public long getDailyLaveTime() {
		return dailyLaveTime;
	}

	public void setDailyLaveTime(long dailyLaveTime) {
		this.dailyLaveTime = dailyLaveTime;
	}

}
