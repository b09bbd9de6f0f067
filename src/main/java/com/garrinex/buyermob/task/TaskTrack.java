/*
 * Sends an app tracking event by forwarding its string values to HttpServiceClient.appTrack, with
 * no response handler passed.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.service.HttpServiceClient;

public class TaskTrack extends BaseTask<Context> {

	public TaskTrack(Context context, Loading msg) {
		super(context, msg);
	}

	public void onTrack(String... val) throws BuyerException {
		HttpServiceClient.appTrack(val);
	}
}
