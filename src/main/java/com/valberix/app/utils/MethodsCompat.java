/*
 * Keeps the API 8 call for the app's external cache directory behind a TargetApi annotation, so
 * callers such as the cache cleaner and the update download can check the platform level or handle
 * a null result.
 */
package com.valberix.app.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * 按系统版本调用的方法
 */
public class MethodsCompat {

	/**
	 * 应用在外部存储上的缓存目录（2.2 起才有），不可用时为 null
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}
}
