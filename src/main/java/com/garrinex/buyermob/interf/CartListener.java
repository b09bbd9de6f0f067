/*
 * Callbacks that report cart count changes and additions as an int.
 */
package com.garrinex.buyermob.interf;

public interface CartListener {
	public void cartCountChange(int count);

	public void saveCartChange(int count);

	public void cartCountAdd(int count);

	public void saveCartAdd(int count);
}
