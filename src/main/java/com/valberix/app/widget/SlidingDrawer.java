/*
 * A FrameLayout that acts as a two-state menu drawer. openDrawer and closeDrawer flip the state,
 * reposition the view through applyState, and then notify the listener; a call that matches the
 * current state does nothing. When closed, the drawer is either hidden entirely or translated
 * toward its stickTo edge so that only offsetDistance pixels stay visible. Only translation is
 * used, so layout bounds never change.
 */
package com.valberix.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.valberix.R;

/**
 * 菜单抽屉：打开时显示菜单，关闭时隐藏（offsetDistance 大于 0 时滑出去，只露出这段距离）
 */
public class SlidingDrawer extends FrameLayout {

	/** stickTo 的取值，与 attrs.xml 中 SlidingLayer 的 enum 一致 */
	public static final int STICK_TO_LEFT = 0;
	/**
	 * An unknown stickTo value is treated as left, through the default branch in applyState.
	 */
	public static final int STICK_TO_RIGHT = 1;
	public static final int STICK_TO_TOP = 2;
	public static final int STICK_TO_BOTTOM = 3;

	/**
	 * 抽屉打开、关闭的回调
	 */
	public interface OnInteractListener {
		void onOpened();

		void onClosed();
	}

	private int mOffsetDistance = 0;
	private int mStickTo = STICK_TO_LEFT;
	private boolean mOpened = false;
	private OnInteractListener mListener = null;

	public SlidingDrawer(Context context) {
		this(context, null);
	}

	public SlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.SlidingLayer);
		mOffsetDistance = ta.getDimensionPixelOffset(
				R.styleable.SlidingLayer_offsetDistance, 0);
		mStickTo = ta.getInt(R.styleable.SlidingLayer_stickTo, STICK_TO_LEFT);
		ta.recycle();
		// 打开时点在菜单空白处的事件不落到下面的界面
		setClickable(true);
		// This first call runs before layout, when width and height are still zero. onSizeChanged
		// repeats it once the real size is known.
		applyState();
	}

	public void setOnInteractListener(OnInteractListener listener) {
		mListener = listener;
	}

	public boolean isOpened() {
		return mOpened;
	}

	/**
	 * 打开抽屉
	 */
	public void openDrawer() {
		// The listener fires only on an actual change, after the view has been repositioned.
		if (mOpened)
			return;
		Log.v("zxxdrawer", ">>>>>>open");
		mOpened = true;
		applyState();
		if (mListener != null)
			mListener.onOpened();
	}

	/**
	 * 关闭抽屉
	 */
	public void closeDrawer() {
		if (!mOpened)
			return;
		Log.v("zxxdrawer", ">>>>>>close");
		mOpened = false;
		applyState();
		if (mListener != null)
			mListener.onClosed();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// An open drawer has zero translation at any size, so only the closed offset needs
		// recomputing.
		super.onSizeChanged(w, h, oldw, oldh);
		// 关闭时滑出的距离取决于大小
		if (!mOpened)
			applyState();
	}

	/**
	 * 按当前状态摆放：打开时原位显示，关闭时隐藏或滑到只露出 offsetDistance
	 */
	private void applyState() {
		// Translation is reset first, so a change of state never keeps an old offset.
		setTranslationX(0);
		setTranslationY(0);
		if (mOpened) {
			setVisibility(VISIBLE);
			return;
		}
		if (mOffsetDistance <= 0) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		// Example: a left drawer 300 px wide with offsetDistance 40 moves by -260 px, leaving its
		// rightmost 40 px on screen. If the offset is at least the size, dx clamps to 0 and the
		// drawer stays fully in place.
		int dx = Math.max(getWidth() - mOffsetDistance, 0);
		int dy = Math.max(getHeight() - mOffsetDistance, 0);
		switch (mStickTo) {
		case STICK_TO_RIGHT:
			setTranslationX(dx);
			break;
		case STICK_TO_TOP:
			setTranslationY(-dy);
			break;
		case STICK_TO_BOTTOM:
			setTranslationY(dy);
			break;
		default:
			setTranslationX(-dx);
			break;
		}
	}
}
