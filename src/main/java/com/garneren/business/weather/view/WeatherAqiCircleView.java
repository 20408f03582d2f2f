/*
 * Draws an animated ring gauge for an air-quality value on a 0..400 scale, with three centred text
 * lines inside it. setValue clamps the value, then derives the arc angle and the colour band.
 * onAttachedToWindow posts startAnimation, whose ProgressAnimation moves progress from 0 to 1 and
 * invalidates on each frame. onDraw scales both the arc and the printed number by progress. The
 * size comes from the background drawable's intrinsic size, so the view relies on having a
 * background.
 */
package com.garneren.business.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.garneren.business.weather.R;
import com.garneren.lib.base.util.DensityUtils;

public class WeatherAqiCircleView extends View {

	private Context mContext;
	private Paint arcPaint;
	private Paint textPaint;

	/**
	 * Two-colour gradient for the current band; the last colour is also used for the aqiType text.
	 */
	private int[] gradientColors = {0xffa6db74, 0xff8bce56};
	/**
	 * Animation fraction from 0 to 1 that onDraw multiplies into the angle and the value.
	 */
	private float progress = 0;
	private Rect textBounds = new Rect();
	private String aqiType;

	/**
	 * Android measures angles clockwise from 3 o'clock, so -90 starts the arc at 12 o'clock.
	 */
	private float startAngle = -90;
	private float sweepAngle;
	/**
	 * These starting sizes are replaced in onMeasure by the background's intrinsic size.
	 */
	private int viewWidth = 400;
	private int viewHeight = 400;

	private int mValue;
	/**
	 * Upper bound of the current colour band, set by getGradientColors. applyGradient divides by
	 * it, so it must stay non-zero.
	 */
	private int mLevel = 50;

	public WeatherAqiCircleView(Context context) {
		this(context, null);
	}

	private PaintFlagsDrawFilter drawFilter;

