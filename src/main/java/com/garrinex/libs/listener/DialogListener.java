/*
 * Callbacks for showDialog: left for the positive button or cancel, right for the negative button.
 */
package com.garrinex.libs.listener;

public interface DialogListener {
	void leftBtnClick();

	void RightBtnClick();
}
