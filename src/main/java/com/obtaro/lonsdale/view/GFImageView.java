/*
 * An ImageView that forwards four hooks to an optional listener. An image loader can use them to
 * own drawables the view did not set, and to start, stop or draw in step with the view. With no
 * listener it behaves like a plain ImageView.
 */
package com.obtaro.lonsdale.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片选择和发布用的ImageView；设置了OnImageViewListener时，把绘制和挂载回调交给加载器
 */
public class GFImageView extends ImageView {

    /**
     * Null means no loader, and every hook checks for it before calling.
     */
    private OnImageViewListener onImageViewListener;

    public GFImageView(Context context) {
        super(context);
    }

    public GFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GFImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnImageViewListener(OnImageViewListener listener) {
        this.onImageViewListener = listener;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // A drawable owned by the loader must pass this check, or its invalidations, such as
        // animation frames, would not redraw the view.
        return super.verifyDrawable(who)
                || (onImageViewListener != null && onImageViewListener.verifyDrawable(who));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onImageViewListener != null) onImageViewListener.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onImageViewListener != null) onImageViewListener.onDetach();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The listener draws first, so the view's own drawable is painted on top of whatever it
        // draws.
        if (onImageViewListener != null) onImageViewListener.onDraw(canvas);
        super.onDraw(canvas);
    }

    /**
     * Lets an image loader take part in a GFImageView's drawable checks, window attachment and drawing.
     */
    public interface OnImageViewListener {
        boolean verifyDrawable(Drawable who);

        void onAttach();

        void onDetach();

        void onDraw(Canvas canvas);
    }
}
