package com.garneren.lib.user.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its content clipped to a circle whose diameter is the shorter side.
 */
public class RoundImageView extends ImageView {
    private Bitmap maskBitmap;
    private Canvas bitmapCanvas = new Canvas();
    private Paint mPaint = new Paint();
    private int mRadius;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The radius is half the shorter side, so a 100x60 view gets 30. It is only updated
            // when the layout changes.
            mRadius = Math.min(getWidth(), getHeight()) >> 1;
        }
    }

    // Renders the view into an offscreen bitmap and paints it back as a circle
    @Override
    public void draw(Canvas canvas) {
        // The bitmap is built at the size of the first draw and rebuilt when the view's size changes.
        // The shader keeps reading that same bitmap, so new drawing into it shows up without
        // rebuilding the shader.
        if (maskBitmap == null || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight()) {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bitmapCanvas.setBitmap(maskBitmap);
            mPaint.setShader(new BitmapShader(maskBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            mPaint.setAntiAlias(true);
        }
        // Clears the last frame so its pixels don't show through transparent parts of the new one.
        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        super.draw(bitmapCanvas);
        canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, mRadius, mPaint);
    }
}
