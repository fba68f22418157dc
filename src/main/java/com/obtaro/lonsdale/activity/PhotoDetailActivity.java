/*
 * Shows one remote photo full screen in a pinch-zoom view, with a panel of its camera EXIF data
 * and top and bottom bars that a button shows or hides. onCreate sets the shared context field,
 * then initViews reads the photo URL, size and source from the launching Intent. It loads the
 * image through Picasso and optionally animates it to fill the screen, then passes the same URL to
 * loadExifInfo. loadExifInfo asks the server for EXIF JSON and always fills the list with eight
 * label;value rows, using "None" for anything missing. applyBlur runs last because it needs the
 * blurView that initViews looks up, and picassoTag lets the lifecycle methods pause and resume
 * this screen's image request as a group.
 */
package com.obtaro.lonsdale.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.adapter.ExifInfoAdapter;
import com.obtaro.lonsdale.utils.ApiHelper;
import com.obtaro.lonsdale.utils.CameraUtil;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.view.FontImageView;
import com.obtaro.lonsdale.view.PinchImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import lib.lhh.fiv.library.FrescoImageView;

public class PhotoDetailActivity extends Activity
{
    private PinchImageView photoView;
    FontImageView          toggleButton;
    RelativeLayout         topBar;
    RelativeLayout         bottomBar;
    ListView               exifList;
    ExifInfoAdapter        exifAdapter;
    private Context        context;
    
    RelativeLayout   loadingLayout;// 加载提示布局
    FrescoImageView  circleImage;
    BlurView         blurView;
    
    /**
     * Tags every Picasso request made here so onPause and onResume can act on this screen's
     * requests alone.
     */
    private Object   picassoTag = new Object();
    
    /**
     * 设置模糊效果
     */
    private void applyBlur()
    {
        // Blur is set up only when ApiHelper reports support; otherwise blurView stays a plain
        // view with no blur configured.
        if (ApiHelper.supportsBlur())
        {
            final View decorView = getWindow().getDecorView();
            final View rootView = decorView.findViewById(android.R.id.content);
            final Drawable windowBackground = decorView.getBackground();
            
            // Blurs whatever is drawn under the content root, with the window background as the
            // base, at radius 10.
            blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurAlgorithm(new RenderScriptBlur(this, true))
                .blurRadius(10f);
        }
    }
    
