/*
 * Text view that draws icon glyphs from a font asset. Only the constructor taking attributes loads
 * a typeface; setImage then sets the glyph text.
 */
package com.obtaro.lonsdale.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obtaro.lonsdale.R;

/**
 * 字体库图标，使用固定字体文件
 */
public class FontImageView extends TextView {
    public FontImageView(Context context) {
        // No typeface is loaded here, so the default one stays.
        super(context);
    }

    public FontImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.fontimageview);
            String res = typedArray.getString(R.styleable.fontimageview_fivFont);

            Typeface typeface = null;
            // Without fivFont the iconfonts.ttf asset is used; otherwise ".ttf" is appended, so
            // fivFont "icons" loads "icons.ttf".
            if (res == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "iconfonts.ttf");
            } else {
                typeface = Typeface.createFromAsset(context.getAssets(), res+".ttf");

            }
            setTypeface(typeface);
        }
    }

    public FontImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setImage(String code){
        // The code is shown as text, so it has to be the glyph's character in the loaded font.
        setText(code);
    }
}
