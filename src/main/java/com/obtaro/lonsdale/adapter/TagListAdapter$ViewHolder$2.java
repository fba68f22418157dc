package com.obtaro.lonsdale.adapter;

import android.view.View;

/**
 * Forwards share-button clicks with the position last bound to the holder. Does nothing while no
 * listener is set.
 */
class TagListAdapter$ViewHolder$2
  implements View.OnClickListener
{
  final TagListAdapter$ViewHolder holder;
  final TagListAdapter adapter;

  TagListAdapter$ViewHolder$2(TagListAdapter$ViewHolder holder, TagListAdapter adapter)
  {
    this.holder = holder;
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.holder.adapter.onShareListener != null) {
      this.holder.adapter.onShareListener.onShare(this.holder.position);
    }
  }
}
