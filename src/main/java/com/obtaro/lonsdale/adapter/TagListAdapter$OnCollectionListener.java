package com.obtaro.lonsdale.adapter;

public abstract interface TagListAdapter$OnCollectionListener
{
  /**
   * Receives the adapter position of the row whose collect button was clicked.
   */
  public abstract void onCollect(int position);
}
