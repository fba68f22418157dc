package com.obtaro.lonsdale.adapter;

import android.view.View;

public abstract interface TagListAdapter$OnTagClickListener
{
  /**
   * Receives the tapped tag view, whose tag holds that tag's id string.
   */
  public abstract void onTagClick(View view);
}
