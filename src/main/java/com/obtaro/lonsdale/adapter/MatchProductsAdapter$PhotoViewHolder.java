package com.obtaro.lonsdale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.obtaro.lonsdale.R;

public class MatchProductsAdapter$PhotoViewHolder
	extends RecyclerView.ViewHolder
	implements View.OnClickListener {

	LinearLayout	awardContainer;
	final MatchProductsAdapter	adapter;
	/**
	 * Set on every bind and reported on click, so it follows the recycled holder's current row.
	 */
	int position;
	View photoView;
	private HorizontalScrollView scrollView;

	public MatchProductsAdapter$PhotoViewHolder(MatchProductsAdapter matchproductsadapter, View view, int i){
		super(view);
		adapter = matchproductsadapter;
		// Photo holders handle their own clicks. Award holders leave clicks to each award item
		// view.
		if(i == matchproductsadapter.photoViewType){
			photoView = view;
			photoView.setOnClickListener(this);
		} else
		if(i == matchproductsadapter.awardViewType){
			scrollView = (HorizontalScrollView)view.findViewById(R.id.scrollView);
			awardContainer = (LinearLayout)view.findViewById(R.id.layt_awards_container);
			// 16 is Gravity.CENTER_VERTICAL. The 8 and 0 below are View.GONE and View.VISIBLE.
			awardContainer.setGravity(16);
			scrollView.setPadding(matchproductsadapter.context.getResources().getDimensionPixelOffset(R.dimen.default_item_padding_large), 0, 0, 0);
			if(matchproductsadapter.awards.size() == 0){
				awardContainer.setVisibility(8);
			} else{
				awardContainer.setVisibility(0);
			}
		}
	}

	@Override
	public void onClick(View view){
		if(adapter.onItemClickListener != null){
			adapter.onItemClickListener.onItemClick(position);
		}
	}
}
