/*
 * Loads a local file path into a GFImageView with Picasso. One drawable serves as the placeholder,
 * the error image and the image for an empty path.
 */
package com.obtaro.lonsdale.view.layoutmanager;

import android.content.Context;

import com.obtaro.lonsdale.view.GFImageView;
import com.obtaro.lonsdale.view.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * 用Picasso把本地图片加载进GFImageView；路径为空时只显示默认图
 */
public class PicassoImageLoader implements ImageLoader {

    private final Context context;

    public PicassoImageLoader(Context context) {
        this.context = context;
    }

    public void displayImage(String path, GFImageView imageView, int defaultDrawable, int width, int height) {
        if (path == null || path.length() == 0) {
            imageView.setImageResource(defaultDrawable);
            return;
        }
        RequestCreator request = Picasso.with(context).load(new File(path))
                .placeholder(defaultDrawable).error(defaultDrawable);
        // Picasso's centerCrop needs a resize, so both are applied only when both sizes are
        // positive; otherwise the image is decoded at full size.
        if (width > 0 && height > 0) {
            request.resize(width, height).centerCrop();
        }
        request.into(imageView);
    }
}
