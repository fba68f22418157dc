/*
 * Feeds a grid of local photos to a RecyclerView, loading each through a PicassoImageLoader at a
 * square size of one third of the screen width. Position 0 is drawn as the camera tile rather than
 * as its photo. Taps on an item's selector view go to the registered OnRecyclerViewListener with
 * the position last bound to that holder.
 */
package com.obtaro.lonsdale.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.LocalPhoto;
import com.obtaro.lonsdale.utils.CameraUtil;
import com.obtaro.lonsdale.view.GFImageView;
import com.obtaro.lonsdale.view.layoutmanager.PicassoImageLoader;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {

    private static final String TAG = PhotoAdapter.class.getSimpleName();

    PhotoAdapter.OnRecyclerViewListener onRecyclerViewListener;
    private Activity activity;
    private List<LocalPhoto> photos;
    private PicassoImageLoader imageLoader;
    public int selectedIndex = 0;

    private int imageSize;

    public PhotoAdapter(Activity activity, List<LocalPhoto> photos) {
        super();
        this.activity = activity;
        this.photos = photos;
        this.imageLoader = new PicassoImageLoader(activity);
        // Integer division gives the side of each cell, e.g. a screen 1080 pixels wide gives 360
        // for both the width and the height request.
        this.imageSize = CameraUtil.getScreenWidth(activity) / 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.position = position;
        // The entry is read even at position 0, so the list must hold an element there for the
        // camera tile.
        LocalPhoto photo = photos.get(position);
        String url = photo.pictureUrl;
        // The first cell shows the camera drawable and ignores that entry's pictureUrl; every
        // later cell loads its own URL with the loading placeholder.
        if (position == 0) {
            this.imageLoader.displayImage("", viewHolder.image, R.drawable.pic_camera, imageSize, imageSize);
        } else {
            this.imageLoader.displayImage(url, viewHolder.image, R.drawable.pic_loading_180, imageSize, imageSize);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LinearLayout.inflate(parent.getContext(), R.layout.item_photo, null);
        return new ViewHolder(this, view);
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    public void setOnRecyclerViewListener(PhotoAdapter.OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public interface OnRecyclerViewListener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public GFImageView image;
        public View clickTarget;

        public int position;

        final PhotoAdapter adapter;

        public ViewHolder(PhotoAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            this.image = (GFImageView) view.findViewById(R.id.image);
            // Taps are taken from the selector_holder child, not from the whole item view.
            clickTarget = view.findViewById(R.id.selector_holder);

            this.clickTarget.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // With no listener registered the tap does nothing.
            if (adapter.onRecyclerViewListener != null) {
                adapter.onRecyclerViewListener.onItemClick(position);
            }
        }
    }
}
