/*
 * Sets up Fresco and bridges it to GFImageView. Each constructor initialises Fresco globally with
 * a bitmap decode config, RGB_565 by default. DraweeHolderListener then forwards a GFImageView's
 * attach, detach, drawable-check and draw calls to a DraweeHolder.
 */
package com.obtaro.lonsdale.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * 默认的Fresco图片加载器
 */
public class FrescoImageLoader implements ImageLoader {
    private Context context;

    /**
     * 使用默认的图片解码配置，降低内存消耗
     */
    public FrescoImageLoader(Context context) {
        this(context, Bitmap.Config.RGB_565);//默认图片解码配置
    }

    /**
     * 构造函数中初始化Fresco
     *
     * @param config  设置图片解码配置，eg:Bitmap.Config.RGB_565占用内存要比Bitmap.Config.ARGB_8888少一半
     */
    public FrescoImageLoader(Context context, Bitmap.Config config) {
        this.context = context;
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(config)
                .build());
    }

    /**
     * Its three fields are package-visible and have to be set before the view calls it; every
     * callback uses draweeHolder.
     */
    static class DraweeHolderListener implements GFImageView.OnImageViewListener {

        DraweeHolder<GenericDraweeHierarchy> draweeHolder;
        int placeholderResId;
        GFImageView imageView;

        @Override
        public boolean verifyDrawable(Drawable who) {
            // Only the holder's top-level drawable counts as the view's own, so its invalidations
            // redraw the view.
            return who == draweeHolder.getHierarchy().getTopLevelDrawable();
        }

        @Override
        public void onAttach() {
            // Forwarding attach and detach keeps the holder's state in step with the view's window
            // attachment.
            draweeHolder.onAttach();
        }

        @Override
        public void onDetach() {
            draweeHolder.onDetach();
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onDraw(Canvas canvas) {
            Drawable drawable = draweeHolder.getHierarchy().getTopLevelDrawable();
            // Until the hierarchy has a top-level drawable, the placeholder resource is shown as
            // the background; after that the drawable becomes the image.
            if (drawable == null) {
                imageView.setBackgroundResource(placeholderResId);
            } else {

                imageView.setImageDrawable(drawable);
            }
        }
    }
}
