/*
 * Binds a list of CommentItem objects to RecyclerView rows, showing avatar, user name, fan and
 * production totals, date and comment text. Each ViewHolder keeps the index it was last bound to.
 * It forwards clicks on its clickable area to the one listener registered on the adapter, if one
 * is set.
 */
package com.obtaro.lonsdale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.CommentItem;

import java.util.ArrayList;

import lib.lhh.fiv.library.FrescoImageView;

public class CommentListAdapter extends RecyclerView.Adapter {
	private static final String TAG = CommentListAdapter.class.getSimpleName();
	OnRecyclerViewListener recyclerViewListener;
	/**
	 * Public and replaced wholesale by setItems; getItemCount and binding read it directly, so it
	 * must not be null.
	 */
	public ArrayList<CommentItem> items;

	public CommentListAdapter(ArrayList<CommentItem> items) {
		this.items = items;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
		ViewHolder holder = (ViewHolder) viewHolder;
		// Stored so onClick reports the row's current index; a recycled holder gets its new index
		// here.
		holder.position = index;
		holder.avatarView.loadView(items.get(index).face, R.drawable.img_default);
		holder.nameView.setText(items.get(index).username);
		holder.fansView.setText(items.get(index).fans_total);
		holder.productionView.setText(items.get(index).production_total);
		holder.dateView.setText(items.get(index).create_te);
		holder.contentView.setText(items.get(index).comment);
	}

	public void setItems(ArrayList<CommentItem> items) {
		// Does not notify the RecyclerView; rows reflect the new list only after the caller
		// invokes one of the adapter's notify methods.
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		View view = LinearLayout.inflate(viewGroup.getContext(), R.layout.comment_list_item, null);
		return new ViewHolder(this, view);
	}

	public int getItemCount() {
		return this.items.size();
	}

	/**
	 * Only one listener is kept: a later call replaces the earlier one, and passing null turns
	 * click forwarding off.
	 */
	public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
		this.recyclerViewListener = listener;
	}

	public interface OnRecyclerViewListener {
		void onItemClick(int position);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public int position;
		FrescoImageView avatarView;
		public View clickableView;
		TextView nameView;
		TextView fansView;
		TextView productionView;
		TextView dateView;
		TextView contentView;
		final CommentListAdapter adapter;

		public ViewHolder(CommentListAdapter adapter, View view) {
			super(view);
			this.adapter = adapter;
			this.avatarView = (FrescoImageView)view.findViewById(R.id.comment_item_head_portrait);
			// Only this inner view, not the whole row, receives clicks.
			this.clickableView = view.findViewById(R.id.comment_item_view_layout);
			this.clickableView.setOnClickListener(this);
			this.nameView = (TextView)view.findViewById(R.id.comment_item_name);
			this.fansView = (TextView)view.findViewById(R.id.comment_item_focus_num);
			this.productionView = (TextView)view.findViewById(R.id.comment_item_works_num);
			this.dateView = (TextView)view.findViewById(R.id.comment_item_comment_date);
			this.contentView = (TextView)view.findViewById(R.id.comment_item_comment_content);
		}

		@Override
		public void onClick(View view) {
			// With no listener registered, clicks are ignored.
			if(adapter.recyclerViewListener != null) {
				adapter.recyclerViewListener.onItemClick(this.position);
			}
		}
	}
}
