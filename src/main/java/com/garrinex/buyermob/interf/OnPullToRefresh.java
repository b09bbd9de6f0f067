/*
 * Callbacks for pulls at the top and bottom of a list, each given an untyped object.
 */
package com.garrinex.buyermob.interf;

public interface OnPullToRefresh {

	void onRefreshTop(Object object);

	void onRefreshBottom(Object object);

}
