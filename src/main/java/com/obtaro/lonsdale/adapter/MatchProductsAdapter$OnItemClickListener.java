package com.obtaro.lonsdale.adapter;

public interface MatchProductsAdapter$OnItemClickListener {

	/**
	 * Receives the adapter position, which equals the index into productions.
	 */
	void onItemClick(int i);
}
