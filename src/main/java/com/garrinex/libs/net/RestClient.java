/*
 * Static wrapper around one shared AsyncHttpClient, set up once in a static initializer with a
 * 60000 ms timeout and at most 15 connections. Each method forwards to the matching client call
 * with the given handler, and get and post log the URL and parameters first.
 */
package com.garrinex.libs.net;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class RestClient {

	public static final String TAG = "HttpClient";
	
	static final int TIMEOUT_SHORT = 60000;
	static final int MAX_CONNECT = 15;
	
	/**
	 * This client is public and shared, so a settings change made anywhere affects every request
	 * sent through this class.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();
	static {
		client.setTimeout(TIMEOUT_SHORT);
		client.setMaxConnections(MAX_CONNECT);
	}

	/**
	 * params must be non-null because toString is called on it for the log, and the context
	 * argument is not used.
	 */
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler,Context context) {
		Log.i(TAG, "request GET--->>>" + url + "?"
				+ params.toString());
		client.get(url,params, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler,Context context) {
		Log.i(TAG, "request POST--->>>" + url + "?"
				+ params.toString());
		client.post(url, params, responseHandler);
	}

	public static void delete(String url, AsyncHttpResponseHandler responseHandler,Context context) {
		client.delete(url, responseHandler);
	}

	public static void put(String url, RequestParams params, AsyncHttpResponseHandler responseHandler,Context context) {
		client.put(url, params, responseHandler);
	}

}
