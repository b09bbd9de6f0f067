/*
 * Wraps a single mobile-only flag. With isMobileOnly and setMobileOnly accessors, bean
 * introspection calls the property mobileOnly, and it defaults to false.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

import java.io.Serializable;

public class NPromotionInfoDto extends DataObject implements Serializable {

	private boolean isMobileOnly;

	public boolean isMobileOnly() {
		return isMobileOnly;
	}

	public void setMobileOnly(boolean isMobileOnly) {
		this.isMobileOnly = isMobileOnly;
	}
	
}
