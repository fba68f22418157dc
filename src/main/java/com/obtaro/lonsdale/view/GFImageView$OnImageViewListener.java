package com.obtaro.lonsdale.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Lets an image loader take part in a GFImageView's drawable checks, window attachment and drawing.
 */
public interface GFImageView$OnImageViewListener {
    boolean verifyDrawable(Drawable who);

    void onAttach();

    void onDetach();

    void onDraw(Canvas canvas);
}
