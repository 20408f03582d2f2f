/*
 * Keeps a SeekBar's thumb drawable in step with the current skin. loadFromAttributes lets the base
 * helper load first, then reads the thumb resource id from the view's attributes and calls
 * applySkin, which resolves that id and sets the skinned drawable.
 */
package com.garneren.lib.widget.theme.widget;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.garneren.lib.widget.R;
import com.garneren.lib.widget.theme.res.SkinCompatResources;

public class SkinCompatSeekBarHelper extends SkinCompatViewHelper {

    private final SeekBar seekBar;

    private int thumbResId = 0;

    public SkinCompatSeekBarHelper(SeekBar view) {
        super(view);
        this.seekBar = view;
    }

    @Override
    void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        super.loadFromAttributes(attrs, defStyleAttr);

        final TypedArray a = seekBar.getContext().obtainStyledAttributes(attrs, R.styleable.AppCompatSeekBar,
                defStyleAttr, 0);
        thumbResId = a.getResourceId(R.styleable.AppCompatSeekBar_android_thumb, 0);
        a.recycle();

        applySkin();
    }

    @Override
    public void applySkin() {
        super.applySkin();

        // The resolved id is stored back for later applySkin calls, and an id of 0 leaves the
        // current thumb untouched.
        thumbResId = resolveResId(thumbResId);

        if (thumbResId != 0) {
            seekBar.setThumb(SkinCompatResources.getDrawable(seekBar.getContext(), thumbResId));
        }
    }
}
