/*
 * Share sheet with four rows. The caller sets the content through setShareInfo and then shows the
 * dialog. A tap builds a plain-text send intent aimed at one app's package and then closes the
 * dialog.
 */
package com.valberix.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.valberix.R;
import com.valberix.app.AppContext;

/**
 * 分享对话框：微信好友、微信朋友圈、QQ、新浪微博。
 * No share SDK: a tap hands the title, summary and address to that platform's app through Android's own
 * ACTION_SEND (plain text).
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	private String title = "";
	private String content = "";
	private String url = "";

	public ShareDialog(Context context) {
		super(context);
		// The layout must be set before findViewById can find the four rows.
		setContentView(R.layout.dialog_cotent_share);
		findViewById(R.id.ly_share_weichat).setOnClickListener(this);
		findViewById(R.id.ly_share_weichat_circle).setOnClickListener(this);
		findViewById(R.id.ly_share_qq).setOnClickListener(this);
		findViewById(R.id.ly_share_sina_weibo).setOnClickListener(this);
	}

	/**
	 * 设置分享内容。A plain-text share carries the title, the summary and the address; the cover
	 * (a picture address) is not sent.
	 */
	public void setShareInfo(String title, String coverUrl, String content, String url) {
		// Nulls become empty strings, so the text built in share never contains "null".
		this.title = title == null ? "" : title;
		this.content = content == null ? "" : content;
		this.url = url == null ? "" : url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ly_share_weichat:
			case R.id.ly_share_weichat_circle:
				// Friends and moments both go to WeChat, where the user picks the target
				share("com.tencent.mm", R.string.platform_weichat);
				break;
			case R.id.ly_share_qq:
				share("com.tencent.mobileqq", R.string.platform_qq);
				break;
			case R.id.ly_share_sina_weibo:
				share("com.sina.weibo", R.string.platform_sina);
				break;
			default:
				break;
		}
		// Runs after every tap, including when the target app is missing.
		dismiss();
	}

	/**
	 * 发给某个平台的应用；没有安装时提示
	 */
	private void share(String packageName, int platformName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The text is the title, then the content followed by a space only when the content is
		// present, then the address. So "T", "", "u" gives "T u", and "T", "C", "u" gives "T C u".
		intent.putExtra(Intent.EXTRA_TEXT, title + " " + (content.isEmpty() ? "" : content + " ") + url);
		intent.setPackage(packageName);
		Log.v("zxxshare", ">>>>>>>package=" + packageName + ">>>>title=" + title + ">>>>url=" + url);
		// setPackage limits resolution to that app, so null here means it has no activity that
		// accepts this send.
		if (intent.resolveActivity(getContext().getPackageManager()) == null) {
			AppContext.showCenterShortToast(getContext().getString(platformName) + "未安装");
			return;
		}
		getContext().startActivity(intent);
	}
}
