package com.obtaro.lonsdale.adapter;

public interface MatchProductsAdapter$OnAwardItemListener {

	/**
	 * Receives the index into the adapter's awards list.
	 */
	void onAwardItemClick(int i);
}