    /**
     * 获取图片的EXIF信息并显示在列表中
     */
    private void loadExifInfo(String url)
    {
        // A null URL also lands here, which happens when the Intent carried no pictureUrl; the
        // toast shows for 1000 ms and no request is made.
        if (TextUtils.isEmpty(url))
        {
            ToastUtils.showToast(context, "url 为空", 1000L);
            return;
        }
        else
        {
            // Shows the loading indicator, but neither the success nor the error callback below
            // hides it again.
            loadingLayout.setVisibility(View.VISIBLE);
            circleImage.setVisibility(View.VISIBLE);
            
            // Cuts the URL at the first '@' so any suffix already on it is dropped before
            // "@infoexif" is added; initViews has already cut at the last '@'.
            int index = url.indexOf("@");
            if (index != -1)
            {
                url = url.substring(0, index);
            }
            url += "@infoexif";
            OkHttpUtils.get()
                       .url(url)
                       .build()
                       .execute(new StringCallback()
                       {
                           
                           @Override
                           public void onResponse(String response)
                           {
                               try
                               {
                                   // Only a response that is not a JSON object throws here and
                                   // falls to the catch; optJSONObject returns null for a missing
                                   // key or a non-object value, so each tag below falls back to
                                   // "None" on its own.
                                   JSONObject json = new JSONObject(response);
                                   JSONObject make = json.optJSONObject("Make");
                                   JSONObject model = json.optJSONObject("Model");
                                   JSONObject focalObject = json.optJSONObject("FocalLength");
                                   String focalStr = null, focalLength = "None";
                                   if (focalObject != null)
                                   {
                                       focalStr = focalObject.optString("value");
                                       // EXIF rationals arrive as "num/den" and are cut down by
                                       // integer division: "50/1" gives "50", "35/10" gives "3".
                                       // Anything else, such as "3.5/1" or "35/0", stays "None".
                                       if (focalStr.matches("\\d+/\\d*[1-9]\\d*"))
                                       {
                                           String numbers[] = focalStr.split("/");
                                           focalLength = String.valueOf(Integer.parseInt(numbers[0]) / Integer.parseInt(numbers[1]));
                                       }
                                   }
                                   JSONObject apertureObject = json.optJSONObject("ApertureValue");
                                   // Aperture follows the same num/den integer rule as focal
                                   // length, but its default is the lowercase "none", so that
                                   // spelling can appear in the list.
                                   String apertureStr = null, apertureValue = "none";
                                   if (apertureObject != null)
                                   {
                                       apertureStr = apertureObject.optString("value");
                                   }
                                   if (apertureStr != null && apertureStr.matches("\\d+/\\d*[1-9]\\d*"))
                                   {
                                       String numbers[] = apertureStr.split("/");
                                       apertureValue = String.valueOf(Integer.parseInt(numbers[0]) / Integer.parseInt(numbers[1]));
                                   }
                                   JSONObject exposure = json.optJSONObject("ExposureTime");
                                   JSONObject iso = json.optJSONObject("ISOSpeedRatings");
                                   JSONObject exposureBias = json.optJSONObject("ExposureBiasValue");
                                   JSONObject lens = json.optJSONObject("LensModel");
                                   // Builds the rows in a fixed order (make, model, focal length,
                                   // aperture, exposure time, ISO, exposure bias, lens), each
                                   // "label;value" split on ';' for the adapter.
                                   List<String> exifList = new ArrayList<String>();
                                   if (make != null)
                                   exifList.add("品牌;" + make.optString("value"));
                                   else
                                   exifList.add("品牌;None");
                                   if (model != null)
                                   exifList.add("型号;" + model.optString("value"));
                                   else
                                   exifList.add("型号;None");
                                   exifList.add("焦距;" + focalLength);
                                   exifList.add("光圈;" + apertureValue);
                                   if (exposure != null)
                                   exifList.add("快门速度;" + exposure.optString("value"));
                                   else
                                   exifList.add("快门速度;None");
                                   if (iso != null)
                                   exifList.add("ISO;" + iso.optString("value"));
                                   else
                                   exifList.add("ISO;None");
                                   if (exposureBias != null)
                                   exifList.add("曝光补偿;" + exposureBias.optString("value"));
                                   else
                                   exifList.add("曝光补偿;None");
                                   if (lens != null)
                                   exifList.add("镜头;" + lens.optString("value"));
                                   else
                                   exifList.add("镜头;None");
                                   // Replaces the adapter on every response instead of updating
                                   // it; the field name exifList is shadowed by the local list,
                                   // hence the qualified access.
                                   exifAdapter = new ExifInfoAdapter(PhotoDetailActivity.this, exifList);
                                   PhotoDetailActivity.this.exifList.setAdapter(exifAdapter);
                               }
                               catch (JSONException e)
                               {
                                   e.printStackTrace();
                                   // Unparseable JSON gives the same eight rows as a failed
                                   // request, all "None", so the panel always keeps the same
                                   // layout.
                                   List<String> exifList = new ArrayList<String>();
                                   exifList.add("品牌;None");
                                   exifList.add("型号;None");
                                   exifList.add("焦距;None");
                                   exifList.add("光圈;None");
                                   exifList.add("快门速度;None");
                                   exifList.add("ISO;None");
                                   exifList.add("曝光补偿;None");
                                   exifList.add("镜头;None");
                                   exifAdapter = new ExifInfoAdapter(PhotoDetailActivity.this, exifList);
                                   PhotoDetailActivity.this.exifList.setAdapter(exifAdapter);
                               }
                           }
                           
                           @Override
                           public void onError(Call call, Exception e)
                           {
                               // Network or HTTP failure: same eight placeholder rows as the
                               // parse-error path.
                               List<String> exifList = new ArrayList<String>();
                               exifList.add("品牌;None");
                               exifList.add("型号;None");
                               exifList.add("焦距;None");
                               exifList.add("光圈;None");
                               exifList.add("快门速度;None");
                               exifList.add("ISO;None");
                               exifList.add("曝光补偿;None");
                               exifList.add("镜头;None");
                               exifAdapter = new ExifInfoAdapter(PhotoDetailActivity.this, exifList);
                               PhotoDetailActivity.this.exifList.setAdapter(exifAdapter);
                           }
                       });
        }
    }
    
