/*
 * Feeds a RecyclerView with a mixed recommendation list. Each Item is shown either as a normal
 * card (type label, title and picture) or as a production card (member info, a scaled picture,
 * counts, a description and tag chips), and the item's type string picks which. A Boolean array,
 * indexed like the item list, adds a pair of handpicked-user cards to a row. onCreateViewHolder
 * inflates the layout for the view type, the ViewHolder looks up its views once and wires click
 * handlers, and onBindViewHolder fills the views and records the row position. Clicks go to
 * optional listener interfaces held by the adapter, and any of them may be null.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.Handpick_user;
import com.obtaro.lonsdale.entries.Item;
import com.obtaro.lonsdale.entries.MyData;
import com.obtaro.lonsdale.entries.ProductionsData;
import com.obtaro.lonsdale.utils.CameraUtil;
import com.obtaro.lonsdale.view.FontImageView;

import java.util.ArrayList;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class SmartRecommendAdapter extends RecyclerView.Adapter {

    private static final String TAG = SmartRecommendAdapter.class.getSimpleName();
    private Context context;
    /**
     * Parallel to items: entry i decides whether row i shows the handpicked-user pair. It must
     * have at least as many non-null entries as items, because bind unboxes
     * handpickFlags[position].
     */
    public Boolean[] handpickFlags;
    /**
     * These listener fields are package-visible so ViewHolder can read them when a click happens.
     * A listener set after rows are bound is still used, and a null one makes that click do
     * nothing.
     */
    SmartRecommendAdapter.OnRecyclerViewListener recyclerViewListener;
    SmartRecommendAdapter.onPhotoDetailListener photoDetailListener;
    SmartRecommendAdapter.OnShareListener shareListener;
    SmartRecommendAdapter.OnCollectionListener collectionListener;
    SmartRecommendAdapter.OnCommentListener commentListener;
    SmartRecommendAdapter.OnCollectNumberListener collectNumberListener;
    SmartRecommendAdapter.OnTagListener tagListener;
    SmartRecommendAdapter.OnProductionUserClickListener productionUserClickListener;
    SmartRecommendAdapter.OnUserClickListener userClickListener;
    private List<Item> items;
    /**
     * ViewHolder's constructor tests the literal 1, so viewTypeNormal must stay 1.
     */
    private final int viewTypeNormal = 1;
    private final int viewTypeProduction = 2;
    /**
     * Read once in the constructor, in pixels, and reused on every bind.
     */
    private int screenWidth = 0;
    /**
     * Two dp_10 offsets, subtracted from the screen width when production pictures are sized.
     */
    private int itemMargin;
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    /**
     * items and handpickFlags are stored by reference, so later changes to either list are seen on
     * the next bind.
     */
    public SmartRecommendAdapter(Context context, List<Item> items, Boolean[] handpickFlags) {
        this.items = items;
        this.context = context;
        this.handpickFlags = handpickFlags;
        screenWidth = CameraUtil.getScreenWidth(this.context);
        itemMargin = 2 * this.context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the literal "5" selects the production layout. Null or any other string, such as
        // "1", "2" or "3", falls back to the normal layout.
        String type = items.get(position).type;
        if (type == null) {
            return viewTypeNormal;
        } else if (type.equals("5")) {
            return viewTypeProduction;
        } else {
            return viewTypeNormal;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == viewTypeNormal) {
            // With a null parent, the layout root's XML LayoutParams are not applied.
            view = LinearLayout.inflate(parent.getContext(), R.layout.smart_item_normal, null);
        } else {
            view = LinearLayout.inflate(parent.getContext(), R.layout.smart_item_production, null);
        }
        // The view type is passed on so the holder looks up only the views that exist in that
        // layout.
        return new ViewHolder(this, view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Stored on the holder so its click handlers can report this row. The handlers read it at
        // click time, so it is correct only until the holder is rebound to another row.
        viewHolder.position = position;
        String type_name = items.get(position).type_name;
        String type = items.get(position).type;
        if (getItemViewType(position) == viewTypeNormal) {
            // On the normal layout, handpick rows hide the single-item views and show the user
            // pair. The other branch shows them again, which is needed because a recycled holder
            // keeps the visibility set for its previous row.
            if (handpickFlags[position]) {
                viewHolder.typeText.setVisibility(View.GONE);
                viewHolder.titleText.setVisibility(View.GONE);
                viewHolder.singleItemLayout.setVisibility(View.GONE);
                viewHolder.userContainer.setVisibility(View.VISIBLE);
                List<Handpick_user> handpick_users = items.get(position).handpick_user;
                // Exactly two users fill the left card (index 0) and the right card (index 1). Any
                // other count, or a null list, hides the container, so the row shows none of its
                // content views.
                if (handpick_users != null && handpick_users.size() == 2) {
                    viewHolder.leftFace.loadView(handpick_users.get(0).data.face, R.drawable.image_placeholder);
                    viewHolder.leftBackground.loadView(handpick_users.get(0).data.background, R.drawable.image_placeholder);
                    viewHolder.leftUsername.setText(handpick_users.get(0).data.username);
                    // Appending "" turns the number into text. Passing a bare int to setText would
                    // make it look up a string resource id.
                    viewHolder.leftFansCount.setText(handpick_users.get(0).fans_total + "");
                    viewHolder.leftProductionCount.setText(handpick_users.get(0).production_total + "");
                    viewHolder.leftMessage.setText(handpick_users.get(0).message);

                    viewHolder.rightFace.loadView(handpick_users.get(1).data.face, R.drawable.image_placeholder);
                    viewHolder.rightBackground.loadView(handpick_users.get(1).data.background, R.drawable.image_placeholder);
                    viewHolder.rightUsername.setText(handpick_users.get(1).data.username);
                    viewHolder.rightFansCount.setText(handpick_users.get(1).fans_total + "");
                    viewHolder.rightProductionCount.setText(handpick_users.get(1).production_total + "");
                    viewHolder.rightMessage.setText(handpick_users.get(1).message);
                } else {
                    viewHolder.userContainer.setVisibility(View.GONE);
                }
            } else {
                // The item's data is turned into a string and parsed by fastjson into MyData,
                // which supplies the title and picture.
                MyData data = JSON.parseObject(items.get(position).data.toString(), MyData.class);
                viewHolder.userContainer.setVisibility(View.GONE);
                viewHolder.typeText.setVisibility(View.VISIBLE);
                viewHolder.titleText.setVisibility(View.VISIBLE);
                viewHolder.singleItemLayout.setVisibility(View.VISIBLE);
                viewHolder.typeText.setText(type_name);
                viewHolder.titleText.setText(data.title);
                viewHolder.pictureImage.loadView(data.picture, R.drawable.image_placeholder);
                // Types "1", "2" and "3" pick an icon-font glyph from string resources. Any other
                // type leaves typeIcon unchanged.
                if ("1".equals(type)) {
                    viewHolder.typeIcon.setImage(context.getResources().getString(R.string.icon_type_ad));
                } else if ("2".equals(type)) {
                    viewHolder.typeIcon.setImage(context.getResources().getString(R.string.icon_type_article));
                } else if ("3".equals(type)) {
                    viewHolder.typeIcon.setImage(context.getResources().getString(R.string.icon_type_match));
                }
            }
        } else {
            // On production rows the handpick pair is shown alongside the production content
            // rather than in place of it.
            if (handpickFlags[position]) {
                viewHolder.userContainer.setVisibility(View.VISIBLE);
                List<Handpick_user> handpick_users = items.get(position).handpick_user;
                if (handpick_users != null && handpick_users.size() == 2) {
                    viewHolder.leftFace.loadView(handpick_users.get(0).data.face, R.drawable.image_placeholder);
                    viewHolder.leftBackground.loadView(handpick_users.get(0).data.background, R.drawable.image_placeholder);
                    viewHolder.leftUsername.setText(handpick_users.get(0).data.username);
                    viewHolder.leftFansCount.setText(handpick_users.get(0).fans_total + "");
                    viewHolder.leftProductionCount.setText(handpick_users.get(0).production_total + "");
                    viewHolder.leftMessage.setText(handpick_users.get(0).message);

                    viewHolder.rightFace.loadView(handpick_users.get(1).data.face, R.drawable.image_placeholder);
                    viewHolder.rightBackground.loadView(handpick_users.get(1).data.background, R.drawable.image_placeholder);
                    viewHolder.rightUsername.setText(handpick_users.get(1).data.username);
                    viewHolder.rightFansCount.setText(handpick_users.get(1).fans_total + "");
                    viewHolder.rightProductionCount.setText(handpick_users.get(1).production_total + "");
                    viewHolder.rightMessage.setText(handpick_users.get(1).message);
                } else {
                    viewHolder.userContainer.setVisibility(View.GONE);
                }
            } else {
                viewHolder.userContainer.setVisibility(View.GONE);
            }

            // production_member_info, picture_sizes, describe, tag_name and tag must all be
            // non-null, because each is dereferenced below.
            ProductionsData data = JSON.parseObject(items.get(position).data, ProductionsData.class);
            viewHolder.memberFace.loadView(data.production_member_info.face, R.drawable.image_placeholder);
            int height = data.picture_sizes.height;
            int width = data.picture_sizes.width;
            // scale the picture to the available width, keeping its aspect ratio
            int newWidth = screenWidth - itemMargin;
            // The ratio is computed in float before the height is truncated to int. Example: with
            // screenWidth 1080 and itemMargin 60, newWidth is 1020, so an 800×600 picture gets a
            // height of 600 × 1.275 = 765.
            LinearLayout.LayoutParams pictureParams = new LinearLayout.LayoutParams(newWidth,
                    (int) (height * ((float) newWidth / width)));
            // Set on every bind, because a recycled holder would otherwise keep the previous
            // picture's size.
            viewHolder.productionImage.setLayoutParams(pictureParams);
            viewHolder.productionImage.loadView(data.picture, R.drawable.image_placeholder);
            viewHolder.memberName.setText(data.production_member_info.username);
            viewHolder.memberFansCount.setText(data.production_member_info.fans_total + "");
            viewHolder.memberProductionCount.setText(data.production_member_info.production_total + "");
            // A like count of zero shows a fixed label and disables the button, so a click on it
            // does not reach the collect-number listener. Any other count shows the number and
            // enables the button again.
            if (data.production_like_total == 0) {
                viewHolder.likeButton.setText("收藏");
                viewHolder.likeButton.setEnabled(false);
            } else {
                viewHolder.likeButton.setEnabled(true);
                viewHolder.likeButton.setText(data.production_like_total + "");
            }
            // Comments follow the same rule: zero disables the button and shows a label instead of
            // the count.
            if (data.production_comment_total == 0) {
                viewHolder.commentButton.setEnabled(false);
                viewHolder.commentButton.setText("评论");
            } else {
                viewHolder.commentButton.setEnabled(true);
                viewHolder.commentButton.setText(data.production_comment_total + "");
            }
            viewHolder.hitsText.setText(data.hits + "");
            // When describe is the string "0", the title is shown instead.
            if (data.describe.equals("0")) {
                viewHolder.descriptionText.setText(data.title + "");
            } else {
                viewHolder.descriptionText.setText(data.describe + "");
            }
            // An is_like value of 1 picks the collected glyph, and any other value picks the
            // uncollected one.
            viewHolder.collectionIcon.setText(data.is_like == 1 ?
                    context.getResources().getString(R.string.icon_collect) :
                    context.getResources().getString(R.string.icon_un_collect));
            String tagNames = data.tag_name;
            String tags = data.tag;
            // tag_name and tag are parallel lists separated by '#'. For example, "a#b" with "7#9"
            // gives chips a and b whose view tags are "7" and "9". tag must split into at least as
            // many parts as tag_name, or tag[i] throws. split drops trailing empty parts, so
            // "a#b#" also gives two names.
            String[] tagName = tagNames.split("#");
            String[] tag = tags.split("#");
            // Cleared first because a recycled holder still holds the chips from its previous row.
            viewHolder.tagContainer.removeAllViews();
            // One LayoutParams instance is shared by every chip in this row, and each chip gets a
            // dp_10 right margin.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.rightMargin = context.getResources()
                    .getDimensionPixelOffset(R.dimen.dp_10);
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.dp_5);
            for (int i = 0; i < tagName.length; i++) {
                String name = tagName[i];
                String value = tag[i];
                TextView textView = new TextView(context);
                textView.setTextSize(12);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextColor(context.getResources().getColor(R.color.tag_text));
                textView.setBackgroundResource(R.drawable.tag_chip_background);
                textView.setText(name + "");
                // The tag value is stored on the view because OnTagListener receives only the View
                // and can read the value with getTag.
                textView.setTag(value);
                textView.setLayoutParams(textParams);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tagListener != null) {
                            tagListener.onTagClick(v);
                        }
                    }
                });
                viewHolder.tagContainer.addView(textView);
            }
        }
    }

    /**
     * Each setter replaces the previous listener, and passing null turns that click into a no-op.
     */
    public void setOnRecyclerViewListener(SmartRecommendAdapter.OnRecyclerViewListener onRecyclerViewListener) {
        this.recyclerViewListener = onRecyclerViewListener;
    }

    public void setOnPhotoDetailListener(SmartRecommendAdapter.onPhotoDetailListener photoDetailListener) {
        this.photoDetailListener = photoDetailListener;
    }

    public void setOnShareListener(SmartRecommendAdapter.OnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setOnCollectionListener(SmartRecommendAdapter.OnCollectionListener collectionListener) {
        this.collectionListener = collectionListener;
    }

    public void setOnCommentListener(SmartRecommendAdapter.OnCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setOnCollectNumberListener(SmartRecommendAdapter.OnCollectNumberListener collectNumberListener) {
        this.collectNumberListener = collectNumberListener;
    }

    public void setOnTagListener(SmartRecommendAdapter.OnTagListener tagListener) {
        this.tagListener = tagListener;
    }

    public void setOnUserClickListener(SmartRecommendAdapter.OnUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    public void setOnProductionUserClickListener(SmartRecommendAdapter.OnProductionUserClickListener productionUserClickListener) {
        this.productionUserClickListener = productionUserClickListener;
    }

    /**
     * Swaps the flags array without notifying the adapter, so rows that are already bound keep
     * their layout until they are rebound.
     */
    public void setHandpickFlags(Boolean[] handpickFlags) {
        this.handpickFlags = handpickFlags;
    }

    /**
     * Fired by likeButton with the row position.
     */
    public interface OnCollectNumberListener {
        void onCollectNumberChanged(int position);
    }

    /**
     * Fired by collectionIcon with the row position.
     */
    public interface OnCollectionListener {
        void onCollectionClick(int position);
    }

    /**
     * Fired by commentIcon with the row position.
     */
    public interface OnCommentListener {
        void onCommentClick(int position);
    }

    /**
     * Fired by memberFace with the row position.
     */
    public interface OnProductionUserClickListener {
        void onProductionUserClick(int position);
    }

    /**
     * Fired by the holder's own onClick, which listens only on singleItemLayout of normal rows.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(int position);
    }

    /**
     * Fired by shareButton with the row position.
     */
    public interface OnShareListener {
        void onShareClick(int position);
    }

    /**
     * Receives the clicked chip view, and the tag value is available from getTag.
     */
    public interface OnTagListener {
        void onTagClick(View view);
    }

    /**
     * recPosition is 0 for the left user card and 1 for the right one, matching the index in the
     * handpick_user list.
     */
    public interface OnUserClickListener {
        void onUserClick(int position, int recPosition);
    }

    /**
     * Fired by productionImage with the row position.
     */
    public interface onPhotoDetailListener {
        void onPhotoDetailClick(int position);
    }

    /**
     * Holds the views of one row and a reference to the adapter, so listener fields are read when
     * a click happens. Fields that belong to the other view type stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int position;
        final SmartRecommendAdapter adapter;
        LinearLayout userContainer;
        private RelativeLayout leftUserCard;
        private RelativeLayout rightUserCard;
        FrescoImageView leftFace;
        FrescoImageView rightFace;
        FrescoImageView leftBackground;
        FrescoImageView rightBackground;
        TextView leftMessage;
        TextView rightMessage;
        TextView leftFansCount;
        TextView rightFansCount;
        TextView leftProductionCount;
        TextView rightProductionCount;
        TextView leftUsername;
        TextView rightUsername;
        RelativeLayout singleItemLayout;
        TextView titleText;
        TextView typeText;
        FrescoImageView pictureImage;
        FontImageView typeIcon;
        LinearLayout tagContainer;
        private LinearLayout productionInfo;
        FrescoImageView memberFace;
        FrescoImageView productionImage;
        TextView memberName;
        TextView memberFansCount;
        TextView memberProductionCount;
        TextView likeButton;
        TextView commentButton;
        TextView hitsText;
        TextView descriptionText;
        private FontImageView shareButton;
        private FontImageView commentIcon;
        FontImageView collectionIcon;

        /**
         * Both layouts must contain user_container and the left and right user cards, because
         * these are looked up and wired for either type.
         */
        public ViewHolder(final SmartRecommendAdapter adapter, View itemView, int type) {
            super(itemView);
            this.adapter = adapter;
            this.userContainer = (LinearLayout) itemView.findViewById(R.id.user_container);
            this.leftUserCard = (RelativeLayout) itemView.findViewById(R.id.left_user_card);
            this.rightUserCard = (RelativeLayout) itemView.findViewById(R.id.right_user_card);
            this.leftFace = (FrescoImageView) itemView.findViewById(R.id.left_face);
            this.rightFace = (FrescoImageView) itemView.findViewById(R.id.right_face);
            this.leftBackground = (FrescoImageView) itemView.findViewById(R.id.left_background);
            this.rightBackground = (FrescoImageView) itemView.findViewById(R.id.right_background);
            this.leftMessage = (TextView) itemView.findViewById(R.id.left_message);
            this.rightMessage = (TextView) itemView.findViewById(R.id.right_message);
            this.leftFansCount = (TextView) itemView.findViewById(R.id.left_fans_count);
            this.rightFansCount = (TextView) itemView.findViewById(R.id.right_fans_count);
            this.leftProductionCount = (TextView) itemView.findViewById(R.id.left_production_count);
            this.rightProductionCount = (TextView) itemView.findViewById(R.id.right_production_count);
            this.leftUsername = (TextView) itemView.findViewById(R.id.left_username);
            this.rightUsername = (TextView) itemView.findViewById(R.id.right_username);
            this.leftUserCard.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         if(adapter.userClickListener != null) {
                                                             adapter.userClickListener.onUserClick(position, 0);
                                                         }

                                                     }
                                                 });
            this.rightUserCard.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          if(adapter.userClickListener != null) {
                                                              adapter.userClickListener.onUserClick(position, 1);
                                                          }

                                                      }
                                                  });
            // 1 is viewTypeNormal, and any other value takes the production branch.
            if(type == 1) {
                this.singleItemLayout = (RelativeLayout) itemView.findViewById(R.id.single_item_layout);
                // The holder is the click listener for singleItemLayout, and its onClick forwards
                // the click to OnRecyclerViewListener.
                this.singleItemLayout.setOnClickListener(this);
                this.titleText = (TextView) itemView.findViewById(R.id.single_title);
                this.typeText = (TextView) itemView.findViewById(R.id.single_type);
                this.pictureImage = (FrescoImageView) itemView.findViewById(R.id.single_picture);
                this.typeIcon = (FontImageView) itemView.findViewById(R.id.type_icon);
            } else {
                this.tagContainer = (LinearLayout) itemView.findViewById(R.id.production_tags);
                this.productionInfo = (LinearLayout) itemView.findViewById(R.id.production_info);
                this.memberFace = (FrescoImageView) itemView.findViewById(R.id.member_face);
                this.productionImage = (FrescoImageView) itemView.findViewById(R.id.production_image);
                this.memberName = (TextView) itemView.findViewById(R.id.member_name);
                this.memberFansCount = (TextView) itemView.findViewById(R.id.member_fans_count);
                this.memberProductionCount = (TextView) itemView.findViewById(R.id.member_production_count);
                this.likeButton = (TextView) itemView.findViewById(R.id.like_button);
                this.commentButton = (TextView) itemView.findViewById(R.id.comment_button);
                this.hitsText = (TextView) itemView.findViewById(R.id.hits_view);
                this.descriptionText = (TextView) itemView.findViewById(R.id.description_view);
                this.shareButton = (FontImageView) itemView.findViewById(R.id.production_share);
                this.commentIcon = (FontImageView) itemView.findViewById(R.id.production_comment);
                this.collectionIcon = (FontImageView) itemView.findViewById(R.id.production_collect);
                // Every handler reads the position field when the click happens, not when the
                // handler is created.
                this.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(adapter.shareListener != null) {
                            adapter.shareListener.onShareClick(position);
                        }

                    }
                });
                this.productionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(adapter.photoDetailListener != null) {
                            adapter.photoDetailListener.onPhotoDetailClick(position);
                        }

                    }
                });
                this.collectionIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(adapter.collectionListener != null) {
                            adapter.collectionListener.onCollectionClick(position);
                        }

                    }
                });
                this.commentIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(adapter.commentListener != null) {
                            adapter.commentListener.onCommentClick(position);
                        }

                    }
                });
                this.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter.collectNumberListener != null) {
                            adapter.collectNumberListener.onCollectNumberChanged(position);
                        }

                    }
                });
                this.memberFace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(adapter.productionUserClickListener != null) {
                            adapter.productionUserClickListener.onProductionUserClick(position);
                        }

                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            if(adapter.recyclerViewListener != null) {
                adapter.recyclerViewListener.onItemClick(this.position);
            }

        }
    }
}
