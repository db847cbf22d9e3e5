/*
 * Keeps at most one loading dialog app-wide through a static reference. Showing a dialog first
 * dismisses and replaces any existing one, and hiding it dismisses it and clears the reference.
 */
package com.valberix.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.valberix.R;

/**
 * 加载中对话框：同一时间只显示一个
 */
public class CustomProgressDialog extends Dialog {

	/**
	 * Static, so it holds the last dialog, and through it the Context, until hideProgressDialog
	 * clears it.
	 */
	private static CustomProgressDialog mDialog = null;

	private TextView tvMsg;

	public CustomProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_progress_dialog);
		tvMsg = (TextView) findViewById(R.id.tv_loadingmsg);
		// Only outside touches are ignored; the back key can still cancel the dialog. A later hide
		// then finds it not showing and just clears the reference.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 设置提示文字
	 */
	public void setMessage(String msg) {
		tvMsg.setText(msg);
	}

	/**
	 * 显示对话框，已有的先关闭
	 */
	public static void showProgressDialog(Context ctx, String msg) {
		hideProgressDialog();
		Log.v("zxxdialog", ">>>>>>show msg=" + msg);
		mDialog = new CustomProgressDialog(ctx);
		mDialog.setMessage(msg);
		mDialog.show();
	}

	/**
	 * 关闭对话框，没有显示时什么也不做
	 */
	public static void hideProgressDialog() {
		if (mDialog != null) {
			Log.v("zxxdialog", ">>>>>>hide");
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		}
	}
}
