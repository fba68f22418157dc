/*
 * Sets up the app's services when the process starts: the fir.im SDK, JPush with its debug logging
 * tied to Constants.isDebugMode, and Fresco with two disk caches and 16-bit bitmaps.
 */
package com.obtaro.lonsdale.app;

import android.graphics.Bitmap;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.obtaro.lonsdale.utils.Constants;

import im.fir.sdk.FIR;

public class TravelShotApplication
  extends LonsdaleApplication
{
  @Override
  public void onCreate()
  {
    super.onCreate();
    FIR.init(this);
    JPushInterface.setDebugMode(Constants.isDebugMode);
    JPushInterface.init(this);
    // The small-image cache lives in the app's private cache directory. The main cache is placed
    // under the external storage root instead.
    DiskCacheConfig smallCacheConfig = DiskCacheConfig.newBuilder(this).setBaseDirectoryPath(getApplicationContext().getCacheDir()).setBaseDirectoryName("travelshot_small_cache").build();
    DiskCacheConfig mainCacheConfig = DiskCacheConfig.newBuilder(this).setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile()).setBaseDirectoryName("travelshot_cache").build();
    Fresco.initialize(this);
    // RGB_565 stores 2 bytes per pixel instead of 4 but drops the alpha channel.
    Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setBitmapsConfig(Bitmap.Config.RGB_565).setMainDiskCacheConfig(mainCacheConfig).setSmallImageDiskCacheConfig(smallCacheConfig).build());
  }
}
