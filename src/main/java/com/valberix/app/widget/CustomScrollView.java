/*
 * A ScrollView that measures its child against a large bounded height instead of an unspecified
 * one, so a nested wrap_content grid reports the height of all its rows.
 */
package com.valberix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 详情页的滚动容器
 */
public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 内容的高度按 AT_MOST 量（ScrollView 自己用 UNSPECIFIED），里面 wrap_content 的 GridView
	 * 才会量出全部行，而不是只有第一行
	 */
	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		int widthSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight()
				+ lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
		// Integer.MAX_VALUE >> 2 is the largest size that fits the 30 bits a MeasureSpec leaves
		// for size, since the top two bits hold the mode. The width still follows the normal child
		// spec, including padding and margins.
		child.measure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
