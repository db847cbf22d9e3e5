/*
 * Small string helpers used across the app: null-tolerant comparison, int parsing with 0 as the
 * fallback, blank and email checks, timestamps, MD5 hashing and bounded substrings. toHex is also
 * used by the updater's file checksum, so both produce the same lowercase hex form.
 */
package com.valberix.app.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

	private final static Pattern emailer = Pattern
			.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	/**
	 * 两个字符串是否相等，两个都为 null 也算相等
	 */
	public static boolean isEqual(String a, String b) {
		if (a == null)
			return b == null;
		return a.equals(b);
	}

	/**
	 * 对象转整数，null 或不是数字时为 0
	 */
	public static int toInt(Object obj) {
		if (obj == null)
			return 0;
		try {
			// The value is trimmed first, so " 42 " parses to 42. Decimals and values outside the
			// int range throw and give 0.
			return Integer.parseInt(obj.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 字符串为 null、空或只有空白时为 true
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	/**
	 * 是否是合法的邮箱地址
	 */
	public static boolean isEmailFormat(String email) {
		if (isEmpty(email))
			return false;
		return emailer.matcher(email.trim()).matches();
	}

	/**
	 * 当前时间，格式 yyyyMMddHHmmss，用作请求的 timestamp
	 */
	public static String getCurDateString() {
		// A new formatter is built on each call, using the device's default locale and time zone.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * 字符串的 MD5（UTF-8），32 位小写十六进制
	 */
	public static String stringToMD5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			return toHex(hash);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 字节数组转小写十六进制
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// A byte below 0x10 gives a single hex digit, so a leading 0 keeps every byte at two
			// characters: 0x0A becomes "0a", and a 16-byte MD5 always gives 32 characters. The &
			// 0xFF turns negative bytes such as -1 into 255, shown as "ff".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * 从 start 起截取 num 个字符；不够 num 个时取到末尾，start 超出长度或 str 为 null 时为 ""
	 */
	public static String getSubString(int start, int num, String str) {
		// Example: start 2 and num 10 on "hello" give end = min(12, 5) = 5, so the result is
		// "llo". A negative start or a num of zero or less returns an empty string.
		if (str == null || start < 0 || start >= str.length() || num <= 0)
			return "";
		int end = Math.min(start + num, str.length());
		return str.substring(start, end);
	}

	/**
	 * 去掉 HTML 标签后的正文
	 */
	public static String getFilterHtmlBody(String html) {
		return HTMLUtil.filterHtml(html).trim();
	}

	/**
	 * 日期转 yyyy-MM-dd HH:mm，null 为 ""
	 */
	public static String getDateString(Date date) {
		if (date == null)
			return "";
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}
}
