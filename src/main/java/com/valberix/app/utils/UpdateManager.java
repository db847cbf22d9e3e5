/*
 * Runs an in-app update. appUpdate compares the server's version code with the installed one and
 * offers a dialog; accepting it starts downloadApk. downloadApk streams the package into a cache
 * file while a progress dialog shows the percentage and sizes. When the download succeeds, the
 * file's MD5 is compared with the expected checksum. Only a match opens the system installer;
 * otherwise the file is deleted and a toast reports the failure. Apart from the lazily created
 * shared instance, the manager holds no state between updates.
 */
package com.valberix.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.valberix.R;
import com.valberix.app.AppContext;

import org.apache.http.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 应用程序更新：比较版本，下载安装包，校验 MD5 后打开安装
 */
public class UpdateManager {

	/**
	 * Created on the first getUpdateManager call. There are no other fields, so reusing the
	 * instance carries nothing from one update to the next.
	 */
	private static UpdateManager updateManager;

	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * 检查更新：服务器版本号比本机新时提示更新，否则 isShowMsg 为 true 时提示已是最新版本
	 * @param context
	 * @param appVersion 新版本名
	 * @param appVersionCode 新版本号
	 * @param checkCode 安装包的 MD5
	 * @param size 安装包大小
	 * @param appUrl 安装包地址
	 * @param content 更新内容
	 * @param isShowMsg 已是最新版本时是否提示
	 */
	public void appUpdate(final Context context, final String appVersion, int appVersionCode,
			final String checkCode, double size, final String appUrl, String content,
			boolean isShowMsg) {
		int curVersionCode = AppContext.getInstance().getPackageInfo().versionCode;
		Log.v("zxxcheck", ">>>>>>cur=" + curVersionCode + ">>>>new=" + appVersionCode
				+ ">>>>size=" + size + ">>>>url=" + appUrl);
		// Only a strictly greater version code shows the prompt. An equal or lower code shows the
		// "latest version" toast only when isShowMsg is set, so a background check can stay
		// silent.
		if (appVersionCode > curVersionCode) {
			new AlertDialog.Builder(context)
					.setTitle("发现新版本 " + appVersion)
					.setMessage(content)
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							downloadApk(context, appVersion, appUrl, checkCode);
						}
					})
					.setNegativeButton("以后再说", null)
					.show();
		} else if (isShowMsg) {
			AppContext.showToastShort("当前已是最新版本");
		}
	}

	/**
	 * 下载安装包到外部缓存目录，显示进度
	 */
	private void downloadApk(final Context context, String appVersion, String appUrl,
			final String checkCode) {
		// Falls back to the internal cache when external storage is unavailable. The version name
		// is part of the file name, so each version downloads to its own file.
		File dir = MethodsCompat.getExternalCacheDir(context);
		if (dir == null)
			dir = context.getCacheDir();
		File apkFile = new File(dir, "valberix_" + appVersion + ".apk");

		View view = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
		final TextView progressText = (TextView) view.findViewById(R.id.update_progress_text);
		final AlertDialog downloadDialog = new AlertDialog.Builder(context)
				.setTitle("正在下载新版本")
				.setView(view)
				.create();

		// The handle is kept so that cancelling the dialog can abort this request.
		final RequestHandle handle = new AsyncHttpClient().get(context, appUrl,
				new FileAsyncHttpResponseHandler(apkFile) {

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						if (totalSize > 0) {
							// The multiplication happens before the division, in long arithmetic.
							// Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 /
							// 12,000,000 = 25. When the server sends no length, totalSize is not
							// positive and only the byte count is shown.
							int progress = (int) (bytesWritten * 100 / totalSize);
							progressBar.setProgress(progress);
							progressText.setText(progress + "%  "
									+ FileUtil.formatFileSize(bytesWritten) + "/"
									+ FileUtil.formatFileSize(totalSize));
						} else {
							progressText.setText(FileUtil.formatFileSize(bytesWritten));
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, File file) {
						downloadDialog.dismiss();
						String md5 = fileToMD5(file);
						Log.v("zxxcheck", ">>>>>>md5=" + md5 + ">>>>checkCode=" + checkCode);
						// The comparison ignores case and trims the expected value, so an
						// uppercase checksum from the server still matches the lowercase hex
						// computed here. A null on either side counts as a mismatch.
						if (md5 != null && checkCode != null && md5.equalsIgnoreCase(checkCode.trim())) {
							installApk(context, file);
						} else {
							// The mismatched package is removed so it does not stay in the cache.
							file.delete();
							AppContext.showToast("安装包校验失败，更新失败");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable e, File file) {
						Log.v("zxxcheck", "fail>>>statusCode=" + statusCode + ">>>>>e=" + e);
						downloadDialog.dismiss();
						AppContext.showToast("下载失败，更新失败");
					}
				});

		// The dialog can be cancelled with the back key, and doing so aborts the download.
		// cancel(true) allows the running request to be interrupted.
		downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				handle.cancel(true);
			}
		});
		downloadDialog.show();
	}

	/**
	 * 打开安装包
	 */
	private void installApk(Context context, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK allows the installer to start even when the context is not an Activity. If the
		// start throws, the error is logged and a toast is shown.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Log.v("zxxcheck", ">>>>>>install fail e=" + e);
			AppContext.showToast("无法打开安装包");
		}
	}

	/**
	 * 文件的 MD5，小写十六进制，读不出时为 null
	 */
	private static String fileToMD5(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			// The file is read in 8 KB chunks, so a large package is hashed without loading it
			// whole. Any failure, including a missing file, yields null, which the caller treats
			// as a mismatch.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			return StringUtils.toHex(digest.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
