/*
 * ImageView that renders its normal content into an offscreen bitmap, then paints that bitmap onto
 * the real canvas as a circle. onLayout sets the radius to half the shorter side when bounds
 * change, and draw reuses the bitmap, its canvas and the shader paint until the view's size
 * differs from the bitmap's.
 */
package com.pingan.cs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {



    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Paint mPaint;
    private int mRadius;
    private Bitmap circleBitmap;
    private Canvas bitmapCanvas=new Canvas();
    {
        mPaint=new Paint();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(changed){
            // A 200 by 120 view gives 120 here, and the shift below halves it to a radius of 60.
            mRadius=(getWidth()<getHeight())?getWidth():getHeight();
            mRadius=mRadius>>1;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (circleBitmap==null||circleBitmap.getWidth()!=getWidth()||circleBitmap.getHeight()!=getHeight()){
            circleBitmap=Bitmap.createBitmap(getWidth(),getHeight(), Bitmap.Config.ARGB_8888);
            bitmapCanvas.setBitmap(circleBitmap);

            // The shader samples the same bitmap that bitmapCanvas draws into, so each frame's
            // content reaches mPaint without a new shader.
            BitmapShader bitmapShader=new BitmapShader(circleBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mPaint.setShader(bitmapShader);
            mPaint.setAntiAlias(true);
        }
        // Clearing to transparent first keeps the previous frame's pixels out of the corners.
        bitmapCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        super.draw(bitmapCanvas);
        canvas.drawCircle(getWidth()>>1,getHeight()>>1,mRadius,mPaint);
    }

}
