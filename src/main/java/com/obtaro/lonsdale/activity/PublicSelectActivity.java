/*
 * Shows a three-column grid of the device's images, newest first, with a camera tile fixed at
 * position 0. getData puts the tile and the adapter in place, then a background thread runs
 * getPhoto, which queries MediaStore and passes its list to the handler. The handler appends the
 * list on the main thread. Tapping a photo, or returning from the camera, sends the chosen path to
 * one of two places. If mode is MODIFY_BACKGROUND, the path goes back as this activity's result.
 * In any other mode it opens PublicEditActivity with the path and matchName, then this screen
 * finishes.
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
import android.view.View;
import android.widget.Toast;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.adapter.PhotoAdapter;
import com.obtaro.lonsdale.entries.LocalPhoto;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.view.CommonBar;
import com.obtaro.lonsdale.view.GridLayoutManager.SpacesItemDecoration;
import com.obtaro.lonsdale.view.MyLayoutManager;

import java.util.ArrayList;

public class PublicSelectActivity extends Activity {


    private RecyclerView recyclerView;
    private CommonBar titleBar;
    Context context;
    PhotoAdapter adapter;
    Uri cameraUri;
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Message code the loader thread uses to hand its results to the handler.
     */
    public static final int NOTIFY_DATA_CHANGED = 0x02;
    public static final int MODIFY_BACKGROUND = 0x03;

    /**
     * Taken from the "come" extra. 0 and any value other than MODIFY_BACKGROUND lead to the edit
     * screen.
     */
    int mode = 0;
    String matchName;
    ArrayList<LocalPhoto> photos = new ArrayList<LocalPhoto>();
    /**
     * Created as a field while the activity is being built, so it handles messages on the main
     * thread. This is why the background list is appended and the adapter refreshed here rather
     * than in getPhoto.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case NOTIFY_DATA_CHANGED:
                    photos.addAll((ArrayList<LocalPhoto>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initEmpty(){
    }

    private void initViews(){
        titleBar = (CommonBar)findViewById(R.id.title_bar);
        titleBar.setBarVisibility(2, false);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.public_select_recycler);
        MyLayoutManager lm = new MyLayoutManager(context, 3);
        recyclerView.setLayoutManager(lm);
        int spaceHeight = getResources().getDimensionPixelOffset(R.dimen.aui_bar_size);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spaceHeight));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                adapter.selectedIndex = newState;

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The placeholder goes in before loading starts, so the camera tile stays at index 0 and every
     * loaded photo is appended after it.
     */
    private void getData(){
        LocalPhoto photo = new LocalPhoto();
        photos.add(photo);
        adapter = new PhotoAdapter(this, photos);
        recyclerView.setAdapter(adapter);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getPhoto();
            }
        });
        thread.start();

        adapter.setOnRecyclerViewListener(new PhotoAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 always opens the camera, which writes to cameraUri. onActivityResult
                // reads that same field, so it must be set before the capture starts.
                if(position == 0){
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // create a file to save the image
                    cameraUri = Tools.getOutputMediaUri(MEDIA_TYPE_IMAGE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

                    // start the image capture Intent
                    startActivityForResult(intent, 100);
                }else{
                    // Any other position needs a non-null path. Otherwise a toast is shown and
                    // nothing else happens.
                    if(photos.get(position).pictureUrl != null) {
                        if (mode == MODIFY_BACKGROUND) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("path", photos.get(position).pictureUrl);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Intent intent = new Intent(context, PublicEditActivity.class);
                            intent.putExtra("photoUri", photos.get(position).pictureUrl);
                            intent.putExtra("matchName", matchName);
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        Toast.makeText(context, "Image doesn't exist!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Runs on the loader thread and never touches photos. It fills a private list and hands it
     * over through the handler, so all changes to the adapter's data happen on the main thread.
     */
    final void getPhoto(){
        String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATA};
        Cursor mCursor = null;
        ArrayList<LocalPhoto> found = new ArrayList<LocalPhoto>();
        try {
            mCursor = MediaStore.Images.Media.query(getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "",
                    null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

            if (null != mCursor) {
                int bucketDisplayNameIndex = mCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                int bucketIdIndex = mCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);

                while (mCursor.moveToNext()) {
                    int bucketId = mCursor.getInt(bucketIdIndex);
                    String bucketDisplayName = mCursor.getString(bucketDisplayNameIndex);
                    // Column indices are looked up again for every row. thumb and pictureUrl both
                    // come from the DATA column, so they hold the same path.
                    int photoPathIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int photoIDIndex = mCursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int thumbPathIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int orientationIndex = mCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

                    int photoID = mCursor.getInt(photoIDIndex);

                    String photoPath = mCursor.getString(photoPathIndex);
                    String thumbPath = mCursor.getString(thumbPathIndex);
                    int orientation = mCursor.getInt(orientationIndex);
                    LocalPhoto photo = new LocalPhoto();
                    photo.thumb = thumbPath;
                    photo.pictureUrl = photoPath;
                    photo.orientation = orientation;
                    found.add(photo);
                }


            }
        } catch (Exception e) {
        } finally {
            // The finally block always runs, even after an exception. The cursor is closed and the
            // handler always receives a list, which may be partial or empty. The exception itself
            // is dropped silently.
            if (mCursor != null) {
                mCursor.close();
            }
            handler.obtainMessage(NOTIFY_DATA_CHANGED, found).sendToTarget();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shown code starts only request 100, so any RESULT_OK is treated as the camera
        // capture. A cancelled capture, or a null cameraUri, does nothing.
        if(resultCode == RESULT_OK && cameraUri != null){
            if(mode == MODIFY_BACKGROUND){
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("path", cameraUri.getPath());
                setResult(RESULT_OK, intent);
                finish();
            }else {
                Intent intent = new Intent(context, PublicEditActivity.class);
                intent.putExtra("photoUri", cameraUri.getPath());
                intent.putExtra("matchName", matchName);
                startActivity(intent);
                finish();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_select);
        context = this;
        mode = getIntent().getIntExtra("come", 0);
        matchName = getIntent().getStringExtra("matchName");
        initViews();
        initEmpty();
        // Runs last because it needs recyclerView from initViews, and it sets the adapter before
        // the loader thread can post results.
        getData();
    }


}
