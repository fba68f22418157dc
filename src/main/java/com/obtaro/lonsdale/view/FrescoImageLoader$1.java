package com.obtaro.lonsdale.view;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeHolder;

/**
 * Passes GFImageView callbacks to a DraweeHolder. All three fields must be set before the first
 * callback arrives.
 */
class FrescoImageLoader$1 implements GFImageView$OnImageViewListener {

    DraweeHolder draweeHolder;
    int placeholderResId;
    GFImageView imageView;

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Matching the hierarchy's top drawable lets the view accept its invalidations, so image
        // updates get redrawn.
        return who == ((GenericDraweeHierarchy) draweeHolder.getHierarchy()).getTopLevelDrawable();
    }

    @Override
    public void onAttach() {
        draweeHolder.onAttach();
    }

    @Override
    public void onDetach() {
        draweeHolder.onDetach();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = ((GenericDraweeHierarchy) draweeHolder.getHierarchy()).getTopLevelDrawable();
        // Until the hierarchy has a top drawable, the placeholder resource is shown as the
        // background instead.
        if (drawable == null) {
            imageView.setBackgroundResource(placeholderResId);
        } else {

            imageView.setImageDrawable(drawable);
        }
    }
}
