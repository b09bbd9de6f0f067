package com.garrinex.buyermob.model.favorite;

import com.garrinex.buyermob.model.DataObject;

/**
 * Extends DataObject with one favourite flag, which is false until set.
 */
public class Favorite extends DataObject{
	private boolean isFav;

	public boolean isFav() {
		return isFav;
	}

	public void setFav(boolean isFav) {
		this.isFav = isFav;
	}
}
