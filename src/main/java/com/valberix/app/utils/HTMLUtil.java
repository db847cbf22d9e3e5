/*
 * Strips everything between a '<' and the next '>' from a string with one regular expression,
 * giving the text between tags, or an empty string for null.
 */
package com.valberix.app.utils;

/**
 * HTML 工具类
 */
public class HTMLUtil {

	/**
	 * 去掉字符串中的 HTML 标签，只留下文字
	 * @param html 含标签的字符串
	 * @return 去掉标签后的字符串，null 返回 ""
	 */
	public static String filterHtml(String html) {
		if (html == null)
			return "";
		return html.replaceAll("<[^>]*>", "");
	}
}
