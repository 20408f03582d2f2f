/*
 * Compound view that inflates a fixed layout of image, title and description into itself and
 * configures them once from XML attributes. The constructor reads every attribute first and then
 * applies each one. A missing image keeps the layout's own image, empty text hides its view, and a
 * zero size or absent colour falls back to a default.
 */
package com.garneren.lib.widget.feedback;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.widget.R;

public class FeedbackView extends LinearLayout {
    private Context mContext;
    //标题相关
    private String titleText;
    private int titleTextSize, titleTextColor;

  //副标题相关
    private String descText;
    private int descTextSize, descTextColor;

    public FeedbackView(Context context) {
        this(context,null);
    }

    public FeedbackView(Context context, AttributeSet attrs) {
        // Supplies R.attr.FeedbackViewStyle as the default style attribute when the view is
        // inflated from XML.
        this(context, attrs, R.attr.FeedbackViewStyle);
    }

    public FeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs, defStyleAttr);
        mContext=context;
        TypedArray typedAttay = context.obtainStyledAttributes(attrs, R.styleable.FeedbackView);
        Drawable image=typedAttay.getDrawable(R.styleable.FeedbackView_img);
        titleText=typedAttay.getString(R.styleable.FeedbackView_titleText);
        // getDimension returns pixels and the cast truncates them, so 16.8px becomes 16. Any value
        // under 1px becomes 0 and is treated as unset.
        titleTextSize=(int)typedAttay.getDimension(R.styleable.FeedbackView_titleTextSize,0);
        titleTextColor=typedAttay.getColor(R.styleable.FeedbackView_titleTextColor,getResources().getColor(R.color.neutral_primary_text));

        descText=typedAttay.getString(R.styleable.FeedbackView_descText);
        descTextSize=(int)typedAttay.getDimension(R.styleable.FeedbackView_descTextSize,0);
        descTextColor=typedAttay.getColor(R.styleable.FeedbackView_descTextColor,getResources().getColor(R.color.neutral_explain_text));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the children are added to this LinearLayout and the
        // returned view is this view itself.
        View view = inflater.inflate(R.layout.feedback_result, this, true);
        ImageView feedbackImage=view.findViewById(R.id.feedback_img);
        TextView feedbackTitle=view.findViewById(R.id.feedback_title);
        TextView feedbackDesc=view.findViewById(R.id.feedback_desc);
        if (image!=null){
            feedbackImage.setImageDrawable(image);
        }
        if(titleText==null||titleText.equals("")){
            feedbackTitle.setVisibility(GONE);
        }else{
            feedbackTitle.setVisibility(VISIBLE);
            feedbackTitle.setText(titleText);
        }
        if(titleTextSize==0){
            // setTextSize(float) reads the value as sp, so the 17 default follows the user's font
            // scale. The else branch instead sets raw pixels on the paint.
            feedbackTitle.setTextSize(17);
        }else{
            feedbackTitle.getPaint().setTextSize(titleTextSize);
        }
        feedbackTitle.setTextColor(titleTextColor);

        if(descText==null||descText.equals("")){
            feedbackDesc.setVisibility(GONE);
        }else{
            feedbackDesc.setVisibility(VISIBLE);
            feedbackDesc.setText(descText);
        }
        if(descTextSize==0){
            // Same fallback as the title, but with 15sp.
            feedbackDesc.setTextSize(15);
        }else{
            feedbackDesc.getPaint().setTextSize(descTextSize);
        }
        feedbackDesc.setTextColor(descTextColor);
        // Recycled only after the last read, since the TypedArray must not be used once it is
        // recycled.
        typedAttay.recycle();
    }
}
