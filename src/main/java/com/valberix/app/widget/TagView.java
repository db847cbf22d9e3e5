/*
 * Abstract clickable tag label. Subclasses supply the title TextView. setData stores a TagInfo and
 * shows its title, and each click passes this view and the stored TagInfo to the listener.
 */
package com.valberix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberix.app.bean.TagInfo;

/**
 * 图片上的标签：显示标签标题，点击时回调 TagViewListener。
 * 子类（如 TagViewLeft）加载各自的布局并给出标题控件。
 */
public abstract class TagView extends RelativeLayout implements View.OnClickListener {

	/**
	 * 标签点击回调
	 */
	public interface TagViewListener {
		void onTagViewClicked(View view, TagInfo info);
	}

	private TagInfo mTagInfo = null;
	private TagViewListener mListener = null;

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/**
	 * 显示标题的控件
	 */
	protected abstract TextView getTitleView();

	public void setData(TagInfo info) {
		mTagInfo = info;
		// The subclass's title view must exist before setData is called, and info must be
		// non-null.
		getTitleView().setText(info.getTitle());
	}

	public void setTagViewListener(TagViewListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		Log.v("zxxtag", ">>>>>>>tag clicked");
		if (mListener != null) {
			// Before any setData call the stored info is null, and it is passed on as null.
			mListener.onTagViewClicked(this, mTagInfo);
		}
	}
}
