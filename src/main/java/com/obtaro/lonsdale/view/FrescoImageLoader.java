package com.obtaro.lonsdale.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.drawee.backends.pipeline.Fresco;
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
        // Fresco is initialized here, so building this loader sets the bitmap config for the whole
        // image pipeline. RGB_565 keeps no alpha channel.
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(config)
                .build());
    }

}
