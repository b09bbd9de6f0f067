/*
 * Callback receiving a next value and an is_same flag.
 */
package com.garrinex.buyermob.interf;

public interface OnNextListener {
	public void getNext(int next, boolean is_same);
}
