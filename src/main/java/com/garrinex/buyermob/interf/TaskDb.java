/*
 * Callback asking the implementer to save to its database.
 */
package com.garrinex.buyermob.interf;

public interface TaskDb {
	public void dbSave();
}
