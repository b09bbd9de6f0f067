/*
 * Bundles the pieces of one VIP club paging widget: a VIPClubViewPage, a VIPClubView, the page
 * views and the indicator dot images. The two lists start empty rather than null. Getters hand out
 * the live lists, so a caller that adds to them changes this object directly.
 */
package com.garrinex.buyermob.model;

import android.view.View;
import android.widget.ImageView;

import com.garrinex.buyermob.view.VIPClubView;
import com.garrinex.buyermob.view.VIPClubViewPage;

import java.util.ArrayList;
import java.util.List;

public class VIPClubViewPageDto {
	private VIPClubViewPage iav_page;
	private VIPClubView iav ;
	/**
	 * The list starts empty, but setPageViews can swap in another list or null.
	 */
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * Same as pageViews: the list starts empty and setDots replaces it wholesale.
	 */
	private List<ImageView> dots = new ArrayList<ImageView>();
	public VIPClubViewPage getIav_page() {
		return iav_page;
	}
	public void setIav_page(VIPClubViewPage iav_page) {
		this.iav_page = iav_page;
	}
	public VIPClubView getIav() {
		return iav;
	}
	public void setIav(VIPClubView iav) {
		this.iav = iav;
	}
	public List<View> getPageViews() {
		return pageViews;
	}
	public void setPageViews(List<View> pageViews) {
		this.pageViews = pageViews;
	} 
	public List<ImageView> getDots() {
		return dots;
	}
	public void setDots(List<ImageView> dots) {
		this.dots = dots;
	}
	
}
