package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.Member;

import java.util.List;

/**
 * Each row has two click targets: the row reports through recyclerViewListener and the follow
 * button through attentionListener, both with the bound index.
 */
public class LikeMemberListAdapter extends RecyclerView.Adapter {
	private static final String TAG = LikeMemberListAdapter.class.getSimpleName();
	LikeMemberListAdapter.OnRecyclerViewListener recyclerViewListener;
	LikeMemberListAdapter.OnAttentionListener attentionListener;
	private List<Member> members;
	private Context context;

	public LikeMemberListAdapter(Context context, List<Member> items) {
		this.members = items;
		this.context = context;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
		LikeMemberListAdapter$ViewHolder holder = (LikeMemberListAdapter$ViewHolder) viewHolder;
		// Kept for click callbacks; it is the index from the most recent bind.
		holder.position = index;
		holder.avatarView.loadView(members.get(index).face, R.drawable.img_default_avatar);
		// is_attention 0 shows "关注"; any other value shows "取消关注".
		holder.attentionButton.setText(members.get(index).is_attention==0?"关注":"取消关注");
		holder.nameView.setText( members.get(index).username);
		holder.fansView.setText( members.get(index).fans_total);
		holder.productionView.setText( members.get(index).production_total);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		View view = LinearLayout.inflate(viewGroup.getContext(), R.layout.like_member_item, null);
		final LikeMemberListAdapter$ViewHolder holder = new LikeMemberListAdapter$ViewHolder(this, view, type);
		return holder;
	}

	@Override
	public int getItemCount() {
		return this.members.size();
	}

	public void setOnAttentionListener(LikeMemberListAdapter.OnAttentionListener listener) {
		this.attentionListener = listener;
	}

	public void setOnRecyclerViewListener(LikeMemberListAdapter.OnRecyclerViewListener listener) {
		this.recyclerViewListener = listener;
	}

    /**
     * Called with the bound index when a row's follow button is tapped.
     */
    public interface OnAttentionListener {
        void onAttentionClick(int position);
    }

    /**
     * Called with the bound index when a member row is tapped outside the follow button.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(int position);
    }
}
