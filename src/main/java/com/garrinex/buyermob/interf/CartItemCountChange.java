/*
 * Callback receiving a changed cart item count as a Long.
 */
package com.garrinex.buyermob.interf;

public interface CartItemCountChange {
	public void itemCountChange(Long value);
}
