package com.obtaro.lonsdale.adapter;

import android.view.View;

/**
 * Forwards head-icon clicks with the position last bound to the holder. Does nothing while no
 * listener is set.
 */
class TagListAdapter$ViewHolder$4
  implements View.OnClickListener
{
  final TagListAdapter$ViewHolder holder;
  final TagListAdapter adapter;

  TagListAdapter$ViewHolder$4(TagListAdapter$ViewHolder holder, TagListAdapter adapter)
  {
    this.holder = holder;
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.holder.adapter.onHeadIconClickListener != null) {
      this.holder.adapter.onHeadIconClickListener.onHeadIconClick(this.holder.position);
    }
  }
}
