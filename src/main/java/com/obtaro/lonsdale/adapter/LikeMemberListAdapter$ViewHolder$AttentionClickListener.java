package com.obtaro.lonsdale.adapter;

import android.view.View;

class LikeMemberListAdapter$ViewHolder$AttentionClickListener implements View.OnClickListener {
    final LikeMemberListAdapter$ViewHolder holder;
    final LikeMemberListAdapter adapter;

    LikeMemberListAdapter$ViewHolder$AttentionClickListener(LikeMemberListAdapter$ViewHolder holder, LikeMemberListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Reads position at click time, so it follows rebinding of a recycled holder. With no
        // listener, the tap is ignored.
        if(holder.adapter.attentionListener != null) {
            holder.adapter.attentionListener.onAttentionClick(holder.position);
        }
    }
}
