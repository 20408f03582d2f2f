/*
 * Draws a horizontally wide seven-day forecast chart. The top half has one column per day showing
 * the day, the date, the weather text and an icon. The lower half has a smoothed line of day
 * temperatures with a gradient fill, dashed drop lines, dots and temperature labels, with night
 * temperatures along the bottom. setWeatherInfos stores the days, finds the minimum and maximum
 * day temperature and decodes the icons. onMeasure sizes the width from the day count, and onDraw
 * lays out the columns and then calls drawCurve, which finishes with drawDots.
 */
package com.garneren.business.weather.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.garneren.business.weather.R;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherSevenDayView extends View {

	private Context mContext;

	private Paint textPaint;
	private Paint linePaint;
	/**
	 * Sizes below are pixel values, converted from dp in the constructor.
	 */
	private int highTempSize;
	private int highTempColor;
	private int infoTextSize;
	private int infoColor;
	private int bottomMargin;
	private int chartMargin;
	private int labelOffset;
	private int lowTempColor;

	private int lineSpacing;
	private int chartHeight;
	private int chartTop;
	private int dotRadius;
	private int iconSize;
	private int chartPadding;

	private Rect textBounds = new Rect();

	private int maxTemp;
	private int minTemp;
	/**
	 * Pixels per degree; it keeps its previous value (initially 0) when every day has the same
	 * temperature, which flattens the line at chartTop.
	 */
	private int tempScale;

	private Path curvePath;
	private Path fillPath;
    private int viewWidth;
    private int viewHeight;

	private int mScreenWidth;

	private int paddingLeft;
	private int paddingRight;

	/**
	 * ARGB strings for the fill gradient, running from the chart's top to its bottom.
	 */
	private static final String[] gradientColors = new String[] {"#4c40a9ff", "#0040a9ff"};

	private List<DayInfo> infos = new ArrayList<>();

	public WeatherSevenDayView(Context context) {
		this(context, null);
	}

	public WeatherSevenDayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WeatherSevenDayView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		mContext = context;
		highTempColor = mContext.getResources().getColor(R.color.black_333333);
		infoColor = highTempColor;
		lowTempColor = highTempColor;

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setFilterBitmap(true);

		linePaint.setPathEffect(new CornerPathEffect(DensityUtils.dp2px(5)));
		linePaint.setColor(Color.parseColor("#40a9ff"));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(DensityUtils.dp2px(1));
		linePaint.setTextSize(DensityUtils.dp2px(14));


		curvePath = new Path();
		fillPath = new Path();

		highTempSize = DensityUtils.dp2px(15);
		infoTextSize = DensityUtils.dp2px(13);
		bottomMargin = DensityUtils.dp2px(13);
		lineSpacing = DensityUtils.dp2px(8);

		labelOffset = DensityUtils.dp2px(15);
		chartMargin = DensityUtils.dp2px(24);
		dotRadius = DensityUtils.dp2px(3);
		iconSize = DensityUtils.dp2px(14);
		chartPadding = DensityUtils.dp2px(20);
	}

	/**
	 * itemWidth is one day column; itemOffset puts each column's centre a quarter of a column in
	 * from its left edge.
	 */
	private float itemWidth;
	private float itemOffset;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (infos != null) {
			mScreenWidth = DensityUtils.getScreenWidth(mContext);
			paddingLeft = getPaddingLeft();
			paddingRight = getPaddingRight();
			int size = infos.size();
			// Columns are sized so that 4.5 of them fit the screen. For example, a 1080px screen
			// with no padding and 7 days gives 1080 × 6.5 / 4.5 = 1560px.
			viewWidth = (int) ((mScreenWidth - paddingLeft)*(size - 0.5)/4.5) + paddingLeft + paddingRight;
		}
		setMeasuredDimension(viewWidth, heightMeasureSpec);
		// The height is taken from the measured result, and the chart geometry is recalculated
		// from it.
		viewHeight = getMeasuredHeight();
		recalculateLayout();
		LogUtils.d("weather_log", "mViewWidth = " + viewWidth +", " +
				" " + viewHeight + ", itemWidth = " + itemWidth + "  , " + infos.size());
	}

	private void recalculateLayout() {
		// The chart occupies the lower half. Example with viewHeight 800 at 1px per dp: the height
		// is 400 − 24 − 30 − 13 = 333 and the top is 424.
		chartHeight = viewHeight / 2 - chartMargin - labelOffset * 2 - bottomMargin; //图像高度
		chartTop = viewHeight / 2 + chartMargin;
		int diff = maxTemp - minTemp;
		if (diff != 0) {
			// Integer division, so the scale is whole pixels per degree; for example, (333 − 20) /
			// 10 = 31.
			tempScale = (chartHeight - chartPadding) / diff;
		}

		dotRadius = DensityUtils.dp2px(2);
		iconSize = DensityUtils.dp2px(14);
		chartPadding = DensityUtils.dp2px(20);

		itemWidth = (mScreenWidth - paddingLeft)/4.5f;
		itemOffset = itemWidth/4f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = infos.size();
		// Two days or fewer draw nothing at all.
		if (size <= 2) {
			return;
		}

		List<Point> points = new ArrayList<>(size);

		for (int i = 0; i < size; i++) {
			DayInfo info = infos.get(i);

			int x = (int) (i * itemWidth + itemOffset + paddingLeft);
			// Each column's text starts half a header size below the view's top position, and
			// every following line steps down by its text size plus lineSpacing.
			int y = highTempSize / 2 + getTop();
			textPaint.setColor(highTempColor);
			textPaint.setTextSize(highTempSize);
			drawCenteredText(canvas, x, y, info.day, textPaint);

			textPaint.setColor(infoColor);
			textPaint.setTextSize(infoTextSize);

			y = y + highTempSize + lineSpacing;
			drawCenteredText(canvas, x, y, info.date, textPaint);

			String weather = TextUtils.isEmpty(info.weatherState) ? mContext.getResources().getString(R.string.weather_unknow) : info.weatherState;

			textPaint.setColor(infoColor);
			textPaint.setTextSize(infoTextSize);

			y = y + infoTextSize + lineSpacing;
			drawCenteredText(canvas, x, y, weather, textPaint);

			// The icon centre sits one iconSize below the weather text, and its bounds form a
			// square 2 × iconSize wide.
			y = y + infoTextSize + lineSpacing + iconSize;

			if (info.icon != null) {
                info.icon.setBounds(x - iconSize, y - iconSize, x + iconSize, y + iconSize);
                info.icon.draw(canvas);
			}

			// The warmest day lands at chartTop and colder days sit lower; for example, 3° below
			// the maximum at a scale of 31 puts the point 93px down.
			y = chartTop + (maxTemp - info.dayTempValue) * tempScale;

			// The night temperature reuses the info text size and colour left on textPaint by the
			// lines above.
			drawCenteredText(canvas, x, viewHeight - bottomMargin, info.nightTemp, textPaint);

			points.add(new Point(x, y));
		}

		drawCurve(canvas, points);
	}

  	private void drawCurve(Canvas canvas, List<Point> points) { //折线
		// Renders the view through a hardware layer, which the DST_IN mask pass below draws
		// against.
		setLayerType(LAYER_TYPE_HARDWARE, null);
		if (points.size() <= 2) {
			return;
		}
		int size = points.size();
		int bottom = chartTop + chartHeight;
        float x;
        float y;
		for (int i = 0; i < size; i++) {
			Point point = points.get(i);

			x = point.x;
			y = point.y;

            float x2;
            float y2;
			if (i + 1 < size) {
				point = points.get(i + 1);
				x2 = point.x;
				y2 = point.y;
			} else {
				x2 = x;
				y2 = y;
			}

            // Both control points share the horizontal midpoint and are offset vertically by a
            // third of the rise. For example, with y=100 and y2=160, cy0 is −20, giving controls
            // at 120 and 140. For the last point the segment has zero length.
            float cx0 = (x + x2) / 2;
            float cy0 = (y - y2) / 3;
            float cx1 = cx0;

			// The curve starts at the left padding edge at the first day's height; the fill starts
			// at the bottom-left corner, rises and runs across to the first point.
			if (i == 0) {
				curvePath.moveTo(paddingLeft, y);
				curvePath.lineTo(x, y);
				curvePath.moveTo(x, y);

				fillPath.moveTo(paddingLeft, y);
				fillPath.moveTo(paddingLeft, bottom);
				fillPath.lineTo(paddingLeft, y);
				fillPath.lineTo(x, y);
			}

			curvePath.cubicTo(cx0, y - cy0, cx1, y2 + cy0, x2, y2);
			fillPath.cubicTo(cx0, y - cy0, cx1, y2 + cy0, x2, y2);
		}

		// Extends both paths to the right edge at the last day's height, then drops the fill to
		// the chart bottom so the shaded area is closed.
		Point point = points.get(size - 1);

		int right = viewWidth - paddingRight;
		curvePath.lineTo(right, point.y);

		fillPath.lineTo(right, point.y);
		fillPath.lineTo(right, bottom);

		Paint paint = new Paint();
		paint.setShader(new LinearGradient(paddingLeft, chartTop, paddingLeft, bottom, new int[]{Color.parseColor(gradientColors[0]),Color.parseColor(gradientColors[1])}, null, Shader.TileMode.CLAMP));
		canvas.drawPath(fillPath, paint);

		// fades the fill below the curve to the mask colour's 0xaa alpha
		Paint paint1 = new Paint();
		paint1.setColor(Color.parseColor("#aaffffff"));
		paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawPath(fillPath,paint1);

		// The paths are fields reused on every draw, so without the reset each frame would append
		// to the last one.
		fillPath.reset();

		canvas.drawPath(curvePath, linePaint);
		curvePath.reset();

		drawDots(canvas, points);
	}

	/** 圆点 虚线 */
	private void drawDots(Canvas canvas, List<Point> points) {
		// For each point this draws an outline circle, a dashed line down to the chart bottom, and
		// a smaller white filled circle on top. It then places the day temperature label above the
		// point by labelOffset plus bottomMargin.
		int size = points.size();
		Point point;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		paint.setStrokeWidth(DensityUtils.dp2px(1));

		Paint paintLine = new Paint();
		paintLine.setAntiAlias(true);
		paintLine.setFilterBitmap(true);
		paintLine.setColor(Color.parseColor("#40a9ff"));
		paintLine.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f}, 0));
		paintLine.setStyle(Paint.Style.STROKE);
		paintLine.setStrokeWidth(DensityUtils.dp2px(0.5f));

		Path path = new Path();

		for (int i = 0; i < size; i++) {
			point = points.get(i);

			paint.setStyle(Paint.Style.STROKE);//空心
			paint.setColor(Color.parseColor("#40a9ff"));
			canvas.drawCircle(point.x, point.y, dotRadius, paint);//先渲染一个蓝色空心圆

			path.moveTo(point.x, point.y);
			path.lineTo(point.x, chartTop + chartHeight);
			canvas.drawPath(path, paintLine);
			path.reset();

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(point.x, point.y, dotRadius / 2 + 1, paint);//再覆盖一个小一点的白色实心的圆

			drawCenteredText(canvas, point.x,
					point.y - labelOffset - bottomMargin, infos.get(i).dayTemp,
					textPaint);
		}
	}

	private void drawCenteredText(Canvas canvas, int x, int y, String text, Paint paint) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		paint.getTextBounds(text, 0, text.length(), textBounds);
		canvas.drawText(text, x - paint.measureText(text) / 2, y + textBounds.height() / 2f, paint);
	}

	/**
	 * Recomputes the minimum and maximum from dayTempValue; for example, 18°, 25° and 21° give a
	 * range of 7. Each call decodes every day's icon again. The width depends on the list size and
	 * is set when the view is next measured.
	 */
	public void setWeatherInfos(List<DayInfo> infos) {
        this.infos = infos;

        minTemp = Integer.MAX_VALUE;
        maxTemp = Integer.MIN_VALUE;

        int size = infos.size();
        for (int i = 0; i < size; i++) {
        	DayInfo info = this.infos.get(i);
            if (info.dayTempValue < minTemp) {
                minTemp = info.dayTempValue;
			}

            if (info.dayTempValue > maxTemp) {
                maxTemp = info.dayTempValue;
			}

            info.icon = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), info.iconRes));
        }

        recalculateLayout();
    }

	/**
	 * Each day's display strings and parsed numbers. The parsing strips "°", so "23°" yields 23,
	 * while empty or non-numeric text becomes "0°" and 0.
	 */
	public static class DayInfo {
		public String day;
		public String date;
		public String dayTemp;
		public String nightTemp;
		public int dayTempValue;
		public int nightTempValue;
		public String weatherState;
		public BitmapDrawable icon;
		private int iconRes;

		public DayInfo(String day, String date, String dayTemp, String nightTemp, String weatherState, int iconRes) {
			this.day = day;
			this.date = date;
			if (TextUtils.isEmpty(dayTemp)) {
				this.dayTemp = "0°";
				this.dayTempValue = 0;
			} else {
				this.dayTemp = dayTemp;
				try {
					this.dayTemp = dayTemp;
					this.dayTempValue = Integer.valueOf(dayTemp.replace("°", ""));
				} catch (NumberFormatException e) {
					this.dayTemp = "0°";
					this.dayTempValue = 0;
				}
			}
			if (TextUtils.isEmpty(nightTemp)) {
				this.nightTemp = "0°";
				this.nightTempValue = 0;
			} else {
				try {
					this.nightTemp = nightTemp;
					this.nightTempValue = Integer.valueOf(nightTemp.replace("°", ""));
				} catch (NumberFormatException e){
					this.nightTemp = "0°";
					this.nightTempValue = 0;
				}
			}
			this.weatherState = weatherState;
			this.iconRes = iconRes;
		}
	}
}
