/*
 * Fills each row of a RecyclerView with one production: the author's avatar, name, fan and work
 * counts, a picture sized to the screen width, like and comment counts, recommendation and
 * description text, a favourite icon, and one tappable tag chip per tag. The constructor reads the
 * screen width and padding once, and onBindViewHolder uses them for every row. Each ViewHolder
 * wires its click targets once, in its constructor. The click handlers report the holder's last
 * bound position to whichever listener the adapter holds at click time, so listeners can be set or
 * replaced after rows exist. A listener left null makes its click do nothing.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.ProductionsData;
import com.obtaro.lonsdale.utils.CameraUtil;
import com.obtaro.lonsdale.view.FontImageView;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * A raw RecyclerView.Adapter, so onBindViewHolder casts each holder back to the nested ViewHolder
 * that onCreateViewHolder builds.
 */
public class TagListAdapter extends RecyclerView.Adapter {

    private static final String TAG = TagListAdapter.class.getSimpleName();
    /**
     * getItemCount reads this list's size directly, so it must be non-null. The setter only swaps
     * the reference; nothing in this class calls a notify method after it.
     */
    private List<ProductionsData> productions;
    private Context context;
    /**
     * Set once in the constructor. Together with horizontalPadding, it fixes the picture width for
     * every row.
     */
    private int screenWidth = 0;
    private int horizontalPadding = 0;

    public void setProductions(List<ProductionsData> productions) {
        this.productions = productions;
    }

