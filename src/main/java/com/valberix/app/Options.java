/*
 * Returns a new options object on each call: the loading_bg drawable stands in while loading, for
 * an empty URI and on failure, and images are cached in memory and on disk.
 */
package com.valberix.app;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valberix.R;

/**
 * 图片加载的显示选项
 */
public class Options {

	public static DisplayImageOptions getDefaultDisplayOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_bg)
				.showImageForEmptyUri(R.drawable.loading_bg)
				.showImageOnFail(R.drawable.loading_bg)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
