/*
 * An ImageView that draws its drawable as a filled circle with an optional stroked ring, instead
 * of the usual rectangle. Border width and color come from the CircleImageView styleable
 * attributes. onDraw turns the drawable into a bitmap, paints the circle through a BitmapShader
 * scaled and centred like centerCrop, then strokes the border on top. The superclass onDraw is
 * never called, so scaleType and the image matrix have no effect on what is drawn.
 */
package com.valberix.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valberix.R;

/**
 * 圆形图片（头像），外圈带边框
 */
public class CircleImageView extends ImageView {

	private int mBorderWidth = 0;
	private int mBorderColor = Color.BLACK;

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused on every frame. setScale resets it on each draw, so earlier transforms never
	 * accumulate.
	 */
	private final Matrix mShaderMatrix = new Matrix();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CircleImageView);
		mBorderWidth = ta.getDimensionPixelSize(
				R.styleable.CircleImageView_border_width, 0);
		mBorderColor = ta.getColor(R.styleable.CircleImageView_border_color,
				Color.BLACK);
		ta.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This is the content area inside the padding. The circle uses the shorter side, so a
		// 200x120 area gives a radius of 60, centred in the area.
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		Bitmap bitmap = getBitmap(getDrawable());
		if (bitmap == null || w <= 0 || h <= 0) {
			return;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		float radius = Math.min(w, h) / 2f;

		// 按 centerCrop 把图片铺满圆
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		// The scale makes the bitmap cover the circle's square. For radius 50 and a 400x200
		// bitmap, max(100/400, 100/200) = 0.5, giving 200x100. The translation then centres it at
		// cx-100..cx+100, so the sides are cut off outside the circle.
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius
				/ bitmap.getHeight());
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy
				- bitmap.getHeight() * scale / 2f);
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		// The image circle is shrunk by the full border width. A stroke straddles its path, so the
		// ring is drawn at radius minus half the width: its outer edge meets the content bounds
		// and its inner edge meets the image.
		canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);

		if (mBorderWidth > 0) {
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	/**
	 * 取得 drawable 的位图，非位图的 drawable 先画到位图上
	 */
	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables such as plain colors have no intrinsic size, so the view's own size is used.
		// If the size is zero, for example before layout, null is returned and nothing is drawn.
		// For non-bitmap drawables a new bitmap is allocated on every draw.
		int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		if (dw <= 0 || dh <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, dw, dh);
		drawable.draw(canvas);
		return bitmap;
	}
}
