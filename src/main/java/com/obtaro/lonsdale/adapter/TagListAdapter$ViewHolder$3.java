package com.obtaro.lonsdale.adapter;

import android.view.View;

/**
 * Forwards collect-button clicks with the position last bound to the holder. Does nothing while no
 * listener is set.
 */
class TagListAdapter$ViewHolder$3
  implements View.OnClickListener
{
  final TagListAdapter$ViewHolder holder;
  final TagListAdapter adapter;

  TagListAdapter$ViewHolder$3(TagListAdapter$ViewHolder holder, TagListAdapter adapter)
  {
    this.holder = holder;
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.holder.adapter.onCollectionListener != null) {
      this.holder.adapter.onCollectionListener.onCollect(this.holder.position);
    }
  }
}
