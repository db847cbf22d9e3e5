/*
 * Builds preconfigured AlertDialog.Builder objects; callers still call show() or create() and can
 * add more settings before that.
 */
package com.valberix.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框
 */
public class DialogHelp {

	/**
	 * 确认对话框：确定执行 onOkClickListener，取消关闭
	 */
	public static AlertDialog.Builder getConfirmDialog(Context context, String message,
			DialogInterface.OnClickListener onOkClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setPositiveButton("确定", onOkClickListener);
		// A null listener means the cancel button only dismisses the dialog.
		builder.setNegativeButton("取消", null);
		return builder;
	}

	/**
	 * 选择对话框：点击第 which 项时执行 onClickListener
	 */
	public static AlertDialog.Builder getSelectDialog(Context context, String title, String[] items,
			DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// When StringUtils.isEmpty reports the title empty, the dialog has no title row.
		if (!StringUtils.isEmpty(title))
			builder.setTitle(title);
		// The listener receives the index of the tapped entry in items.
		builder.setItems(items, onClickListener);
		builder.setNegativeButton("取消", null);
		return builder;
	}
}
