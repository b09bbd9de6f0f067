/*
 * Holds one selectable promotion entry: an int id, a name and a selected flag.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

public class NPromotionDto extends DataObject {

	private int oid;
	private String promoName;
	/**
	 * The explicit false only restates the boolean default: an entry starts unselected until
	 * setSelected(true) is called.
	 */
	private boolean selected=false;

	public int getOid() {
		return oid;
	}
	public void setOid(int oid) {
		this.oid = oid;
	}
	public String getPromoName() {
		return promoName;
	}
	public void setPromoName(String promoName) {
		this.promoName = promoName;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
