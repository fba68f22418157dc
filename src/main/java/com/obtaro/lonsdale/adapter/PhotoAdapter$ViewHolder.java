package com.obtaro.lonsdale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.view.GFImageView;

public class PhotoAdapter$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public GFImageView image;
    public View clickTarget;

    public int position;

    final PhotoAdapter adapter;

    public PhotoAdapter$ViewHolder(PhotoAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.image = (GFImageView) view.findViewById(R.id.image);
        // Clicks come from the selector_holder child, not the whole item view.
        clickTarget = view.findViewById(R.id.selector_holder);

        this.clickTarget.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // With no listener set, clicks are dropped.
        if (adapter.onRecyclerViewListener != null) {
            adapter.onRecyclerViewListener.onItemClick(position);
        }
    }
}
