/*
 * Inflates the any_door_item layout into itself and exposes setters for the background image,
 * title, subtitle and enabled look. Images go through AnyDoorView's static ImageLoader, so that
 * loader must be set before setImage runs. Disabled items show the foreground overlay; enabled
 * ones hide it with INVISIBLE, which keeps its space in the layout.
 */
package com.garneren.lib.anydoor;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.net.R;

public class AnyItemView extends ConstraintLayout{

    ImageView backgroundView;
    TextView titleView;
    TextView subTitleView;
    ImageView foregroundView;

    public AnyItemView(Context context) {
        this(context, null);
    }

    public AnyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.any_door_item, this, true);
        backgroundView = findViewById(R.id.background);
        titleView = findViewById(R.id.title_view);
        subTitleView = findViewById(R.id.sub_title_view);
        foregroundView = findViewById(R.id.foreground);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks the child views up again once XML inflation has finished adding any children.
        backgroundView = findViewById(R.id.background);
        titleView = findViewById(R.id.title_view);
        subTitleView = findViewById(R.id.sub_title_view);
        foregroundView = findViewById(R.id.foreground);
    }

    public void setEnable(boolean enable) {
        foregroundView.setVisibility(enable? View.INVISIBLE : View.VISIBLE);
    }

    public void setImage(String icon) {
        AnyDoorView.getImageLoader().load(backgroundView, icon);
    }

    public void setSubTitle(String s) {
        subTitleView.setText(s);
    }

    public void setTitle(String s) {
        titleView.setText(s);
    }

}
