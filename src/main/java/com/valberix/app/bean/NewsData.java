/*
 * Holds the news list response, whose items sit in contents rather than data. Each Content carries
 * an id, a title, a channel name and a list of title images. String getters turn null into empty
 * text, and both classes print their public fields reflectively.
 */
package com.valberix.app.bean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 资讯列表数据：列表放在 contents 里，而不是 data
 */
public class NewsData {

	public int code;
	public String msg;
	/**
	 * No getter, so callers must check this for null before iterating.
	 */
	public List<Content> contents;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg == null ? "" : msg;
	}

	/**
	 * getId never returns null, because NewsActivity trims and compares it.
	 */
	public class Content {

		public String id;
		public String title;
		public String channelName;
		/**
		 * No getter; it may be null or empty, so callers must check it before taking an image.
		 */
		public List<String> titleImg;

		public String getId() {
			return id == null ? "" : id;
		}

		public String getTitle() {
			return title == null ? "" : title;
		}

		public String getChannelName() {
			return channelName == null ? "" : channelName;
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
			// Example: id "5", title "t", all else null prints as
			// Content[id=5\n,title=t\n,channelName=null\n,titleImg=null\n].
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
		// The contents list prints each Content through its own toString, inside List's [a, b]
		// form.
		return getClass().getSimpleName() + "[" + (fields.length != 0 ? datas.substring(0, datas.length() - 1) : datas) + "]";
	}
}
