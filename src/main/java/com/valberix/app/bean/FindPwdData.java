/*
 * Holds a response with a code, a message and a Data payload of two strings, keycode and type. The
 * getters turn a null message or a null payload string into an empty string. Each level prints its
 * public fields through a reflective toString.
 */
package com.valberix.app.bean;

import java.lang.reflect.Field;

public class FindPwdData {

	public Data data;
	public int code;
	public String msg;

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		// An inline null check returns an empty string, so callers never receive null from getMsg,
		// getKeycode or getType.
		return msg == null ? "" : msg;
	}

	public class Data {

		public String keycode;
		public String type;

		public void setKeycode(String keycode) {
			this.keycode = keycode;
		}

		public String getKeycode() {
			return keycode == null ? "" : keycode;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getType() {
			return type == null ? "" : type;
		}

		@Override
		public String toString() {
			String data = "";
			Field[] fields = getClass().getFields();
			for (Field field : getClass().getFields()) {
				try {
					// If reading a field throws, that field is silently dropped from the printed
					// text.
					data += field.getName() + "=" + field.get(this) + "\n,";
				} catch (Exception e) {
				}
			}
			// Each pair ends with a newline and a comma. Only the last comma is cut, and only when
			// at least one public field exists.
			return getClass().getSimpleName() + "[" + (fields.length != 0 ? data.substring(0, data.length() - 1) : data) + "]";
		}
	}

	@Override
	public String toString() {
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
