/*
 * Title bar with a left text, a centred title and a right text, configured from the commonbar
 * styleable. Only the two-argument constructor, used for XML inflation, builds anything. initViews
 * makes the three text views, and the attributes then set their sizes, colours and strings. Each
 * side text is wrapped in a fixed-size LinearLayout that takes clicks, and the three parts are
 * placed left, centre and right. The setters and listener methods rely on these views, which the
 * other two constructors never create.
 */
package com.obtaro.lonsdale.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtaro.lonsdale.R;

// 数据导航条
public class CommonBar extends RelativeLayout {
    private TextView leftText,centerText,rightText;
    private LinearLayout backLayout;
    private LinearLayout confirmLayout;

    public CommonBar(Context context) {
        // Builds no child views, unlike the two-argument constructor.
        super(context);
    }

    public CommonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()){
            initViews(context);
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.commonbar);
            // Colours default to opaque white and sizes to 15.
            int leftTextColor = typedArray.getColor(R.styleable.commonbar_cbSideTextColor, Color.WHITE);
            int centerTextColor = typedArray.getColor(R.styleable.commonbar_cbCenterTextColor, Color.WHITE);
            typedArray.getDimension(R.styleable.commonbar_cbCenterTextSize, 15);
            // cbSideTextSize, default 15, sizes both the left and the right text.
            float rightsize = typedArray.getDimension(R.styleable.commonbar_cbSideTextSize, 15);
            String leftString = typedArray.getString(R.styleable.commonbar_cbLeftText);
            String centerString = typedArray.getString(R.styleable.commonbar_cbCenterText);
            String rightString = typedArray.getString(R.styleable.commonbar_cbRightText);
            // side text
            leftText.setTextSize(rightsize);
            // The title always uses size 12, whatever cbCenterTextSize holds.
            centerText.setTextSize(12);
            rightText.setTextSize(rightsize);
            // textColor
            leftText.setTextColor(leftTextColor);
            centerText.setTextColor(centerTextColor);
            // The right text takes the side colour that was read into leftTextColor.
            rightText.setTextColor(leftTextColor);
            // text
            leftText.setText(leftString==null?"":leftString);
            centerText.setText(centerString == null ? "" : centerString);
            rightText.setText(rightString == null ? "" : rightString);
            typedArray.recycle();
            // add views
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dimen65dp), getResources().getDimensionPixelOffset(R.dimen.left_bar_height));
            confirmLayout = new LinearLayout(context);
            confirmLayout.removeAllViews();
            confirmLayout.addView(rightText);
            rightText.setLayoutParams(params);
            // The right text hugs the right of its box and the left text the left, both centred
            // vertically.
            rightText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams leftTextParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dimen65dp), getResources().getDimensionPixelOffset(R.dimen.left_bar_height));
            backLayout = new LinearLayout(context);
            backLayout.removeAllViews();
            backLayout.addView(leftText);
            leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            leftText.setLayoutParams(leftTextParams);
            // The back box is pinned left, the title centred both ways and the confirm box pinned
            // right, all centred vertically.
            RelativeLayout.LayoutParams leftParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            leftParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftParam.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
            addView(backLayout, leftParam);
            RelativeLayout.LayoutParams centerParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            centerParam.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
            centerParam.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
            addView(centerText, centerParam);
            RelativeLayout.LayoutParams rightParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightParam.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
            addView(confirmLayout, rightParam);
            int h = getResources().getDimensionPixelOffset(R.dimen.dimen65dp);
            // The bar sets its own params here: full width and the dimen65dp height.
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        }
    }

    public CommonBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private void initViews(Context context) {
        leftText = new TextView(context);
        centerText = new TextView(context);
        rightText = new TextView(context);
        // font style
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iconfonts.ttf");
        leftText.setTypeface(typeface);
        rightText.setTypeface(typeface);
        rightText.setVisibility(VISIBLE);
        leftText.setVisibility(VISIBLE);
        centerText.setVisibility(VISIBLE);
    }
    /**
     * return center string text
     * @return TextView's text
     */
    public String getCenterText() {
        CharSequence text = centerText.getText();
        // A null text gives "" rather than null.
        return text!=null?centerText.getText().toString():"";
    }

    /**
     *
     * @param listener backListener
     */
    public void setBackListener(View.OnClickListener listener) { backLayout.setOnClickListener(listener); }
    /**
     * show or hide one of the bar texts: 0 left, 1 center, 2 right
     */
    public void setBarVisibility(int pos, boolean flag) {
        // Any other pos is ignored; GONE also removes the text's space.
        switch (pos) {
            case 0:
                leftText.setVisibility(flag?VISIBLE:GONE);
                break;
            case 1:
                centerText.setVisibility(flag?VISIBLE:GONE);
                break;
            case 2:
                rightText.setVisibility(flag?VISIBLE:GONE);
                break;
        }
    }
    /**
     * modify center text
     */
    public void setCenterText(String cText) { centerText.setText(cText); }
    /**
     * modify center text color
     * @param color text color
     */
    public void setCenterTextColor(int color) { centerText.setTextColor(color); }
    public void setConfirmListener(View.OnClickListener listener) {
        // Takes clicks anywhere on the right box, not only on its text.
        confirmLayout.setOnClickListener(listener);
    }
    /**
     * modify left text
     */
    public void setLeftText(String lText) { leftText.setText(lText); }
    /**
     * modify right text
     */
    public void setRightText(String rText) { rightText.setText(rText); }

}
