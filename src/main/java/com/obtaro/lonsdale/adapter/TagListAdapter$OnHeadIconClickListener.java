package com.obtaro.lonsdale.adapter;

public abstract interface TagListAdapter$OnHeadIconClickListener
{
  /**
   * Receives the adapter position of the row whose head icon was clicked.
   */
  public abstract void onHeadIconClick(int position);
}
