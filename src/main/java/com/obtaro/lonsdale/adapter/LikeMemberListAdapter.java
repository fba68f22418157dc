/*
 * Shows members in a RecyclerView with avatar, name, fan and production totals, and a follow
 * button whose label depends on is_attention. Each ViewHolder remembers the index it was last
 * bound to. It reports two kinds of click to listeners set on the adapter: a tap anywhere on the
 * row goes to OnRecyclerViewListener, and a tap on the button goes to OnAttentionListener. Each
 * kind is ignored while its listener is unset.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.Member;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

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
		ViewHolder holder = (ViewHolder) viewHolder;
		// Updated on every bind, so both click paths report the row's current index after
		// recycling.
		holder.position = index;
		holder.avatarView.loadView(members.get(index).face, R.drawable.img_default_avatar);
		// An is_attention of 0 labels the button "关注" (follow), and any other value labels it
		// "取消关注" (unfollow); only the label changes here.
		holder.attentionButton.setText(members.get(index).is_attention==0?"关注":"取消关注");
		holder.nameView.setText( members.get(index).username);
		holder.fansView.setText( members.get(index).fans_total);
		holder.productionView.setText( members.get(index).production_total);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		View view = LinearLayout.inflate(viewGroup.getContext(), R.layout.like_member_item, null);
		return new ViewHolder(this, view, type);
	}

	@Override
	public int getItemCount() {
		// The list is read directly, so it must not be null.
		return this.members.size();
	}

	/**
	 * One listener of each kind is kept: a later call replaces the earlier one, and passing null
	 * disables it.
	 */
	public void setOnAttentionListener(LikeMemberListAdapter.OnAttentionListener listener) {
		this.attentionListener = listener;
	}

	public void setOnRecyclerViewListener(LikeMemberListAdapter.OnRecyclerViewListener listener) {
		this.recyclerViewListener = listener;
	}

    /**
     * Receives the index of the row whose button was pressed.
     */
    public interface OnAttentionListener {
        void onAttentionClick(int position);
    }

    public interface OnRecyclerViewListener {
        void onItemClick(int position);
    }

	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public int position;
		FrescoImageView avatarView;
		Button attentionButton;
		TextView nameView;
		TextView fansView;
		TextView productionView;
		final LikeMemberListAdapter adapter;

		public ViewHolder(LikeMemberListAdapter adapter, View view, int type) {
			super(view);
			this.adapter = adapter;
			this.avatarView = (FrescoImageView)view.findViewById(R.id.like_member_head_portrait);
			this.attentionButton = (Button)view.findViewById(R.id.like_member_focus_bt);
			this.nameView = (TextView)view.findViewById(R.id.like_member_name);
			this.fansView = (TextView)view.findViewById(R.id.like_member_user_focus_num);
			this.productionView = (TextView)view.findViewById(R.id.like_member_user_works_num);
			// The whole row is clickable, but the button has its own listener below, so a tap on
			// the button takes the attention path instead.
			view.setOnClickListener(this);
			this.attentionButton.setOnClickListener(new AttentionClickListener(this, adapter));
		}

		@Override
		public void onClick(View view) {
			if(adapter.recyclerViewListener != null) {
				adapter.recyclerViewListener.onItemClick(this.position);
			}
		}

		static class AttentionClickListener implements View.OnClickListener {
			final ViewHolder holder;
			final LikeMemberListAdapter adapter;

			AttentionClickListener(ViewHolder holder, LikeMemberListAdapter adapter) {
				this.holder = holder;
				this.adapter = adapter;
			}

			@Override
			public void onClick(View view) {
				// Reads the holder's position at click time, not at construction, so it follows
				// rebinds.
				if(holder.adapter.attentionListener != null) {
					holder.adapter.attentionListener.onAttentionClick(holder.position);
				}
			}
		}
	}
}