	public WeatherAqiCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		arcPaint = new Paint();
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);

		arcPaint.setAlpha(200);
		arcPaint.setStrokeWidth(DensityUtils.dp2px(4));

		textPaint = new Paint();
		textPaint.setAntiAlias(true);

		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * Clamps the value to 0..400 and maps it onto a full circle; for example, 200 gives a 180°
	 * sweep in the band that ends at 200. It does not invalidate the view, so the change appears
	 * on the next animation or draw.
	 */
	public void setValue(int value) {
		if (value < 0) {
			value = 0;
		} else if (value > 400) {
			value = 400;
		}
		mValue = value;
		sweepAngle = 360f * mValue / 400f;
		gradientColors = getGradientColors(mValue);
	}

	public void setAqiType(String aqiType) {
		this.aqiType = aqiType;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The arc is inset 10% on every side; a 400px view gives the rectangle 40..360.
		RectF rect = new RectF(viewWidth * 0.1f, viewHeight * 0.1f,
				viewWidth * 0.9f, viewHeight * 0.9f);
		// Example: halfway through the animation with a value of 200, the arc is 90° and the
		// centre text reads 100.
		float dSweepAngle = progress * sweepAngle;
		float dValue = progress * mValue;
		float xPos = viewWidth * 0.5f;
		float yPos = viewHeight * 0.5f;

		canvas.setDrawFilter(drawFilter);
		applyGradient(xPos, yPos, dValue, arcPaint);
		canvas.drawArc(rect, startAngle, dSweepAngle, false, arcPaint);

		textPaint.setTextSize(DensityUtils.dp2px(15));
		textPaint.setColor(mContext.getResources().getColor(R.color.gray_969696));
		drawCenteredText(canvas, xPos, viewHeight * 0.28f, "空气质量指数",
				textPaint);

		textPaint.setTextSize(DensityUtils.dp2px(46));
		textPaint.setColor(mContext.getResources().getColor(R.color.black_333333));
		drawCenteredText(canvas, xPos, yPos, Integer.toString((int) (dValue)),
				textPaint);

		textPaint.setTextSize(DensityUtils.dp2px(17));
		textPaint.setColor(gradientColors[gradientColors.length - 1]);
		drawCenteredText(canvas, xPos, viewHeight * 0.72f, aqiType, textPaint);
	}

	/**
	 * The rotation of -92° lines the gradient's start up with the arc's start at the top. The
	 * second colour stop is the animated value divided by the band's upper bound; for example, 100
	 * in the band ending at 200 gives a stop of 0.5 of the full circle.
	 */
	private void applyGradient(float xPos, float yPos, float mValue, Paint arcPaint) {
		Matrix matrix = new Matrix();
		matrix.setRotate(-92f, xPos, yPos);

		SweepGradient sweep = new SweepGradient(xPos, yPos, gradientColors, new float[]{0f, mValue / mLevel});
		sweep.setLocalMatrix(matrix);
		arcPaint.setShader(sweep);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// UNSPECIFIED takes the background size plus padding, AT_MOST takes the smaller of that
		// and the limit, and EXACTLY passes through unchanged.
		viewWidth = getBackground().getIntrinsicWidth();
		viewHeight = getBackground().getIntrinsicHeight();
		if (widthMode == MeasureSpec.UNSPECIFIED) {

			widthSize = viewWidth + getPaddingLeft() + getPaddingRight();
			widthMode = MeasureSpec.EXACTLY;
		}
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			heightSize = viewHeight + getPaddingTop() + getPaddingBottom();
			heightMode = MeasureSpec.EXACTLY;
		}

		if (widthMode == MeasureSpec.AT_MOST) {
			widthSize = Math.min(viewWidth + getPaddingLeft()
					+ getPaddingRight(), widthSize);
			widthMode = MeasureSpec.EXACTLY;
		}

		if (heightMode == MeasureSpec.AT_MOST) {
			heightSize = Math.min(viewHeight + getPaddingTop() + getPaddingBottom(),
					heightSize);
			heightMode = MeasureSpec.EXACTLY;
		}
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void drawCenteredText(Canvas canvas, float x, float y, String text,
			Paint paint) {
		// Null or empty text is skipped, so a missing aqiType leaves the bottom line blank.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		paint.getTextBounds(text, 0, text.length(), textBounds);
		// x is shifted left by half the measured width; the baseline is moved down by half the
		// text's bound height, which centres the glyphs near y.
		canvas.drawText(text, x - paint.measureText(text) / 2,
				y + textBounds.height() / 2f, paint);
	}

	public void startAnimation() {
		progress = 0;
		ProgressAnimation animation = new ProgressAnimation();
		// The duration is 300ms plus 600ms per full circle; for example, a 180° sweep gives 300 +
		// 300 = 600ms.
		int angle = (int) (sweepAngle * 600 / 360);
		animation.setDuration(300 + angle);
		startAnimation(animation);
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Waits 100ms after the view is attached before starting the animation.
		postDelayed(new Runnable() {
			public void run() {
				startAnimation();
			}
		}, 100);
	}


	/**
	 * Applies no transformation; it only records the interpolated time and redraws, so the gauge
	 * grows on each frame.
	 */
	private class ProgressAnimation extends Animation {

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			progress = interpolatedTime;
			invalidate();
		}
	}

	/** Picks the arc colors for the value's band and stores the band's upper bound in mLevel. */
	private int[] getGradientColors(int value) {

		// Bands end at 50, 100, 150, 200, 300 and 400; for example, a value of 120 falls in the
		// band ending at 150.
		if (value <= 50) {
			mLevel = 50;
			return new int[]{0xffa6db74, 0xff8bce56};
		} else if (value <= 100) {
			mLevel = 100;
			return new int[]{0xffd3f261, 0xffbae637};
		} else if (value <= 150) {
			mLevel = 150;
			return new int[]{0xffffd666, 0xffffc53d};
		} else if (value <= 200) {
			mLevel = 200;
			return new int[]{0xffffc069, 0xffffa940};
		} else if (value <= 300) {
			mLevel = 300;
			return new int[]{0xffff9c6e, 0xffff7a45};
		} else if (value <= 400) {
			mLevel = 400;
			return new int[]{0xffff7875, 0xffff4d4f};
		}
		return new int[]{0xffa6db74, 0xff8bce56};
	}
}
