package com.obtaro.lonsdale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.lonsdale.R;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * Holds one comment row's views. position is set by onBindViewHolder before any click can report
 * it.
 */
public class CommentListAdapter$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public int position;
    FrescoImageView avatarView;
    public View clickableView;
    TextView nameView;
    TextView fansView;
    TextView productionView;
    TextView dateView;
    TextView contentView;
    final CommentListAdapter adapter;

    public CommentListAdapter$ViewHolder(CommentListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.avatarView = (FrescoImageView)view.findViewById(R.id.comment_item_head_portrait);
        this.clickableView = view.findViewById(R.id.comment_item_view_layout);
        // Only the inner comment_item_view_layout is clickable, not the whole row.
        this.clickableView.setOnClickListener(this);
        this.nameView = (TextView)view.findViewById(R.id.comment_item_name);
        this.fansView = (TextView)view.findViewById(R.id.comment_item_focus_num);
        this.productionView = (TextView)view.findViewById(R.id.comment_item_works_num);
        this.dateView = (TextView)view.findViewById(R.id.comment_item_comment_date);
        this.contentView = (TextView)view.findViewById(R.id.comment_item_comment_content);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps are ignored.
        if(adapter.recyclerViewListener != null) {
            adapter.recyclerViewListener.onItemClick(this.position);
        }
    }
}
