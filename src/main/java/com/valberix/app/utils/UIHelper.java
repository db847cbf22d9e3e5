/*
 * Central navigation plus a few view helpers. Every detail screen gets its arguments in one Bundle
 * stored under the extra key "bundle". goToWTJ and goToWeb pick the target screen from a type
 * string. The file also holds image-loading wrappers that log the URL, a brightness filter for
 * ImageViews, and a cache wipe that empties the app directories and both ImageLoader caches.
 */
package com.valberix.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valberix.app.AppContext;
import com.valberix.app.ui.AccountAccessActivity;
import com.valberix.app.ui.AccountOtherUserActivity;
import com.valberix.app.ui.InspireDetailActivity;
import com.valberix.app.ui.MainActivity;
import com.valberix.app.ui.MyBuildDetailActivity;
import com.valberix.app.ui.NewsDetailActivity;
import com.valberix.app.ui.ProductDetailActivity;
import com.valberix.app.ui.WebDetailActivity;

import java.io.File;

/**
 * 界面跳转和界面相关的工具
 */
public class UIHelper {

	/**
	 * 回到首页，清掉它上面的界面
	 */
	public static void goToHome(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
		// activities above it are finished, instead of a second copy being pushed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * 登录注册入口
	 */
	public static void goToAccountAccess(Context context) {
		context.startActivity(new Intent(context, AccountAccessActivity.class));
	}

	/**
	 * 我要装修详情
	 */
	public static void goToMyBuild(Context context, String id) {
		goToDetail(context, MyBuildDetailActivity.class, id);
	}

	/**
	 * 灵感详情
	 */
	public static void goToInspire(Context context, String id) {
		goToDetail(context, InspireDetailActivity.class, id);
	}

	/**
	 * 资讯详情
	 */
	public static void goToNews(Context context, String id) {
		goToDetail(context, NewsDetailActivity.class, id);
	}

	/**
	 * 商品详情，shape 为图片形状（Horizontal、Square、Vertical）
	 */
	public static void goToProduct(Context context, String id, String shape) {
		Log.v("zxxui", ">>>>>>product id=" + id + ">>>>shape=" + shape);
		Intent intent = new Intent(context, ProductDetailActivity.class);
		Bundle bundle = new Bundle();
		// Null becomes an empty string and whitespace is trimmed, so " 12 " is sent as "12". The
		// shape value is handled the same way.
		bundle.putString("id", id == null ? "" : id.trim());
		bundle.putString("shape", shape == null ? "" : shape.trim());
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}

	/**
	 * 网页详情；siteType 为 Product 时打开 siteId 对应的商品详情
	 */
	public static void goToWeb(Context context, String from, String title, String siteType, String siteId) {
		Log.v("zxxui", ">>>>>>web from=" + from + ">>>>siteType=" + siteType + ">>>>siteId=" + siteId);
		// This type match ignores case and surrounding spaces, so " product " also opens the
		// product screen, with an empty shape. Any other type goes to the web screen, and all four
		// values are passed without trimming.
		if ("Product".equalsIgnoreCase(siteType == null ? "" : siteType.trim())) {
			goToProduct(context, siteId, "");
			return;
		}
		Intent intent = new Intent(context, WebDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("from", from);
		bundle.putString("title", title);
		bundle.putString("siteType", siteType);
		bundle.putString("siteId", siteId);
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}

	/**
	 * 按类型（Mybuild、Inspire、Product）打开对应的详情
	 */
	public static void goToWTJ(Context context, String id, String type) {
		Log.v("zxxui", ">>>>>>wtj id=" + id + ">>>>type=" + type);
		// Here the match is exact and case-sensitive, unlike in goToWeb. An unknown or null type
		// opens nothing.
		if (StringUtils.isEqual("Mybuild", type)) {
			goToMyBuild(context, id);
		} else if (StringUtils.isEqual("Inspire", type)) {
			goToInspire(context, id);
		} else if (StringUtils.isEqual("Product", type)) {
			goToProduct(context, id, "");
		}
	}

	/**
	 * 其他用户的主页，返回时带结果（requestCode）
	 */
	public static void goToAuthorWithBack(Context context, String uid, int requestCode) {
		Intent intent = new Intent(context, AccountOtherUserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		intent.putExtra("bundle", bundle);
		// startActivityForResult exists only on Activity. From any other context no result can
		// come back, so the screen starts in a new task and requestCode goes unused.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Shared by the plain detail routes. It puts the trimmed id, or an empty string for null,
	 * under "id" in the bundle extra.
	 */
	private static void goToDetail(Context context, Class<?> cls, String id) {
		Intent intent = new Intent(context, cls);
		Bundle bundle = new Bundle();
		bundle.putString("id", id == null ? "" : id.trim());
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}

	/**
	 * 用 ImageLoader 显示图片
	 */
	public static void imageLoader2Default(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, String url, ImageView imageView,
			ImageLoadingListener listener) {
		Log.v("zxximg", ">>>>>>url=" + url);
		imageLoader.displayImage(url, imageView, options, listener);
	}

	/**
	 * 用 ImageLoader 显示图片，tag 用来在日志中区分是哪张图
	 */
	public static void imageLoader2DefaultWithTag(Context context, String tag,
			ImageLoader imageLoader, DisplayImageOptions options, String url,
			ImageView imageView, ImageLoadingListener listener) {
		Log.v("zxximg" + tag, ">>>>>>url=" + url);
		imageLoader.displayImage(url, imageView, options, listener);
	}

	/**
	 * 调整图片亮度，brightness 为正变亮、为负变暗
	 */
	public static void changeLight(ImageView imageView, int brightness) {
		ColorMatrix matrix = new ColorMatrix();
		// A 4x5 color matrix. The identity part keeps every channel, and the fifth column adds
		// brightness to R, G and B but not to alpha. For example, 40 turns a pixel of
		// (100,100,100) into (140,140,140), and results are clamped to 0..255.
		matrix.set(new float[] { 1, 0, 0, 0, brightness,
				0, 1, 0, 0, brightness,
				0, 0, 1, 0, brightness,
				0, 0, 0, 1, 0 });
		imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

	/**
	 * 清除应用缓存：files、cache、外部 cache 目录下的内容和图片缓存
	 */
	public static void clearAppCache(Activity activity) {
		clearCacheFolder(activity.getFilesDir());
		clearCacheFolder(activity.getCacheDir());
		// 2.2版本才有将应用缓存转移到sd卡的功能
		if (AppContext.isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
			clearCacheFolder(MethodsCompat.getExternalCacheDir(activity));
		}
		// The loader's in-memory bitmaps and its disk cache are cleared through the loader's own
		// API as well as through the folders above.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		Log.v("zxxcache", ">>>>>>cleared");
	}

	/**
	 * 删除目录中的文件和子目录，目录本身保留
	 */
	private static void clearCacheFolder(File dir) {
		// The directory itself is kept. A null argument, a non-directory or a listing that can't
		// be read ends the call without any action.
		if (dir == null || !dir.isDirectory())
			return;
		File[] children = dir.listFiles();
		if (children == null)
			return;
		// Depth-first: each subdirectory is emptied before delete is called on it, because
		// File.delete does not remove a non-empty directory. The result of each delete is ignored.
		for (File child : children) {
			if (child.isDirectory())
				clearCacheFolder(child);
			child.delete();
		}
	}
}
