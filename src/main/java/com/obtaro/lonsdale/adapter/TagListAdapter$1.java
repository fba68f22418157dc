package com.obtaro.lonsdale.adapter;

import android.view.View;

/**
 * Tag click handler. It forwards the clicked view, which carries the tag id, when a listener is
 * set.
 */
class TagListAdapter$1
  implements View.OnClickListener
{
  final TagListAdapter adapter;

  TagListAdapter$1(TagListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.adapter.onTagClickListener != null) {
      this.adapter.onTagClickListener.onTagClick(view);
    }
  }
}
