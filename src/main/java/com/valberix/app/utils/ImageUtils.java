/*
 * Turns image Uris into file paths and decodes thumbnails from files. File-scheme Uris give their
 * path directly, and content Uris are looked up through the media store's DATA column. Both path
 * helpers return an empty string instead of null when nothing is found. The thumbnail loader first
 * reads only the image bounds, then decodes at a power-of-two sample size, and finally scales to
 * the exact size requested.
 */
package com.valberix.app.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

/**
 * 图片工具类
 */
public class ImageUtils {

	/**
	 * 非标准 Uri（file://）对应的文件路径；其他 Uri 返回 ""
	 */
	public static String getAbsolutePathFromNoStandardUri(Uri mUri) {
		if (mUri == null || !"file".equals(mUri.getScheme()))
			return "";
		String path = mUri.getPath();
		return path == null ? "" : path;
	}

	/**
	 * 标准 Uri（content://）在媒体库中的文件路径，查不到时为 ""
	 */
	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		String imagePath = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, proj, null, null, null);
			// Only the first row is read. A null cursor, an empty result or any exception leaves
			// the path empty, and the cursor is always closed in finally.
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				String data = cursor.getString(columnIndex);
				if (data != null)
					imagePath = data;
			}
		} catch (Exception e) {
			Log.v("zxximage", ">>>>>>query fail e=" + e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return imagePath;
	}

	/**
	 * 读取图片并缩放成 w × h 的缩略图，读不出时为 null
	 * @param filePath 图片路径
	 * @param w 宽
	 * @param h 高
	 */
	public static Bitmap loadImgThumbnail(String filePath, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		// 先按 2 的幂缩小读入，读入的图不小于目标大小
		int sample = 1;
		// Stops before the downsampled image would drop below the target in either direction.
		// Example: a 1000x800 file with a 200x150 target passes at 500x400 and at 250x200, so the
		// sample becomes 4. At 125x100 the check fails, so the image is decoded at 250x200 and
		// then scaled.
		while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
		if (bitmap == null)
			return null;
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, w, h, true);
		// createScaledBitmap can hand back the source itself when no scaling is needed, so the
		// source is recycled only when a separate bitmap was made.
		if (thumb != bitmap)
			bitmap.recycle();
		return thumb;
	}
}
