/*
 * Holds one picture tag as public fields filled by whoever builds it. The four string getters pass
 * their field through ValueUtils.StringNotNull, and toString lists every public field by
 * reflection for logging.
 */
package com.valberix.app.bean;

import com.valberix.app.utils.ValueUtils;

import java.lang.reflect.Field;

/**
 * 图片上的标签信息：方向、类型、在图片上的位置及点击后打开的内容
 */
public class TagInfo {

	/** 标签朝向 */
	public enum Direction {
		Left
	}

	/** 标签类型 */
	public enum Type {
		CustomPoint
	}

	public long bid;
	public String bname;
	public Direction direct;
	public double pic_x;
	public double pic_y;
	public Type type;
	/** 在容器中的左边距、上边距（px） */
	public int leftMargin;
	public int topMargin;
	public String title;
	/** E_Business 或 Product */
	public String labelType;
	public String linkUrl;
	public String pid;

	public String getTitle() {
		return ValueUtils.StringNotNull(title);
	}

	public String getLabelType() {
		return ValueUtils.StringNotNull(labelType);
	}

	public String getLinkUrl() {
		return ValueUtils.StringNotNull(linkUrl);
	}

	public String getPid() {
		return ValueUtils.StringNotNull(pid);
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
		// Each public field adds "name=value\n,", and the last character is cut off, so two fields
		// give "TagInfo[bid=1\n,bname=x\n]". With no public fields the empty string is kept as it
		// is.
		return getClass().getSimpleName() + "[" + (fields.length != 0 ? datas.substring(0, datas.length() - 1) : datas) + "]";
	}
}
