/*
 * Minimal response holding only a status code and a message; getMsg turns null into empty text.
 * Its toString prints both fields reflectively.
 */
package com.valberix.app.bean;

import java.lang.reflect.Field;

/**
 * 只带 code 和 msg 的通用返回
 */
public class Result {

	public int code;
	public String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg == null ? "" : msg;
	}

	@Override
	public String toString() {
		// Example: code 1 and msg null give Result[code=1\n,msg=null\n]; the raw field is printed,
		// not getMsg.
		String datas = "";
		Field[] fields = getClass().getFields();
		for (Field field : getClass().getFields()) {
			try {
				datas += field.getName() + "=" + field.get(this) + "\n,";
			} catch (Exception e) {
			}
		}
		return getClass().getSimpleName() + "[" + (fields.length != 0 ? datas.substring(0, datas.length() - 1) : datas) + "]";
	}
}
