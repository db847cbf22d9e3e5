/*
 * Reads and writes single boolean flags in a named, app-private SharedPreferences file. The file
 * is opened by name on every call, so this class keeps no state.
 */
package com.valberix.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class PreferenceHelper {

	/**
	 * 读取布尔值
	 * @param context
	 * @param fileName 配置文件名
	 * @param key 键
	 * @param defValue 没有时的默认值
	 */
	public static boolean readBoolean(Context context, String fileName, String key, boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}

	/**
	 * 写入布尔值
	 * @param context
	 * @param fileName 配置文件名
	 * @param key 键
	 * @param value 值
	 */
	public static void write(Context context, String fileName, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// commit writes to disk synchronously and blocks the caller until it finishes. Its success
		// flag is ignored.
		sp.edit().putBoolean(key, value).commit();
	}
}
