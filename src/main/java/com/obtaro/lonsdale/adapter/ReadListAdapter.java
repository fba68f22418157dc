/*
 * Binds a list of ReadItem articles to a RecyclerView, each row showing a title, a picture, a
 * category name and a hit count. onBindViewHolder fills the views that ViewHolder found once at
 * creation and records the position. A tap on the row's item_read_layout_list view passes that
 * position to the OnRecyclerViewListener if one is set.
 */
package com.obtaro.lonsdale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.ReadItem;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class ReadListAdapter extends RecyclerView.Adapter {

    private static final String TAG = ReadListAdapter.class.getSimpleName();


    private List<ReadItem> items;

    public ReadListAdapter(List<ReadItem> items) {
        super();

        this.items = items;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Stored so that a later tap reports the position of the article now shown.
        viewHolder.position = position;

        viewHolder.titleView.setText(items.get(position).title);
        // The picture loads through FrescoImageView, with the loading drawable shown until it
        // arrives.
        viewHolder.image.loadView(items.get(position).picture, R.drawable.pic_loading_180);
        viewHolder.categoryView.setText(items.get(position).catename);
        viewHolder.hitsView.setText(items.get(position).hits);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the XML layout attributes of the root are not applied as
        // its layout params.
        View view = LinearLayout.inflate(parent.getContext(), R.layout.item_read_article, null);
        return new ViewHolder(this, view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnRecyclerViewListener(ReadListAdapter.OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * Each holder reads this at tap time; while it is null, taps are ignored.
     */
    ReadListAdapter.OnRecyclerViewListener onRecyclerViewListener;

    public interface OnRecyclerViewListener {
        void onItemClick(int position);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public View clickView;

        public int position;

        final ReadListAdapter adapter;
        FrescoImageView image;
        TextView titleView;
        TextView categoryView;
        TextView hitsView;

        public ViewHolder(ReadListAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            this.image = (FrescoImageView) view.findViewById(R.id.item_read_list_article_img);
            titleView = (TextView) view.findViewById(R.id.item_read_title);
            clickView = view.findViewById(R.id.item_read_layout_list);
            categoryView = (TextView) view.findViewById(R.id.item_read_category);
            hitsView = (TextView) view.findViewById(R.id.item_read_hits);
            // Only the clickView child receives taps, not the whole item view.
            this.clickView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (adapter.onRecyclerViewListener != null) {
                adapter.onRecyclerViewListener.onItemClick(position);
            }
        }
    }
}
