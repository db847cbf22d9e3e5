/*
 * Holds the home page list response: code and msg give the status and data the items. String
 * getters turn null into empty text. Both classes print their public fields with the same
 * reflective toString.
 */
package com.valberix.app.bean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 首页列表数据：data 是条目列表，每条指向我搭、灵感、资讯或商品
 */
public class HomePageData {

	public int code;
	public String msg;
	public List<Item> data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		// Null reads as empty text, so callers can show or compare the message without a null
		// check.
		return msg == null ? "" : msg;
	}

	/**
	 * id is a primitive long so that MainActivity can compare two items with ==. targetId is the
	 * id of the detail the item opens, of the kind named by targetType.
	 */
	public class Item {

		public long id;
		public String name;
		public String targetType;// MybuildProject, InspireProject, Article, Product
		public String targetId;
		public String imgUrl;
		public List<String> images;
		public List<String> tags;

		public long getId() {
			return id;
		}

		public String getName() {
			return name == null ? "" : name;
		}

		public String getTargetType() {
			return targetType == null ? "" : targetType;
		}

		public String getTargetId() {
			return targetId == null ? "" : targetId;
		}

		public String getImgUrl() {
			return imgUrl == null ? "" : imgUrl;
		}

		@Override
		public String toString() {
			// Lists each public field as name=value followed by a newline and a comma, in whatever
			// order getFields returns them, which is not guaranteed. If a field can't be read it
			// is left out.
			String data = "";
			Field[] fields = getClass().getFields();
			for (Field field : getClass().getFields()) {
				try {
					data += field.getName() + "=" + field.get(this) + "\n,";
				} catch (Exception e) {
				}
			}
			// Drops only the final comma. Example: id 3 with every other field null gives
			// Item[id=3\n,name=null\n,...,tags=null\n].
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
		// Fields are read directly, not through the getters. Example: code 0, msg null and data
		// null give HomePageData[code=0\n,msg=null\n,data=null\n].
		return getClass().getSimpleName() + "[" + (fields.length != 0 ? datas.substring(0, datas.length() - 1) : datas) + "]";
	}
}
