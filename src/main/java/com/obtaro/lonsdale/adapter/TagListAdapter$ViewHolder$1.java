package com.obtaro.lonsdale.adapter;

import android.view.View;

/**
 * Forwards comment-button clicks with the position last bound to the holder. Does nothing while no
 * listener is set.
 */
class TagListAdapter$ViewHolder$1
  implements View.OnClickListener
{
  final TagListAdapter$ViewHolder holder;
  final TagListAdapter adapter;

  TagListAdapter$ViewHolder$1(TagListAdapter$ViewHolder holder, TagListAdapter adapter)
  {
    this.holder = holder;
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.holder.adapter.onCommentListener != null) {
      this.holder.adapter.onCommentListener.onComment(this.holder.position);
    }
  }
}
