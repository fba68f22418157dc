package com.obtaro.lonsdale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.ReadItem;

import java.util.List;

/**
 * Article list. Every field is rebound on each bind, so recycled rows show no stale data.
 */
public class ReadListAdapter extends RecyclerView.Adapter {

    private static final String TAG = PhotoAdapter.class.getSimpleName();


    private List<ReadItem> items;

    public ReadListAdapter(List<ReadItem> items) {
        super();

        this.items = items;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReadListAdapter$ViewHolder viewHolder = (ReadListAdapter$ViewHolder) holder;
        // Kept on the holder so a click reports this position.
        viewHolder.position = position;

        viewHolder.titleView.setText(items.get(position).title);
        viewHolder.image.loadView(items.get(position).picture, R.drawable.pic_loading_180);
        viewHolder.categoryView.setText(items.get(position).catename);
        viewHolder.hitsView.setText(items.get(position).hits);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LinearLayout.inflate(parent.getContext(), R.layout.item_read_article, null);
        ReadListAdapter$ViewHolder holder = new ReadListAdapter$ViewHolder(this, view);

        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnRecyclerViewListener(ReadListAdapter.OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * Null until set. The holder checks before calling it.
     */
    ReadListAdapter.OnRecyclerViewListener onRecyclerViewListener;

    public interface OnRecyclerViewListener {
        /**
         * Receives the position stored in the clicked row at its last bind.
         */
        void onItemClick(int position);

    }
}
