/*
 * Builds the User-Agent as slash-separated fields: a fixed prefix, versionName_versionCode,
 * "Android", the OS release, the device model and the AppContext app id.
 */
package com.valberix.app.api;

import android.os.Build;

import com.valberix.app.AppContext;

public class ApiClientHelper {

	/**
	 * 获取UserAgent信息
	 * @param appContext
	 * @return
	 */
	public static String getUserAgent(AppContext appContext) {
		String userAgent = "WTJ";
		StringBuilder sb = new StringBuilder(userAgent+'/');
		sb.append(appContext.getPackageInfo().versionName);
		sb.append('_').append(appContext.getPackageInfo().versionCode);
		// app版本
		sb.append("/Android").append("/"+Build.VERSION.RELEASE); 
		sb.append("/"+ Build.MODEL); // 手机型号
		sb.append("/"+appContext.getAppId());//客户端唯一标识
		return sb.toString();
	}
	

}
