/*
 * Gives DataObject a count and a list of FavoriteItem entries.
 */
package com.garrinex.buyermob.model.favorite;

import com.garrinex.buyermob.model.DataObject;

import java.util.List;

public class FavoriteList extends DataObject {

	/**
	 * Set on its own, separately from the list. Nothing here keeps it equal to wishlist.size().
	 */
	private int count;
	/**
	 * Null until set, so callers must check before iterating.
	 */
	private List<FavoriteItem> wishlist;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<FavoriteItem> getWishlist() {
		return wishlist;
	}

	public void setWishlist(List<FavoriteItem> wishlist) {
		this.wishlist = wishlist;
	}
}
