/*
 * Callback with a single method that receives the count as a String rather than a number.
 */
package com.garrinex.libs.listener;

public interface UnReadCountListener {
	
	public void updateCartNum(String number);

}
