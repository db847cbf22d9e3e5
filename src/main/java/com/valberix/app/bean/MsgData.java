/*
 * Holds the message-center response, nested as data, which carries a myInfoList of MyInfoItem
 * (each with a CreateTime) and a Pager for the current page. The inner classes are non-static, so
 * each instance belongs to an enclosing object. String getters return empty text for null. Every
 * class prints its public fields with the same reflective toString, and nested objects print
 * through their own.
 */
package com.valberix.app.bean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 消息中心数据：data 里是消息列表 myInfoList 和分页 pager
 */
public class MsgData {

	public int code;
	public String msg;
	public Data data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg == null ? "" : msg;
	}

	public class Data {

		/**
		 * Read directly, with no null-safe getter like the string fields have.
		 */
		public List<MyInfoItem> myInfoList;
		public Pager pager;

		/**
		 * One message. dynType is Collect, Review, Like or Reply; getDynType never returns null,
		 * because ListViewMsgAdapter compares it with compareToIgnoreCase.
		 */
		public class MyInfoItem {

			public String nickName;
			public String dynType;
			public String targetName;
			public String text;
			public String userIcon;
			/**
			 * Has no getter and may be null; the time inside it is a primitive that reads 0 when
			 * unset.
			 */
			public CreateTime createTime;

			public String getNickName() {
				return nickName == null ? "" : nickName;
			}

			public String getDynType() {
				return dynType == null ? "" : dynType;
			}

			public String getTargetName() {
				return targetName == null ? "" : targetName;
			}

			public String getText() {
				return text == null ? "" : text;
			}

			public String getUserIcon() {
				return userIcon == null ? "" : userIcon;
			}

			/**
			 * 消息时间，time 为毫秒数
			 */
			public class CreateTime {

				/**
				 * Defaults to 0 when the value is absent.
				 */
				public long time;

				public long getTime() {
					return time;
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
					// Example: time 1000 prints as CreateTime[time=1000\n].
					return getClass().getSimpleName() + "[" + (fields.length != 0 ? data.substring(0, data.length() - 1) : data) + "]";
				}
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

		/*分页数据*/
		public class Pager {

			/**
			 * Only hasNext has a getter; the other paging fields are read directly or only
			 * printed.
			 */
			public boolean needPaging;
			public int totalRows;
			public boolean hasPrev;
			public int page;
			public boolean hasNext;
			public int startRow;
			public int pageSize;
			public int totalPage;

			/**
			 * False by default, so a pager that never got the value reads as having no next page.
			 */
			public boolean getHasNext() {
				return hasNext;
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
			String data = "";
			Field[] fields = getClass().getFields();
			for (Field field : getClass().getFields()) {
				try {
					data += field.getName() + "=" + field.get(this) + "\n,";
				} catch (Exception e) {
				}
			}
			// Nested objects and lists print through their own toString, so printing Data shows
			// every message and the pager inside its brackets.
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
