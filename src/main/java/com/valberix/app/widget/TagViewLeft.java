/*
 * A TagView whose content is inflated from view_tag_left into the view itself. The constructor
 * looks up titleLeft and returns it as the title view that setData writes to.
 */
package com.valberix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.valberix.R;

/**
 * 圆点在左、文字在右的标签（布局 view_tag_left）
 */
public class TagViewLeft extends TagView {

	private TextView mTitle;

	public TagViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_tag_left, this);
		mTitle = (TextView) findViewById(R.id.titleLeft);
	}

	@Override
	protected TextView getTitleView() {
		return mTitle;
	}
}
