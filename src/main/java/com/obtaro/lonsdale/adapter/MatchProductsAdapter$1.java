package com.obtaro.lonsdale.adapter;

import android.view.View;

/**
 * Reads the listener at click time, so one set after binding still fires, and a null listener
 * drops the click.
 */
class MatchProductsAdapter$1 implements View.OnClickListener {

	final MatchProductsAdapter	adapter;
	final int	index;

	MatchProductsAdapter$1(MatchProductsAdapter matchproductsadapter, int i){
		adapter = matchproductsadapter;
		index = i;
	}

	@Override
	public void onClick(View view){
		if(adapter.onAwardItemListener != null){
			adapter.onAwardItemListener.onAwardItemClick(index);
		}
	}
}
