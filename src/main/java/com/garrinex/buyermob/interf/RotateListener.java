/*
 * Callback invoked with a type string when a rotation ends.
 */
package com.garrinex.buyermob.interf;

public interface RotateListener {
	public void showEndRotate(String type);
}
