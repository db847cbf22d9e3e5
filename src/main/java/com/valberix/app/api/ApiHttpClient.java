/*
 * Static front for the single AsyncHttpClient. AppContext.onCreate installs the client and sets
 * API_URL; get and post then put API_URL in front of a relative path and hand the request to that
 * client. Calling get or post before setHttpClient throws a NullPointerException.
 */
package com.valberix.app.api;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求：所有接口地址相对于 API_URL（清单中的 api_url 设置）
 */
public class ApiHttpClient {

	public static String API_URL;

	private static AsyncHttpClient client;

	public static void setHttpClient(AsyncHttpClient c) {
		client = c;
	}

	public static String getAbsoluteApiUrl(String partUrl) {
		// Plain concatenation with no separator, so either the base or the path must supply the
		// slash between them.
		return API_URL + partUrl;
	}

	public static void get(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		Log.v("zxxhttp", "GET " + partUrl + "&" + params);
		client.get(getAbsoluteApiUrl(partUrl), params, handler);
	}

	public static void post(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		Log.v("zxxhttp", "POST " + partUrl + "&" + params);
		client.post(getAbsoluteApiUrl(partUrl), params, handler);
	}

	/**
	 * Example: getUrl("pic/%s", "a.jpg") returns "pic/a.jpg".
	 */
	public static String getUrl(String format, Object... args) {
		return String.format(format, args);
	}
}
