package com.obtaro.lonsdale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtaro.lonsdale.R;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * Views are looked up once per holder; position is written by onBindViewHolder.
 */
public class LikeMemberListAdapter$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public int position;
    FrescoImageView avatarView;
    Button attentionButton;
    TextView nameView;
    TextView fansView;
    TextView productionView;
    final LikeMemberListAdapter adapter;

    public LikeMemberListAdapter$ViewHolder(LikeMemberListAdapter adapter, View view, int type) {
        super(view);
        this.adapter = adapter;
        this.avatarView = (FrescoImageView)view.findViewById(R.id.like_member_head_portrait);
        this.attentionButton = (Button)view.findViewById(R.id.like_member_focus_bt);
        this.nameView = (TextView)view.findViewById(R.id.like_member_name);
        this.fansView = (TextView)view.findViewById(R.id.like_member_user_focus_num);
        this.productionView = (TextView)view.findViewById(R.id.like_member_user_works_num);
        // The whole row gets the item listener, while the button's own listener receives the
        // button's taps.
        view.setOnClickListener(this);
        this.attentionButton.setOnClickListener(new LikeMemberListAdapter$ViewHolder$AttentionClickListener(this, adapter));
    }

    @Override
    public void onClick(View view) {
        // With no listener set, row taps are dropped.
        if(adapter.recyclerViewListener != null) {
            adapter.recyclerViewListener.onItemClick(this.position);
        }
    }
}
