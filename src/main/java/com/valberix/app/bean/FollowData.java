/*
 * Holds a response with a code, a message and a Data payload carrying a follow flag and a follow
 * count. getMsg passes through ValueUtils.StringNotNull, and getIsFollow turns a null flag into
 * false. Both classes print their public fields through a reflective toString.
 */
package com.valberix.app.bean;

import com.valberix.app.utils.ValueUtils;

import java.lang.reflect.Field;

public class FollowData {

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
		return ValueUtils.StringNotNull(msg);
	}

	public class Data {

		/**
		 * The flag is a boxed Boolean, so it can be null until set. followNum is a primitive and
		 * reads 0 when absent.
		 */
		public Boolean isFollow;
		public int followNum;

		public void setFollowNum(int followNum) {
			this.followNum = followNum;
		}

		public int getFollowNum() {
			return followNum;
		}

		public void setIsFollow(boolean isFollow) {
			this.isFollow = isFollow;
		}

		public boolean getIsFollow() {
			// A null flag returns false; unboxing it directly would throw a NullPointerException.
			return isFollow == null ? false : isFollow;
		}

		@Override
		public String toString() {
			String data = "";
			Field[] fields = getClass().getFields();
			for (Field field : getClass().getFields()) {
				try {
					// A field whose read throws is skipped without any trace in the output.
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
				// The data field prints through Data.toString, giving for example
				// FollowData[data=Data[isFollow=true\n,followNum=2\n]\n,...], with the pairs in
				// the order getFields returns them.
				datas += field.getName() + "=" + field.get(this) + "\n,";
			} catch (Exception e) {
			}
		}
		return getClass().getSimpleName() + "[" + (fields.length != 0 ? datas.substring(0, datas.length() - 1) : datas) + "]";
	}
}
