/*
 * Callback passing a OneStepBuyDto and a node Uri to the next step.
 */
package com.garrinex.buyermob.interf;

import android.net.Uri;

import com.garrinex.buyermob.model.OneStepBuyDto;

public interface OnOSBNextListener {
	public void onOSBNext(OneStepBuyDto osb_dto, Uri node_uri);
}