    private void initViews()
    {
        Intent intent = getIntent();
        topBar = (RelativeLayout)findViewById(R.id.rl_top_bar);
        bottomBar = (RelativeLayout)findViewById(R.id.rl_bottom_bar);
        toggleButton = (FontImageView)findViewById(R.id.toggle_button);
        photoView = (PinchImageView)findViewById(R.id.iv_photo);
        blurView = (BlurView)findViewById(R.id.activity_root_view);
        exifList = (ListView)findViewById(R.id.list_exif);
        
        loadingLayout = (RelativeLayout)findViewById(R.id.rl_loading_layout);
        circleImage = (FrescoImageView)findViewById(R.id.loading_circle);
        
        // The loading indicator is a local drawable drawn as a circle in theme0 color, set before
        // any network work starts.
        circleImage.loadLocalImage(null, R.drawable.common_progress_loading0);
        circleImage.setCircle(getResources().getColor(R.color.theme0));
        String url = intent.getStringExtra("pictureUrl");
        // Width and height default to 0 when absent, which turns off the zoom animation further
        // down.
        int width = intent.getIntExtra("picturewidth", 0);
        int height = intent.getIntExtra("pictureheight", 0);
        String source = intent.getStringExtra("source");
        
        // Any "source" extra, whatever its value, hides the toggle button, so the bars can't be
        // toggled.
        if (source != null)
        toggleButton.setVisibility(View.GONE);
        
        Log.e("PhotoDetailActivity", "pictureUrl=====" + url);

        if (url != null)
        {
            loadingLayout.setVisibility(View.VISIBLE);
            circleImage.setVisibility(View.VISIBLE);
            
            if (!url.contains("http://"))
            {
                url = "http://www.gallery.example" + url;
            }
            
            // Cuts at the last '@' so Picasso loads the image itself without any trailing suffix.
            int index = url.lastIndexOf("@");
            if (index != -1)
            {
                url = url.substring(0, index);
            }
            
            // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and the two memory policies make
            // Picasso neither read nor write its memory cache for this image.
            Picasso.with(this)
                   .load(url)
                   .config(Bitmap.Config.RGB_565)
                   .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                   .tag(picassoTag)
                   .placeholder(R.drawable.default_icon2)
                   .into(photoView, new Callback()
                   {
                       // Success and error both just hide the loading indicator; on error the
                       // placeholder stays visible.
                       @Override
                       public void onSuccess()
                       {
                           loadingLayout.setVisibility(View.GONE);
                           circleImage.setVisibility(View.GONE);
                       }
                       
                       @Override
                       public void onError()
                       {
                           loadingLayout.setVisibility(View.GONE);
                           circleImage.setVisibility(View.GONE);
                       }
                   });
            
            // Starts the zoom only when both dimensions are known, so the aspect ratio below never
            // divides by zero.
            if (width != 0 && height != 0) //具体动画
            {
                int screen_width = CameraUtil.getScreenWidth(context);
                int screen_height = CameraUtil.getScreenHeight(context) - CameraUtil.getStatusBarHeight(context);
                // Height the image takes when fitted to screen width; e.g. 4000x3000 on a
                // 1080-wide screen gives 1080 / 1.333 = 810.
                int imageSize = (int)(screen_width / ((float)width / height));
                // Continuing the example with 1920 minus a 60 px status bar = 1860 usable height:
                // moveY = (1860 - 810) / 2 = 525, moveX = 540, and mScale = 1860 / 810 ≈ 2.30.
                int moveY = (screen_height - imageSize) / 2;
                int moveX = screen_width / 2;
                float mScale = (float)screen_height / imageSize;
                Matrix cur = new Matrix(photoView.getImageMatrix());
                // Landscape images are shifted left by half the screen width as well as up;
                // portrait images only move up. For 3000x4000 on that screen, imageSize = 1440,
                // moveY = 210 and mScale ≈ 1.29.
                if (width > height)
                cur.postTranslate(-moveX, -moveY);
                else
                cur.postTranslate(0, -moveY);
                // Scaling comes after the translate, so the shift is scaled too; the matrix then
                // animates over 800 ms from the view's current matrix.
                cur.postScale(mScale, mScale);
                photoView.animateMatrixTo(cur, 800L);
            }
        }
        
        // The top bar's visibility decides both ways: hiding also hides the blur and bottom bar
        // and switches to the pull-down icon in theme1; showing reverses all three and uses the
        // pull-up icon in theme3.
        toggleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (topBar.getVisibility() == View.VISIBLE)
                {
                    topBar.setVisibility(View.GONE);
                    blurView.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    toggleButton.setImage(getString(R.string.icon_xiala_B0C4DE));
                    toggleButton.setTextColor(getResources().getColor(R.color.theme1));
                }
                else
                {
                    topBar.setVisibility(View.VISIBLE);
                    blurView.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);
                    toggleButton.setImage(getString(R.string.icon_shangla_fff));
                    toggleButton.setTextColor(getResources().getColor(R.color.theme3));
                }
            }
        });
        
        // Runs even when url is null, in which case loadExifInfo only shows its toast.
        loadExifInfo(url);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        // context must be set before initViews, because the zoom math and Picasso calls use it.
        context = this;
        initViews();
        // Comes after initViews because blurView is only looked up there; called earlier it would
        // be null.
        applyBlur();
    }
    
    @Override
    protected void onDestroy()
    {
        // Picasso.with uses the context set in onCreate, so onCreate must have run first.
        Picasso.with(context).resumeTag(picassoTag);
        super.onDestroy();
    }
    
    @Override
    protected void onPause()
    {
        // Pausing the tag holds off this screen's image request while the activity is in the
        // background; onResume lets it go on.
        Picasso.with(context).pauseTag(picassoTag);
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        Picasso.with(context).resumeTag(picassoTag);
        super.onResume();
    }
}
