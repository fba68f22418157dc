/*
 * Lets the user write a caption and tags for one photo, upload that photo and then publish it. The
 * photo path and an optional match name arrive as intent extras. onCreate sets the layout and
 * context, then initViews binds the views and the character counter, then showPhoto sizes and
 * shows the image and starts the upload at once. The upload's success callback stores the returned
 * picture reference in pictureUrl. submit reads pictureUrl, so publishing only goes through after
 * that upload has succeeded.
 */
package com.obtaro.lonsdale.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.utils.CameraUtil;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CommonBar;
import com.obtaro.lonsdale.view.GFImageView;
import com.obtaro.lonsdale.view.layoutmanager.PicassoImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicEditActivity extends Activity {

    private CommonBar titleBar;
    private LinearLayout matchLayout;
    private TextView matchLabel;
    private TextView matchNameView;
    private EditText descriptionEdit;
    private EditText tagEdit;
    private GFImageView photoView;
    /**
     * Server reference for the uploaded photo. Only a successful upload response sets it, and
     * submit stops with a toast while it is still empty.
     */
    String pictureUrl = "";

    private PicassoImageLoader imageLoader;
    private String matchName;

    TextView wordCountView;
    Context context;

    /**
     * Limit for the counter's colour. Above it the count turns red, and the "/140" suffix in the
     * counter is hard-coded to match this value.
     */
    int maxLength = 140;
    int wordCount = 0;

    private final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Must run after setContentView and after context is assigned, because every findViewById
     * needs the inflated layout and the image loader is built from context.
     */
    private void initViews(){

        imageLoader = new PicassoImageLoader(context);
        titleBar = (CommonBar)findViewById(R.id.title_bar);
        progressBar = (ProgressBar)findViewById(R.id.progress_public_edit);
        titleBar.setCenterTextColor(getResources().getColor(R.color.wording_player_normal));
        titleBar.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        matchLayout = (LinearLayout)findViewById(R.id.match_label_layout);
        matchLabel = (TextView)findViewById(R.id.match_name_label);
        matchNameView = (TextView)findViewById(R.id.match_name);

        // The match row shows only when the caller passed a non-empty matchName. A missing extra
        // and an empty one both hide all three views.
        matchName = getIntent().getStringExtra("matchName");
        if(TextUtils.isEmpty(matchName)){
            matchLayout.setVisibility(View.GONE);
            matchLabel.setVisibility(View.GONE);
            matchNameView.setVisibility(View.GONE);
        }else{
            matchLayout.setVisibility(View.VISIBLE);
            matchLabel.setVisibility(View.VISIBLE);
            matchNameView.setVisibility(View.VISIBLE);
            matchNameView.setText(matchName);
        }

        tagEdit = (EditText)findViewById(R.id.public_tag_edittext);
        descriptionEdit = (EditText)findViewById(R.id.public_description_edittext);

        photoView = (GFImageView)findViewById(R.id.public_photo);
        wordCountView = (TextView)findViewById(R.id.text_word_count);

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters after trimming, so "  hello  " gives 5. At 141 only the number
                // is coloured red, and the label reads 141/140 followed by the suffix.
                wordCount = s.toString().trim().length();
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                if(wordCount <= maxLength){
                    spannable.append("" + wordCount);
                }else{
                    SpannableString spannableString = new SpannableString("" + wordCount);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                    spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.append(spannableString);
                }
                spannable.append("/140字");
                wordCountView.setText(spannable);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sizes the photo view from the image's EXIF dimensions, shows the image, then starts the
     * upload. That upload is the only thing that fills pictureUrl.
     */
    private void showPhoto(){
        String photoUri = getIntent().getStringExtra("photoUri");
        int portraitHeight = context.getResources().getDimensionPixelOffset(R.dimen.public_square_image_height);
        int leftRightPadding = getResources().getDimensionPixelOffset(R.dimen.main_padding);
        // The view spans the screen width minus main_padding on each side, the same amount later
        // used as the left and right margins.
        int viewWidth = CameraUtil.getScreenWidth(PublicEditActivity.this) - (leftRightPadding * 2);
        int viewHeight;
        ExifInterface exif = null;
        int width = 0;
        int height = portraitHeight;
        try {
            exif = new ExifInterface(photoUri);
            // If the EXIF read throws, width stays 0 and height keeps the portrait dimension. If
            // the tags are absent, both fall back to 0.
            height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Height follows the image's aspect ratio. A 3000 wide, 4000 tall image gives 1.333, so a
        // 1000px wide view becomes 1333px tall. A 4000 by 3000 image gives 750px.
        float ratio = (float)height / (float)width;
        if(ratio < 1){
            viewHeight = (int)(viewWidth * ratio);
        }else {
            viewHeight = (int)(viewWidth * ratio);
        }
        // the default height is used when the computed height is not positive
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewWidth,
                viewHeight > 0 ? viewHeight : context.getResources().getDimensionPixelOffset(R.dimen.public_square_image_height));
        layoutParams.setMargins(leftRightPadding, leftRightPadding, leftRightPadding, leftRightPadding);
        photoView.setLayoutParams(layoutParams);
        // Any path containing "png" anywhere is loaded from the file by Picasso with no target
        // size. All other paths go through the image loader with the computed view size.
        if(photoUri.indexOf("png") != -1){
            Picasso.with(context).load(new File(photoUri)).placeholder(R.drawable.icon_public_photo_default).into(photoView);
        }else{
            imageLoader.displayImage(photoUri, photoView, R.drawable.icon_public_photo_default, viewWidth, viewHeight);
        }

        Trace.d("PublicEditActivity", "UPLOAD_PRODUCTIONS_PHOTO====URL==" + "http://api.app-backend.example/upload_file_production");
        File file = new File(photoUri);

        // Multipart upload of the photo under the saved user id. The callbacks below run when the
        // request reports progress, completes or fails.
        OkHttpUtils.post()//
                .url("http://api.app-backend.example/upload_file_production")//
                .addParams("user_id", getSavedUserId())//
                .addFile("image", file.getName(), file)//
                .build()//
                .readTimeOut(60000000)
                .writeTimeOut(60000000)
                .connTimeOut(60000000)
                .execute(new StringCallback() {
                    @Override
                    public void inProgress(float progress) {
                        // progress is a fraction that is scaled to percent, so 0.5 gives 50. On
                        // reaching 100 the bar is reset to 0 at once.
                        int pro = (int)(progress * 100);
                        progressBar.setProgress(pro);
                        if(pro == 100){
                            progressBar.setProgress(0);
                        }
                        Trace.d("PublicEditActivity", "progress===" + pro);
                        super.inProgress(pro);
                    }

                    @Override
                    public void onResponse(String response) {
                        progressBar.setProgress(0);
                        Trace.d("PublicEditActivity", "response==" + response);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            String retCode = object.getString("code");
                            String message = object.getString("message");
                            // Only code "200" counts as success, and then "data" holds the
                            // reference that submit sends. Any other code shows the server's
                            // message. A response missing these keys throws JSONException, which
                            // is only printed, and pictureUrl stays as it was.
                            if(retCode.equals("200")){
                                pictureUrl = object.getString("data");
                                ToastUtils.showShort(context, "上传成功");
                            }else {
                                ToastUtils.showShort(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Trace.e("PublicEditActivity", "error==" + e);
                        // After a failed upload pictureUrl stays unchanged, so submit keeps
                        // refusing until an upload succeeds.
                        ToastUtils.showShort(context, "" + e);
                        progressBar.setProgress(0);
                    }
                });

    }

    /**
     * Assigned in initViews and read by the upload callbacks, so initViews must run before
     * showPhoto.
     */
    ProgressBar progressBar;

    /**
     * Checks the description first and the uploaded picture second. An empty caption is therefore
     * reported even while the upload is still pending.
     */
    final void submit(){
        String description = descriptionEdit.getText().toString();
        if(TextUtils.isEmpty(description)) {
            ToastUtils.showToastWithInterval(context, "请设置作品介绍！", 1000l);
            descriptionEdit.requestFocus();
            return;
        }
        if(TextUtils.isEmpty(pictureUrl)) {
            ToastUtils.showToastWithInterval(context, "请先上传图片", 1000l);
            return;
        }

        Trace.d("PublicEditActivity", "PUBLIC_PRODUCTIONS====URL==" + "http://api.app-backend.example/save_production");
        // Each single space becomes '#', so "cat dog" is sent as "cat#dog". Two spaces in a row
        // give two '#'.
        String tag = tagEdit.getText().toString().replaceAll(" ", "#");
        OkHttpUtils.post()//
                .url("http://api.app-backend.example/save_production")//
                .addParams("user_id",getSavedUserId())//
                .addParams("title",description)//
                .addParams("tag",tag)//
                .addParams("picture",pictureUrl)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        Trace.d("PublicEditActivity", "response==" + response);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            String retCode = object.getString("code");
                            String message = object.getString("message");
                            // Only success closes the screen. A non-200 code shows the message and
                            // leaves the form filled so the user can try again.
                            if(retCode.equals("200")){
                                ToastUtils.showShort(context, "作品已上传");
                                finish();
                            }else {
                                ToastUtils.showShort(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Trace.e("PublicEditActivity", "error==" + e);
                    }
                });
    }

    /**
     * Reads the stored "user_id", and gives an empty string when none was saved.
     */
    private String getSavedUserId(){
        return (String) SharedPreferencesUtils.loadValue(context, "user_id","");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_edit);
        // Must be set before initViews, which builds the image loader from context.
        context = this;

        initViews();
        // Runs after initViews because it writes to photoView and progressBar and uses
        // imageLoader.
        showPhoto();
    }
}