    public TagListAdapter(Context context, List<ProductionsData> productions) {
        this.productions = productions;
        this.context = context;
        //获得屏幕宽度
        screenWidth = CameraUtil.getScreenWidth(context);
        // Doubled because the row is padded on both the left and right. For example, a 16px
        // dimension removes 32px from the picture width.
        horizontalPadding = 2 * (context.getResources().getDimensionPixelOffset(R.dimen.padding_horizontal_medium));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Recorded on every bind because holders are recycled. The click listeners read this field
        // when tapped, so they report the row currently shown.
        viewHolder.position = position;
        viewHolder.headIcon.loadView(productions.get(position).production_member_info.face, R.mipmap.placedefault);
        //设置动态计算照片的显示大小
        int height = productions.get(position).picture_sizes.height;
        int width = productions.get(position).picture_sizes.width;
        // The picture fills the padded width and keeps its aspect ratio. With a 1080px screen and
        // 64px of padding, the width is 1016. An 800x600 picture then gets 1016 / 800 * 600 =
        // 762px of height. The float cast keeps the division from truncating before the multiply.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth - horizontalPadding, (int) (((float) (screenWidth - horizontalPadding)) / width * height));
        viewHolder.picture.setLayoutParams(layoutParams);
        viewHolder.picture.loadView(productions.get(position).picture, R.drawable.placelong);
        //设置基本信息
        viewHolder.username.setText(productions.get(position).production_member_info.username);
        viewHolder.fansCount.setText(productions.get(position).production_member_info.fans_total + "");
        viewHolder.productionCount.setText(productions.get(position).production_member_info.production_total + "");
        // A zero count shows a fixed label in place of the number and disables the view. A nonzero
        // count shows the number and re-enables it, which matters because a recycled holder may
        // carry the other state.
        if (productions.get(position).production_like_total == 0) {
            viewHolder.likeCount.setText("收藏");
            viewHolder.likeCount.setEnabled(false);
        } else {
            viewHolder.likeCount.setText(productions.get(position).production_like_total + "");
            viewHolder.likeCount.setEnabled(true);
        }
        // Follows the same zero rule as the like count, applied to comments.
        if (productions.get(position).production_comment_total == 0) {
            viewHolder.commentCount.setText("评论");
            viewHolder.commentCount.setEnabled(false);
        } else {
            viewHolder.commentCount.setText(productions.get(position).production_comment_total + "");
            viewHolder.commentCount.setEnabled(true);
        }
        //推荐理由
        viewHolder.recommend.setText(productions.get(position).recommend);
        //图片描述
        viewHolder.describe.setText(productions.get(position).describe);
        //是否收藏
        viewHolder.collectButton.setText(productions.get(position).is_like == 1 ? context.getResources().getString(R.string.icon_collect) : context.getResources().getString(R.string.icon_un_collect));
        //设置标签内容
        String tagName = productions.get(position).tag_name;
        // Tag names and tag ids arrive as parallel '#'-separated strings. Element i of each split
        // belongs to the same tag.
        String tagIds = productions.get(position).tag;
        String[] tagNames = tagName.split("#");
        String[] tags = tagIds.split("#");
        // Recycled holders still hold the previous row's chips. Without clearing, the tags would
        // pile up across binds.
        viewHolder.tagContainer.removeAllViews();
        // One params object is shared by every chip in this row. It gives each chip a right margin
        // of the medium horizontal padding.
        LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.padding_horizontal_medium);
        int tagPadding = context.getResources().getDimensionPixelOffset(R.dimen.padding_tag);
        for (int i = 0; i < tagNames.length; i++) {
            String pictureTag = tagNames[i];
            // Indexed by the name loop, so the id string must split into at least as many parts as
            // the name string. Otherwise this line throws ArrayIndexOutOfBoundsException.
            String pictureTagId = tags[i];
            TextView textView = new TextView(context);
            textView.setTextSize(12);
            textView.setPadding(tagPadding, tagPadding, tagPadding, tagPadding);
            textView.setTextColor(context.getResources().getColor(R.color.colorPrimary_light));
            textView.setBackgroundResource(R.drawable.bg_tag);
            textView.setText(pictureTag);
            // The chip carries its tag id as the View tag, because OnTagClickListener receives
            // only the view and must read the id back from it.
            textView.setTag(pictureTagId);
            textView.setLayoutParams(tagLayoutParams);
            // Each chip gets its own listener, but all of them look up the adapter's current
            // onTagClickListener when clicked.
            textView.setOnClickListener(new TagClickListener(this));
            viewHolder.tagContainer.addView(textView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the RecyclerView attaches the row itself later.
        View view = LinearLayout.inflate(parent.getContext(), R.layout.layout_tag_pictures_item, null);
        return new ViewHolder(this, view);
    }

    @Override
    public int getItemCount() {
        return productions.size();
    }

    public void setOnRecyclerViewListener(TagListAdapter.OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    //头像点击监听
    public void setOnHeadIconClickListener(TagListAdapter.OnHeadIconClickListener onHeadIconClickListener) {
        this.onHeadIconClickListener = onHeadIconClickListener;
    }

    //分享点击
    public void setOnShareListener(TagListAdapter.OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    //收藏点击
    public void setOnCollectionListener(TagListAdapter.OnCollectionListener onCollectionListener) {
        this.onCollectionListener = onCollectionListener;
    }

    //评论点击
    public void setOnCommentListener(TagListAdapter.OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    //标签点击
    public void setOnTagClickListener(TagListAdapter.OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Package-private so the nested click listeners can read them at click time. Each is null
     * until its setter is called.
     */
    TagListAdapter.OnRecyclerViewListener onRecyclerViewListener;
    TagListAdapter.OnHeadIconClickListener onHeadIconClickListener;
    TagListAdapter.OnShareListener onShareListener;
    TagListAdapter.OnCollectionListener onCollectionListener;
    TagListAdapter.OnCommentListener onCommentListener;
    TagListAdapter.OnTagClickListener onTagClickListener;

    public interface OnCollectionListener
    {
      void onCollect(int position);
    }

    public interface OnCommentListener
    {
      void onComment(int position);
    }

    public interface OnHeadIconClickListener
    {
      void onHeadIconClick(int position);
    }

    public interface OnRecyclerViewListener
    {
      void onItemClick(int position);
    }

    public interface OnShareListener
    {
      void onShare(int position);
    }

    /**
     * Unlike the other callbacks, this one gets the tapped chip rather than a row position; the
     * chip's View tag holds the tag id.
     */
    public interface OnTagClickListener
    {
      void onTagClick(View view);
    }

    /**
     * Static, so it holds the adapter explicitly instead of through an implicit outer reference.
     */
    static class TagClickListener
      implements View.OnClickListener
    {
      final TagListAdapter adapter;

      TagClickListener(TagListAdapter adapter)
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

    /**
     * Looks up its child views once and installs its click listeners once. Because binds later
     * only change data, the listeners stay valid across recycling.
     */
    public static class ViewHolder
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
       * Written by onBindViewHolder on each bind and read by every click listener attached to this
       * holder.
       */
      public int position;

      public ViewHolder(TagListAdapter adapter, View view)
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
        // A tap on the picture is treated as a tap on the whole item and handled by this holder's
        // own onClick.
        this.picture.setOnClickListener(this);
        this.commentButton.setOnClickListener(new CommentClickListener(this, adapter));
        this.shareButton.setOnClickListener(new ShareClickListener(this, adapter));
        this.collectButton.setOnClickListener(new CollectClickListener(this, adapter));
        this.headIcon.setOnClickListener(new HeadIconClickListener(this, adapter));
      }

      @Override
      public void onClick(View view)
      {
        // With no item listener set, the tap is ignored.
        if (this.adapter.onRecyclerViewListener != null) {
          this.adapter.onRecyclerViewListener.onItemClick(this.position);
        }
      }

      /**
       * Reaches the adapter through holder.adapter when clicked. It passes the holder's current
       * position, not the position at construction time.
       */
      static class CommentClickListener
        implements View.OnClickListener
      {
        final ViewHolder holder;
        final TagListAdapter adapter;

        CommentClickListener(ViewHolder holder, TagListAdapter adapter)
        {
          this.holder = holder;
          this.adapter = adapter;
        }

        @Override
        public void onClick(View view)
        {
          // The comment icon reports the bound position only when a comment listener is
          // registered.
          if (this.holder.adapter.onCommentListener != null) {
            this.holder.adapter.onCommentListener.onComment(this.holder.position);
          }
        }
      }

      static class ShareClickListener
        implements View.OnClickListener
      {
        final ViewHolder holder;
        final TagListAdapter adapter;

        ShareClickListener(ViewHolder holder, TagListAdapter adapter)
        {
          this.holder = holder;
          this.adapter = adapter;
        }

        @Override
        public void onClick(View view)
        {
          // The share button follows the same null check, using the share listener.
          if (this.holder.adapter.onShareListener != null) {
            this.holder.adapter.onShareListener.onShare(this.holder.position);
          }
        }
      }

      static class CollectClickListener
        implements View.OnClickListener
      {
        final ViewHolder holder;
        final TagListAdapter adapter;

        CollectClickListener(ViewHolder holder, TagListAdapter adapter)
        {
          this.holder = holder;
          this.adapter = adapter;
        }

        @Override
        public void onClick(View view)
        {
          // The collect icon only reports the tap. Changing the icon's text is left to the bind
          // that sets it from is_like.
          if (this.holder.adapter.onCollectionListener != null) {
            this.holder.adapter.onCollectionListener.onCollect(this.holder.position);
          }
        }
      }

      static class HeadIconClickListener
        implements View.OnClickListener
      {
        final ViewHolder holder;
        final TagListAdapter adapter;

        HeadIconClickListener(ViewHolder holder, TagListAdapter adapter)
        {
          this.holder = holder;
          this.adapter = adapter;
        }

        @Override
        public void onClick(View view)
        {
          // A tap on the avatar goes to the head-icon listener, if one is set.
          if (this.holder.adapter.onHeadIconClickListener != null) {
            this.holder.adapter.onHeadIconClickListener.onHeadIconClick(this.holder.position);
          }
        }
      }
    }
}
