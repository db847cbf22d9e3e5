package com.valberix.app.bean;

import java.lang.reflect.Field;

/**
 * 注册返回的数据：注册成功时 data 是新用户的会话信息，同登录
 */
public class RegisterData {

	public int code;
	public String msg;
	public Data data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg == null ? "" : msg;
	}

	/**
	 * uid is boxed and returned as it is, so a missing uid reads null (AppContext.saveUserInfo
	 * stores -1 for it).
	 */
	public class Data {

		public Long uid;
		public String token;
		public String timeOut;
		public String nickName;
		public String icon;

		public Long getUid() {
			return uid;
		}

		public String getToken() {
			return token == null ? "" : token;
		}

		public String getTimeOut() {
			return timeOut == null ? "" : timeOut;
		}

		public String getNickName() {
			return nickName == null ? "" : nickName;
		}

		public String getIcon() {
			return icon == null ? "" : icon;
		}

		@Override
		public String toString() {
			String data = "";
			Field[] fields = getClass().getFields();
			for (Field field : getClass().getFields()) {
				try {
					data += field.getName() + "=" + field.get(this) + "\n,";
				} catch (Exception e) {
				}
			}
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
