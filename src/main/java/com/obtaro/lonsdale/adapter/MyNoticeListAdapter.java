/*
 * Builds the cards of a RecyclerView from ProductionsData: author avatar, name and counts, a
 * picture scaled to the full content width, like and comment counts, recommendation and
 * description text, a like icon and a row of tag chips. Screen width and padding are read once in
 * the constructor and reused to size every picture. Each ViewHolder attaches its click listeners
 * once when it is created. Each listener forwards the holder's position field, which is refreshed
 * on every bind, to one of seven optional listener interfaces set through the setters. A listener
 * left null makes its click a no-op.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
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
 * 我的页面适配器
 */
public class MyNoticeListAdapter extends RecyclerView.Adapter  {
	private static final String TAG = MyNoticeListAdapter.class.getSimpleName();
	private Context context;
	private List<ProductionsData> items;

	OnRecyclerViewListener recyclerViewListener;
	OnCommentListener commentListener;
	OnShareListener shareListener;
	OnCollectionListener collectionListener;
	OnTagClickListener tagClickListener;
	OnCollectNumberListener collectNumberListener;
	OnProductionUserClickListener productionUserClickListener;
	/**
	 * Cached layout metrics. horizontalPadding covers both sides, so it is twice the global
	 * padding dimension, e.g. 16px becomes 32px.
	 */
	private int screenWidth = 0;
	private int horizontalPadding = 0;

