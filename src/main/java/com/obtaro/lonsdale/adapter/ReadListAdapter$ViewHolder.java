package com.obtaro.lonsdale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.lonsdale.R;

import lib.lhh.fiv.library.FrescoImageView;

public class ReadListAdapter$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public View clickView;

    public int position;

    final ReadListAdapter adapter;
    FrescoImageView image;
    TextView titleView;
    TextView categoryView;
    TextView hitsView;

    public ReadListAdapter$ViewHolder(ReadListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.image = (FrescoImageView) view.findViewById(R.id.item_read_list_article_img);
        titleView = (TextView) view.findViewById(R.id.item_read_title);
        // Clicks are taken from the item_read_layout_list child.
        clickView = view.findViewById(R.id.item_read_layout_list);
        categoryView = (TextView) view.findViewById(R.id.item_read_category);
        hitsView = (TextView) view.findViewById(R.id.item_read_hits);
        this.clickView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // With no listener set, clicks are dropped.
        if (adapter.onRecyclerViewListener != null) {
            adapter.onRecyclerViewListener.onItemClick(position);
        }
    }
}
