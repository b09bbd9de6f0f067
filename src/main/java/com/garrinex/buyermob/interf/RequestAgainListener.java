/*
 * Callback asking the implementer to repeat a request.
 */
package com.garrinex.buyermob.interf;

public interface RequestAgainListener {
	public void onRequestAgain();
}
