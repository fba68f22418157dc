package com.obtaro.lonsdale.adapter;

public abstract interface TagListAdapter$OnRecyclerViewListener
{
  /**
   * Receives the adapter position of the row whose picture was clicked.
   */
  public abstract void onItemClick(int position);
}
