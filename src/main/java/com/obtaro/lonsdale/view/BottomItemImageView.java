/*
 * Builds a vertical navigation item: an icon-font glyph above an optional label, set up from XML
 * attributes. Each constructor first creates the two child views in initViews. initAttributes then
 * reads the bottomItem styleable to set the glyph, the label, the colour they share and the
 * label's visibility. It sizes both from dimension resources and only then adds them, icon first.
 * In the layout editor neither step runs.
 */
package com.obtaro.lonsdale.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.utils.Trace;

public class BottomItemImageView extends LinearLayout {
    private FontImageView iconView;
    private TextView textView;

    public BottomItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()){
            // initViews must run first, because initAttributes writes to both child views.
            initViews(context);
            initAttributes(context,attrs);
        }
    }

    public BottomItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode()){
            initViews(context);
            initAttributes(context,attrs);
        }
    }

    private void initViews(Context context) {
        iconView = new FontImageView(context);
        // The icon is pushed down by activity_padding, and the label sits below it with
        // paddingFour on top.
        int paddingTop = context.getResources().getDimensionPixelOffset(R.dimen.activity_padding);
        iconView.setPadding(0,paddingTop,0,0);
        textView = new TextView(context);
        int textPaddingTop = context.getResources().getDimensionPixelOffset(R.dimen.paddingFour);
        textView.setPadding(0,textPaddingTop,0,0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.bottomItem);
        // The colour defaults to opaque white and is applied to both the icon and the text.
        int textColor = typedArray.getColor(R.styleable.bottomItem_biColor, Color.WHITE);
        setTextColor(textColor);
        // The biIcon string becomes the icon view's text and is drawn in the icon font.
        String iconFont = typedArray.getString(R.styleable.bottomItem_biIcon);
        setIconFont(context,iconFont);
        String text = typedArray.getString(R.styleable.bottomItem_biText);
        setText(text);

        // The label shows unless biShowText is false; GONE also frees its space.
        boolean isVisibleText = typedArray.getBoolean(R.styleable.bottomItem_biShowText, true);

        if(isVisibleText) {
            textView.setVisibility(VISIBLE);
        }else{
            textView.setVisibility(GONE);
        }

        setOrientation(VERTICAL);
        iconView.setGravity(Gravity.CENTER|Gravity.CENTER_VERTICAL);
        textView.setGravity(Gravity.CENTER|Gravity.CENTER_VERTICAL);
        getResources().getDimensionPixelSize(R.dimen.activity_padding);
        Trace.debug("NAV:", "app_nav_icon_size===" + getResources().getDimensionPixelSize(R.dimen.app_nav_icon_size));
        Trace.debug("NAV:", "app_nav_font_size===" + getResources().getDimensionPixelSize(R.dimen.app_nav_font_size));
        // Sizes are given in pixels because getDimensionPixelSize has already converted them.
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.app_nav_icon_size));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.app_nav_font_size));
        // Children are added only after being configured, the icon first so it sits above the
        // label.
        addView(iconView);
        addView(textView);
        typedArray.recycle();
    }

    public void setIconFont(Context context,String iconFont){
        // The typeface is created from the iconfonts.ttf asset on each call.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iconfonts.ttf");
        iconView.setTypeface(typeface);
        iconView.setImage(iconFont);
    }

    public void setText(String txt){
        textView.setText(txt);
    }

    public void setTextColor(int color){
        iconView.setTextColor(color);
        textView.setTextColor(color);
    }

}
