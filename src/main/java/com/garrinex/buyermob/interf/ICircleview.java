/*
 * Callback with a single no-argument StopCircleList method.
 */
package com.garrinex.buyermob.interf;

public interface ICircleview {
	public void StopCircleList();

}
