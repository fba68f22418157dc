/*
 * Shows the device's images in a three-column grid, with an extra first cell that opens the
 * camera, and returns the chosen image's file path to the caller. getData fills the adapter with
 * the camera cell and starts a background thread; getPhoto queries MediaStore there and posts its
 * results to the main-thread handler, which appends them after the camera cell. Picking a listed
 * image, or a successful camera capture in onActivityResult, puts the path under "photoUri", sets
 * the result code to requestType and finishes.
 */
package com.obtaro.lonsdale.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.adapter.PhotoAdapter;
import com.obtaro.lonsdale.entries.LocalPhoto;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.view.CommonBar;
import com.obtaro.lonsdale.view.MyLayoutManager;
import com.obtaro.lonsdale.view.MyLayoutManager.SpacesItemDecoration;

import java.util.ArrayList;

public class SelectHeadViewActivity extends Activity {
    Context context;
    PhotoAdapter adapter;
    /**
     * Index 0 always holds the camera cell, so positions 1 and up are MediaStore rows in query
     * order; the list is only changed on the main thread, by getData and the handler.
     */
    ArrayList<LocalPhoto> photos = new ArrayList<LocalPhoto>();

    private CommonBar commonBar;
    /**
     * 拍照
     */
    public static final int REQUEST_PHOTO = 17;
    /**
     * 请求头像
     */
    public static final int REQUEST_HEAD_PHOTO = 18;

    /**
     * 适配器数据改变
     */
    public static final int NOTIFY_DATA_CHANGED = 0x02;

    private RecyclerView recyclerView;
    public static final int MEDIA_TYPE_IMAGE = 1;//图片类型
    Uri cameraUri;
    /**
     * Sent back as the result code, not as a request code; when the caller omits "request_type" it
     * stays -1, which equals RESULT_OK.
     */
    int requestType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        context = this;
        requestType = getIntent().getIntExtra("request_type", -1);
        initViews();
        initState();
        getData();
    }

    private void initState() {
    }

    private void initViews() {
        commonBar = (CommonBar) this.findViewById(R.id.common_bar_new);
        commonBar.setBarVisibility(2, false);
        commonBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.public_select_recyclerView);
        // Three items per row, spaced by the item decoration below.
        MyLayoutManager layoutManager = new MyLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.middle_item_padding)));
    }

    private void getData() {
        LocalPhoto tmpPhoto = new LocalPhoto();
        // This empty LocalPhoto is the camera cell; its pictureUrl is never set, so the click
        // listener tells it apart by position.
        photos.add(tmpPhoto);
        adapter = new PhotoAdapter(this, photos);
        recyclerView.setAdapter(adapter);
        // The MediaStore query runs off the UI thread; its rows reach photos only through the
        // handler message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getPhoto();
            }
        }).start();
        adapter.setOnRecyclerViewListener(new PhotoAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {//点击的是照相整合
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraUri = Tools.getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    // cameraUri is kept in a field because onActivityResult reads the capture's
                    // path from it, not from the returned Intent.
                    startActivityForResult(intent, 100);
                } else {//其他选择图片
                    if (photos.get(position).pictureUrl != null) {
                        Intent intent = new Intent();
                        intent.putExtra("photoUri", photos.get(position).pictureUrl);
                        setResult(requestType, intent);
                        finish();
                    } else {
                        Toast.makeText(context, "Image doesn't exist!", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * 获取手机存储图片
     */
    final void getPhoto() {
        // found is local to the worker thread and is handed over whole in the message, so the
        // shared photos list is never touched off the main thread.
        Cursor cursor = null;
        ArrayList<LocalPhoto> found = new ArrayList<LocalPhoto>();
        String STORE_IMAGES[] = {
                MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.ORIENTATION,
                MediaStore.Images.Thumbnails.DATA
        };
        String selection = "";
        try {
            //此处可用作图库查询排序
            String order = MediaStore.Images.Media.DATE_TAKEN + " DESC";
            // An empty selection string applies no filter; rows come newest first by DATE_TAKEN.
            cursor = MediaStore.Images.Media.query(getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES,
                    selection, null, order);
            if (cursor != null) {
                String bucketName;
                String thumbPath;
                String picturePath;
                int bucketID;
                int indexBucket = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                int indexBucketID = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                while (cursor.moveToNext()) {
                    bucketID = cursor.getInt(indexBucketID);
                    bucketName = cursor.getString(indexBucket);
                    // These indices are looked up again on every row; the values match the
                    // projection above, so hoisting them out of the loop would not change results.
                    int indexPath = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    int indexID = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    int indexThumb = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                    int indexOri = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);

                    int mPictureId = cursor.getInt(indexID);

                    picturePath = cursor.getString(indexPath);
                    thumbPath = cursor.getString(indexThumb);

                    int orientation = cursor.getInt(indexOri);

                    // Only the thumbnail path, full path and orientation are stored; the id and
                    // bucket values read above go unused.
                    LocalPhoto tmpPhoto = new LocalPhoto();
                    tmpPhoto.thumb = thumbPath;
                    tmpPhoto.pictureUrl = picturePath;
                    tmpPhoto.orientation = orientation;
                    found.add(tmpPhoto);
                    Log.d("PublicSelectActivity", "thumb=" + thumbPath + "  picture=" + picturePath + " ori=" + orientation);

                }


            }
        } catch (Exception ce) {
            // The finally block still runs after this return, so the handler gets whatever rows
            // were read before the failure, possibly none.
            return;
        } finally {
            if (cursor != null)
                cursor.close();
            // Sent on success and on failure alike, so the grid is updated exactly once per
            // getPhoto call.
            handler.obtainMessage(NOTIFY_DATA_CHANGED, found).sendToTarget();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch the adapter.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case NOTIFY_DATA_CHANGED:
                    // Appends after the camera cell; for example three images found give a list of
                    // four, the camera cell at 0 and the images at 1 to 3.
                    photos.addAll((ArrayList<LocalPhoto>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, and cameraUri is only set by a tap on the camera cell, so a
        // cancelled capture or a missing URI leaves the activity open.
        if (resultCode == RESULT_OK && cameraUri != null) {
            Intent intent = new Intent();
            // Uses the file path of the output URI so the caller gets the same kind of value as
            // for a picked image.
            intent.putExtra("photoUri", cameraUri.getPath());
            setResult(requestType, intent);
            finish();
        }
    }
}
