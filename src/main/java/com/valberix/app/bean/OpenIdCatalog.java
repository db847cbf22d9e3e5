/*
 * Holds three string constants, one for each third-party account platform: WeChat, QQ and Weibo.
 */
package com.valberix.app.bean;

public class OpenIdCatalog {
	/** 微信 */
	public static final String WECHAT = "wechat";
	/** qq */
	public static final String QQ = "qq";
	/** 微博 */
	public static final String WEIBO = "weibo";

	public OpenIdCatalog() {
		
	}
}
