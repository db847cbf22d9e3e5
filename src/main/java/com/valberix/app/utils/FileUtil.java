/*
 * Static file helpers that keep no state: sizes are summed recursively and formatted in binary
 * units, and extensions are read from the name.
 */
package com.valberix.app.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
public class FileUtil {

	/**
	 * 目录（含子目录）中所有文件的大小之和；null 或不存在时为 0，是文件时为文件大小
	 * @param dir 目录
	 * @return 字节数
	 */
	public static long getDirSize(File dir) {
		if (dir == null || !dir.exists())
			return 0;
		if (!dir.isDirectory())
			return dir.length();
		long dirSize = 0;
		File[] files = dir.listFiles();
		// listFiles gives null when the directory cannot be read, and that directory then counts
		// as 0.
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					dirSize += file.length();
				} else if (file.isDirectory()) {
					dirSize += getDirSize(file);
				}
			}
		}
		return dirSize;
	}

	/**
	 * 把字节数转成 B、KB、MB、GB，保留两位小数，如 1536 为 "1.50KB"
	 * @param fileS 字节数
	 */
	public static String formatFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("0.00");
		// The limits are powers of 1024: 3145728 bytes is 3 × 1048576, so it prints "3.00MB".
		if (fileS < 1024) {
			return df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			return df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			return df.format((double) fileS / 1048576) + "MB";
		} else {
			return df.format((double) fileS / 1073741824) + "GB";
		}
	}

	/**
	 * 文件的扩展名（不含点），没有时为 ""
	 * @param fileName 文件路径或文件名
	 */
	public static String getFileFormat(String fileName) {
		if (fileName == null || fileName.trim().length() == 0)
			return "";
		int point = fileName.lastIndexOf('.');
		int slash = fileName.lastIndexOf('/');
		// A dot before the last slash belongs to a folder name, so "v1.2/readme" gives "" while
		// "a/b.txt" gives "txt"; only '/' counts as a separator.
		if (point < 0 || point < slash)
			return "";
		return fileName.substring(point + 1);
	}
}
