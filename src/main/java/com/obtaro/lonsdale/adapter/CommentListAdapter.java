package com.obtaro.lonsdale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.CommentItem;

import java.util.ArrayList;

/**
 * Binds CommentItem fields into comment rows. A null items list makes getItemCount throw.
 */
public class CommentListAdapter extends RecyclerView.Adapter {
	private static final String TAG = PhotoAdapter.class.getSimpleName();
	CommentListAdapter$OnRecyclerViewListener recyclerViewListener;
	public ArrayList<CommentItem> items;

	public CommentListAdapter(ArrayList<CommentItem> items) {
		this.items = items;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
		CommentListAdapter$ViewHolder holder = (CommentListAdapter$ViewHolder) viewHolder;
		// Stored so that clicks report the index from the most recent bind.
		holder.position = index;
		holder.avatarView.loadView(items.get(index).face, R.drawable.img_default);
		holder.nameView.setText(items.get(index).username);
		holder.fansView.setText(items.get(index).fans_total);
		holder.productionView.setText(items.get(index).production_total);
		holder.dateView.setText(items.get(index).create_te);
		holder.contentView.setText(items.get(index).comment);
	}

	public void setItems(ArrayList<CommentItem> items) {
		// Swapping the reference does not notify the RecyclerView; rows refresh only after a
		// notify call.
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		// Inflated with no parent, so layout_ attributes on the row's root are not applied.
		View view = LinearLayout.inflate(viewGroup.getContext(), R.layout.comment_list_item, null);
		CommentListAdapter$ViewHolder holder = new CommentListAdapter$ViewHolder(this, view);
		return holder;
	}

	public int getItemCount() {
		return this.items.size();
	}

	public void setOnRecyclerViewListener(CommentListAdapter$OnRecyclerViewListener listener) {
		this.recyclerViewListener = listener;
	}
}
