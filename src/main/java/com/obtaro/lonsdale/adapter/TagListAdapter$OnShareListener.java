package com.obtaro.lonsdale.adapter;

public abstract interface TagListAdapter$OnShareListener
{
  /**
   * Receives the adapter position of the row whose share button was clicked.
   */
  public abstract void onShare(int position);
}