		public MyNoticeListAdapter(Context context, List<ProductionsData> productionsData) {

		this.items = productionsData;
		this.context = context;
		screenWidth = CameraUtil.getScreenWidth(context);
		horizontalPadding = this.context.getResources().getDimensionPixelOffset(R.dimen.global_horizontal_padding)*2;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		// The listeners created in the ViewHolder constructor read this field at click time, so it
		// must be updated on every bind for clicks to hit the right item.
		viewHolder.position = position;
		viewHolder.avatarView.loadView(items.get(position).production_member_info.face,R.drawable.app_ico);
		int height = items.get(position).picture_sizes.height;
		int width = items.get(position).picture_sizes.width;
		// The picture keeps the source aspect ratio at the available width. For a 1080px screen
		// and 32px padding, itemWidth is 1048, and an 800x600 picture gets a height of
		// 1048/800*600 = 786, truncated to int. The float math needs a non-zero width.
		int itemWidth = screenWidth - horizontalPadding;
		LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(itemWidth, (int) ((float)itemWidth/width*height));
		viewHolder.pictureView.setLayoutParams(linearParams);
		viewHolder.pictureView.loadView(items.get(position).picture,R.drawable.app_ico);
		viewHolder.usernameView.setText(items.get(position).production_member_info.username);
		// The empty-string concatenation turns the int into text. Passing the int straight to
		// setText would make Android treat it as a string resource id.
		viewHolder.fansCountView.setText("" + items.get(position).production_member_info.fans_total);
		viewHolder.productionCountView.setText("" + items.get(position).production_member_info.production_total);
		// With zero likes the view shows its fixed label and is disabled. A disabled view delivers
		// no clicks, so the collect-number listener only fires when the count is above zero.
		if (items.get(position).production_like_total == 0){
			viewHolder.likeCountView.setText("收藏");
			viewHolder.likeCountView.setEnabled(false);
		}else {
			viewHolder.likeCountView.setEnabled(true);
			viewHolder.likeCountView.setText(""+items.get(position).production_like_total);

		}
		// Same rule for comments: at zero the view shows the label and is disabled, otherwise it
		// shows the number.
		if (items.get(position).production_comment_total == 0){
			viewHolder.commentCountView.setEnabled(false);

			viewHolder.commentCountView.setText("评论");
		}else {
			viewHolder.commentCountView.setEnabled(true);

			viewHolder.commentCountView.setText(""+items.get(position).production_comment_total);
		}
		viewHolder.recommendView.setText(items.get(position).recommend);
		viewHolder.describeView.setText(items.get(position).describe);
		// An is_like of exactly 1 selects the filled icon glyph. Any other value selects the
		// outline glyph.
		viewHolder.collectIcon.setText(items.get(position).is_like == 1? context.getResources().getString(R.string.font_icon_mypage_likered):context.getResources().getString(R.string.font_icon_mypage_like));
		String tagName = items.get(position).tag_name;
		String tagValue = items.get(position).tag;
		// tag_name and tag hold parallel lists separated by '#'. The i-th name pairs with the i-th
		// value, e.g. "a#b" with "1#2" gives chip a (tag "1") and chip b (tag "2"). The loop runs
		// over names, so values must have at least as many entries. split drops trailing empty
		// parts, so "a#b#" yields two names.
		String[] names = tagName.split("#");
		String[] values = tagValue.split("#");
		// Holders are recycled, so chips from the item previously bound here must be cleared first
		// or they would pile up.
		viewHolder.tagContainer.removeAllViews();
		// One LayoutParams instance is shared by every chip in this bind, giving each chip the
		// same right margin.
		LinearLayout.LayoutParams tagParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tagParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.global_horizontal_padding);
		int tagPadding = context.getResources().getDimensionPixelOffset(R.dimen.global_small_padding);
		for (int i=0;i<names.length;i++){
			String name = names[i];
			String value = values[i];
			TextView textView = new TextView(context);
			// The dimension is already in pixels, so the size is set in px to avoid scaling it a
			// second time.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dp_4));
			textView.setPadding(tagPadding,tagPadding,tagPadding,tagPadding);
			textView.setTextColor(context.getResources().getColor(R.color.white_color));
			textView.setBackgroundResource(R.drawable.tag_bg);
			textView.setText(name);
			// The tag value rides on the view itself. The tag listener receives the view, not a
			// position, and gets the value from getTag() and the name from the text.
			textView.setTag(value);
			textView.setLayoutParams(tagParams);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tagClickListener!=null){
						tagClickListener.onTagClick(v);
					}
				}
			});
			viewHolder.tagContainer.addView(textView);
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without a parent, so layout params on the XML root are not applied.
		View view = LinearLayout.inflate(parent.getContext(), R.layout.adapter_my_notice_list, null);
		return new ViewHolder(this,view);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setOnCollectNumberListener(OnCollectNumberListener listener) {
		this.collectNumberListener = listener;
	}
	public void setOnCollectionListener(OnCollectionListener listener) {
		this.collectionListener = listener;
	}
	public void setOnCommentListener(OnCommentListener listener) {
		this.commentListener = listener;
	}
	public void setOnProductionUserClickListener(OnProductionUserClickListener listener) {
		this.productionUserClickListener = listener;
	}
	public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
		this.recyclerViewListener = listener;
	}
	public void setOnShareListener(OnShareListener listener) {
		this.shareListener = listener;
	}
	public void setOnTagClickListener(OnTagClickListener listener) {
		this.tagClickListener = listener;
	}
	/**
	 * Finds every child view once and wires the click routes. Each listener reads the adapter's
	 * field at click time, so a listener set after holders exist still takes effect.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public int position;
		final MyNoticeListAdapter adapter;
		TextView describeView;
		FrescoImageView avatarView;
		FrescoImageView pictureView;
		FontImageView collectIcon;
		TextView usernameView;
		TextView fansCountView;
		TextView productionCountView;
		TextView likeCountView;
		TextView commentCountView;
		TextView recommendView;
		private FontImageView commentIcon;
		private FontImageView shareIcon;
		LinearLayout tagContainer;


		public ViewHolder(MyNoticeListAdapter adapter, View view) {
			super(view);
			this.adapter = adapter;
			commentIcon = (FontImageView) view.findViewById(R.id.comment_icon);
			collectIcon = (FontImageView) view.findViewById(R.id.collect_icon);
			pictureView = (FrescoImageView) view.findViewById(R.id.picture_icon);
			avatarView = (FrescoImageView) view.findViewById(R.id.avatar);
			shareIcon = (FontImageView) view.findViewById(R.id.share_icon);
			usernameView = (TextView) view.findViewById(R.id.username);
			fansCountView = (TextView) view.findViewById(R.id.like_text);
			productionCountView = (TextView) view.findViewById(R.id.photo_text);
			likeCountView = (TextView) view.findViewById(R.id.like_tag);
			commentCountView = (TextView) view.findViewById(R.id.comment_tag);
			recommendView = (TextView) view.findViewById(R.id.commend_text);
			describeView = (TextView) view.findViewById(R.id.description_text);
			tagContainer = (LinearLayout) view.findViewById(R.id.tag_container);

			// A picture click goes to this holder's onClick and then to recyclerViewListener. The
			// other views get their own anonymous handlers below.
			pictureView.setOnClickListener(this);
			commentIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (adapter.commentListener!=null){
						adapter.commentListener.onCommentClick(position);
					}
				}
			});
			shareIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (adapter.shareListener!=null){
						adapter.shareListener.onShareClick(position);
					}
				}
			});
			collectIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (adapter.collectionListener!=null){
						adapter.collectionListener.onCollectionClick(position);
					}
				}
			});
			likeCountView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (adapter.collectNumberListener!=null){
						adapter.collectNumberListener.onCollectNumberClick(position);
					}
				}
			});
			avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (adapter.productionUserClickListener!=null){
						adapter.productionUserClickListener.onProductionUserClick(position);
					}
				}
			});
		}

		@Override
		public void onClick(View v) {
			if (adapter.recyclerViewListener!=null){
				adapter.recyclerViewListener.onItemClick(position);
			}
		}
	}
	public interface OnCollectNumberListener {
		void onCollectNumberClick(int position);
	}
	public interface OnCollectionListener {
		void onCollectionClick(int position);
	}
	public interface OnCommentListener {
		void onCommentClick(int position);
	}
	public interface OnProductionUserClickListener {
		void onProductionUserClick(int position);
	}
	public interface OnRecyclerViewListener {
		void onItemClick(int position);
	}
	public interface OnShareListener {
		void onShareClick(int position);
	}
	/**
	 * Unlike the other listeners, this one receives the clicked chip view instead of a position.
	 */
	public interface OnTagClickListener {
		void onTagClick(View view);
	}
	
}
