/*
 * Wraps one shared Gson instance so every caller parses the same way, and turns any parse
 * exception into a null result that callers test for.
 */
package com.valberix.app.utils;

import android.util.Log;

import com.google.gson.Gson;

/**
 * Gson 解析工具
 */
public class GsonTools {

	private static final Gson gson = new Gson();

	/**
	 * 把 JSON 字符串解析成指定类的对象；无法解析时返回 null
	 * @param jsonString JSON 字符串
	 * @param cls 目标类
	 * @return 对象或 null
	 */
	public static <T> T getMyClass(String jsonString, Class<T> cls) {
		try {
			return gson.fromJson(jsonString, cls);
		} catch (Exception e) {
			Log.v("zxxgson", ">>>>>>parse fail e=" + e);
			return null;
		}
	}
}
