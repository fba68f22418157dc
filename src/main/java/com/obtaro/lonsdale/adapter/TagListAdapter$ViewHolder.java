package com.obtaro.lonsdale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.view.FontImageView;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * Holds one row's views. A picture click counts as an item click, and every other control routes
 * to its own adapter listener.
 */
public class TagListAdapter$ViewHolder
  extends RecyclerView.ViewHolder
  implements View.OnClickListener
{
  final TagListAdapter adapter;
  FontImageView collectButton;
  FrescoImageView headIcon;
  TextView username;
  private FontImageView commentButton;
  TextView commentCount;
  TextView describe;
  TextView fansCount;
  LinearLayout tagContainer;
  TextView productionCount;
  FrescoImageView picture;
  TextView recommend;
  TextView likeCount;
  private FontImageView shareButton;
  /**
   * Written on each bind and read by every click handler, so a click always reports the most
   * recent binding.
   */
  public int position;
  
  public TagListAdapter$ViewHolder(TagListAdapter adapter, View view)
  {
    super(view);
    this.adapter = adapter;
    this.commentButton = ((FontImageView)view.findViewById(R.id.comment_icon));
    this.collectButton = ((FontImageView)view.findViewById(R.id.collection_icon));
    this.picture = ((FrescoImageView)view.findViewById(R.id.picture));
    this.headIcon = ((FrescoImageView)view.findViewById(R.id.head_icon));
    this.shareButton = ((FontImageView)view.findViewById(R.id.share_button));
    this.username = ((TextView)view.findViewById(R.id.username));
    this.fansCount = ((TextView)view.findViewById(R.id.fans_counts));
    this.productionCount = ((TextView)view.findViewById(R.id.pubs_count));
    this.likeCount = ((TextView)view.findViewById(R.id.like_counts));
    this.commentCount = ((TextView)view.findViewById(R.id.comment_counts));
    this.recommend = ((TextView)view.findViewById(R.id.recommend));
    this.describe = ((TextView)view.findViewById(R.id.describe));
    this.tagContainer = ((LinearLayout)view.findViewById(R.id.tag_container));
    // Click handlers are attached once per holder, not per bind. They read the position and the
    // adapter's listener fields only when a click happens.
    this.picture.setOnClickListener(this);
    this.commentButton.setOnClickListener(new TagListAdapter$ViewHolder$1(this, adapter));
    this.shareButton.setOnClickListener(new TagListAdapter$ViewHolder$2(this, adapter));
    this.collectButton.setOnClickListener(new TagListAdapter$ViewHolder$3(this, adapter));
    this.headIcon.setOnClickListener(new TagListAdapter$ViewHolder$4(this, adapter));
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.adapter.onRecyclerViewListener != null) {
      this.adapter.onRecyclerViewListener.onItemClick(this.position);
    }
  }
}
