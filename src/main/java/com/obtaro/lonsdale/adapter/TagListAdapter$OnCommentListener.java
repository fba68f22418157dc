package com.obtaro.lonsdale.adapter;

public abstract interface TagListAdapter$OnCommentListener
{
  /**
   * Receives the adapter position of the row whose comment button was clicked.
   */
  public abstract void onComment(int position);
}
