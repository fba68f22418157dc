package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obtaro.lonsdale.entries.Handpick_user;
import com.obtaro.lonsdale.entries.Item;
import com.obtaro.lonsdale.entries.MyData;
import com.obtaro.lonsdale.entries.ProductionsData;
import com.obtaro.lonsdale.utils.CameraUtil;
import com.obtaro.lonsdale.view.FontImageView;

import java.util.ArrayList;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * Binds one list to two row layouts. Items of type "5" use the production layout and all others
 * use the normal one. handpickFlags is read at the same index as items, so it must hold at least
 * as many entries as the list.
 */
public class SmartRecommendAdapter extends RecyclerView.Adapter {

    private static final String TAG = SmartRecommendAdapter.class.getSimpleName();
    private Context context;
    /**
     * Parallel to items: a true entry makes that row show the pair of hand-picked user cards.
     */
    public Boolean[] handpickFlags;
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
     * The ViewHolder constructor treats type 1 as the normal layout, so this value and that check
     * must match.
     */
    private final int viewTypeNormal = 1;
    private final int viewTypeProduction = 2;
    private int screenWidth = 0;
    private int itemMargin;
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    public SmartRecommendAdapter(Context context, List<Item> items, Boolean[] handpickFlags) {
        this.items = items;
        this.context = context;
        this.handpickFlags = handpickFlags;
        screenWidth = CameraUtil.getScreenWidth(this.context);
        // Twice this dimension is taken off the screen width when sizing production pictures. The
        // same dimension separates the tag views.
        itemMargin = 2 * this.context.getResources().getDimensionPixelOffset(2131230835);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null type and any type other than "5" fall through to the normal layout.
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
            view = LinearLayout.inflate(parent.getContext(), 2130968698, null);
        } else {
            view = LinearLayout.inflate(parent.getContext(), 2130968699, null);
        }
        return new ViewHolder(this, view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.position = position;
        String type_name = items.get(position).type_name;
        String type = items.get(position).type;
        if (getItemViewType(position) == viewTypeNormal) {
            // When flagged, the single-item views are hidden and the user cards replace them.
            if (handpickFlags[position]) {
                viewHolder.typeText.setVisibility(View.GONE);
                viewHolder.titleText.setVisibility(View.GONE);
                viewHolder.singleItemLayout.setVisibility(View.GONE);
                viewHolder.userContainer.setVisibility(View.VISIBLE);
                List<Handpick_user> handpick_users = items.get(position).handpick_user;
                // Cards are filled only when there are exactly two users. A null list or any other
                // count hides the whole container rather than showing one card.
                if (handpick_users != null && handpick_users.size() == 2) {
                    viewHolder.leftFace.loadView(handpick_users.get(0).data.face, 2130837600);
                    viewHolder.leftBackground.loadView(handpick_users.get(0).data.background, 2130837600);
                    viewHolder.leftUsername.setText(handpick_users.get(0).data.username);
                    viewHolder.leftFansCount.setText(handpick_users.get(0).fans_total + "");
                    viewHolder.leftProductionCount.setText(handpick_users.get(0).production_total + "");
                    viewHolder.leftMessage.setText(handpick_users.get(0).message);

                    viewHolder.rightFace.loadView(handpick_users.get(1).data.face, 2130837600);
                    viewHolder.rightBackground.loadView(handpick_users.get(1).data.background, 2130837600);
                    viewHolder.rightUsername.setText(handpick_users.get(1).data.username);
                    viewHolder.rightFansCount.setText(handpick_users.get(1).fans_total + "");
                    viewHolder.rightProductionCount.setText(handpick_users.get(1).production_total + "");
                    viewHolder.rightMessage.setText(handpick_users.get(1).message);
                } else {
                    viewHolder.userContainer.setVisibility(View.GONE);
                }
            } else {
                // data is turned back into a string and parsed into MyData on every bind.
                MyData data = JSON.parseObject(items.get(position).data.toString(), MyData.class);
                viewHolder.userContainer.setVisibility(View.GONE);
                viewHolder.typeText.setVisibility(View.VISIBLE);
                viewHolder.titleText.setVisibility(View.VISIBLE);
                viewHolder.singleItemLayout.setVisibility(View.VISIBLE);
                viewHolder.typeText.setText(type_name);
                viewHolder.titleText.setText(data.title);
                viewHolder.pictureImage.loadView(data.picture, 2130837600);
                // Only types "1", "2" and "3" set an icon. Any other type leaves the icon the
                // holder already showed.
                if ("1".equals(type)) {
                    viewHolder.typeIcon.setImage(context.getResources().getString(2131099703));
                } else if ("2".equals(type)) {
                    viewHolder.typeIcon.setImage(context.getResources().getString(2131099684));
                } else if ("3".equals(type)) {
                    viewHolder.typeIcon.setImage(context.getResources().getString(2131099679));
                }
            }
        } else {
            // On production rows the user cards appear above the production instead of replacing
            // it. The production content below is bound either way.
            if (handpickFlags[position]) {
                viewHolder.userContainer.setVisibility(View.VISIBLE);
                List<Handpick_user> handpick_users = items.get(position).handpick_user;
                if (handpick_users != null && handpick_users.size() == 2) {
                    viewHolder.leftFace.loadView(handpick_users.get(0).data.face, 2130837600);
                    viewHolder.leftBackground.loadView(handpick_users.get(0).data.background, 2130837600);
                    viewHolder.leftUsername.setText(handpick_users.get(0).data.username);
                    viewHolder.leftFansCount.setText(handpick_users.get(0).fans_total + "");
                    viewHolder.leftProductionCount.setText(handpick_users.get(0).production_total + "");
                    viewHolder.leftMessage.setText(handpick_users.get(0).message);

                    viewHolder.rightFace.loadView(handpick_users.get(1).data.face, 2130837600);
                    viewHolder.rightBackground.loadView(handpick_users.get(1).data.background, 2130837600);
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

            ProductionsData data = JSON.parseObject(items.get(position).data, ProductionsData.class);
            viewHolder.memberFace.loadView(data.production_member_info.face, 2130837600);
            int height = data.picture_sizes.height;
            int width = data.picture_sizes.width;
            // scale the picture to the available width, keeping its aspect ratio
            int newWidth = screenWidth - itemMargin;
            LinearLayout.LayoutParams pictureParams = new LinearLayout.LayoutParams(newWidth,
                    (int) (height * ((float) newWidth / width)));
            viewHolder.productionImage.setLayoutParams(pictureParams);
            viewHolder.productionImage.loadView(data.picture, 2130837600);
            viewHolder.memberName.setText(data.production_member_info.username);
            viewHolder.memberFansCount.setText(data.production_member_info.fans_total + "");
            viewHolder.memberProductionCount.setText(data.production_member_info.production_total + "");
            // A zero count shows the plain label and disables the button. Any other count shows
            // the number and makes it clickable.
            if (data.production_like_total == 0) {
                viewHolder.likeButton.setText("收藏");
                viewHolder.likeButton.setEnabled(false);
            } else {
                viewHolder.likeButton.setEnabled(true);
                viewHolder.likeButton.setText(data.production_like_total + "");
            }
            if (data.production_comment_total == 0) {
                viewHolder.commentButton.setEnabled(false);
                viewHolder.commentButton.setText("评论");
            } else {
                viewHolder.commentButton.setEnabled(true);
                viewHolder.commentButton.setText(data.production_comment_total + "");
            }
            viewHolder.hitsText.setText(data.hits + "");
            // A describe of "0" makes the title show in its place.
            if (data.describe.equals("0")) {
                viewHolder.descriptionText.setText(data.title + "");
            } else {
                viewHolder.descriptionText.setText(data.describe + "");
            }
            // is_like 1 picks the first icon string. Any other value picks the second.
            viewHolder.collectionIcon.setText(data.is_like == 1 ?
                    context.getResources().getString(2131099709) :
                    context.getResources().getString(2131099717));
            String tagNames = data.tag_name;
            String tags = data.tag;
            // tag_name and tag are '#'-separated lists paired by index, so tag needs at least as
            // many entries as tag_name. For example, "a#b" with "7#9" gives two views: "a"
            // carrying "7" and "b" carrying "9".
            String[] tagName = tagNames.split("#");
            String[] tag = tags.split("#");
            // Cleared first so a recycled row does not keep the previous item's tags on top of the
            // new ones.
            viewHolder.tagContainer.removeAllViews();
            // One params object is shared by every tag view in this row.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.rightMargin = context.getResources()
                    .getDimensionPixelOffset(2131230835);
            int padding = context.getResources().getDimensionPixelOffset(2131231280);
            for (int i = 0; i < tagName.length; i++) {
                String name = tagName[i];
                String t = tag[i];
                TextView textView = new TextView(context);
                textView.setTextSize(12);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextColor(context.getResources().getColor(2131558601));
                textView.setBackgroundResource(2130837583);
                textView.setText(name + "");
                // The tag value travels on the view itself, so the tag listener reads it through
                // getTag().
                textView.setTag(t);
                textView.setLayoutParams(textParams);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at click time, so one set after binding still
                        // receives clicks.
                        if (tagListener != null) {
                            tagListener.onTagClick(v);
                        }
                    }
                });
                viewHolder.tagContainer.addView(textView);
            }
        }
    }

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
     * Only the array reference is swapped. Rows already on screen keep their old look until the
     * adapter is notified and rebinds them.
     */
    public void setHandpickFlags(Boolean[] handpickFlags) {
        this.handpickFlags = handpickFlags;
    }

    /**
     * Called with the row position when the like count is tapped.
     */
    public interface OnCollectNumberListener {
        void onCollectNumberChanged(int position);
    }

    /**
     * Called with the row position when the collection icon is tapped.
     */
    public interface OnCollectionListener {
        void onCollectionClick(int position);
    }

    /**
     * Called with the row position when the comment icon is tapped.
     */
    public interface OnCommentListener {
        void onCommentClick(int position);
    }

    /**
     * Called with the row position when the member face is tapped.
     */
    public interface OnProductionUserClickListener {
        void onProductionUserClick(int position);
    }

    /**
     * Called with the row position when a normal item's body is tapped.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(int position);
    }

    /**
     * Called with the row position when the share button is tapped.
     */
    public interface OnShareListener {
        void onShareClick(int position);
    }

    /**
     * Receives the tapped tag view, whose tag holds the paired tag value.
     */
    public interface OnTagListener {
        void onTagClick(View view);
    }

    /**
     * recPosition is 0 for the left user card and 1 for the right.
     */
    public interface OnUserClickListener {
        void onUserClick(int position, int recPosition);
    }

    public interface onPhotoDetailListener {
        void onPhotoDetailClick(int position);
    }

    /**
     * Holds the views for both row layouts. Only the fields for the type given to the constructor are
     * looked up, and the others stay null. The adapter therefore touches production-only fields solely
     * in its production branch, and normal-only fields in its normal branch.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Written by onBindViewHolder on every bind. Every listener here reads it at click time, so a
         * click reports the row currently shown, not the row the holder was created for.
         */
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

        public ViewHolder(final SmartRecommendAdapter adapter, View itemView, int type) {
            super(itemView);
            this.adapter = adapter;
            // These user card views are looked up for both view types, so both layouts must contain
            // these ids. Otherwise the listeners below fail on a null card.
            this.userContainer = (LinearLayout) itemView.findViewById(2131427679);
            this.leftUserCard = (RelativeLayout) itemView.findViewById(2131427680);
            this.rightUserCard = (RelativeLayout) itemView.findViewById(2131427689);
            this.leftFace = (FrescoImageView) itemView.findViewById(2131427682);
            this.rightFace = (FrescoImageView) itemView.findViewById(2131427691);
            this.leftBackground = (FrescoImageView) itemView.findViewById(2131427681);
            this.rightBackground = (FrescoImageView) itemView.findViewById(2131427690);
            this.leftMessage = (TextView) itemView.findViewById(2131427688);
            this.rightMessage = (TextView) itemView.findViewById(2131427695);
            this.leftFansCount = (TextView) itemView.findViewById(2131427685);
            this.rightFansCount = (TextView) itemView.findViewById(2131427693);
            this.leftProductionCount = (TextView) itemView.findViewById(2131427687);
            this.rightProductionCount = (TextView) itemView.findViewById(2131427694);
            this.leftUsername = (TextView) itemView.findViewById(2131427683);
            this.rightUsername = (TextView) itemView.findViewById(2131427692);
            // Listeners are set once per holder, not per bind. They stay correct across recycling only
            // because they read position when clicked.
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
            // 1 matches the adapter's normal view type. Every other value takes the production layout.
            if(type == 1) {
                this.singleItemLayout = (RelativeLayout) itemView.findViewById(2131427576);
                // The holder handles this click itself and forwards it to the item click listener.
                this.singleItemLayout.setOnClickListener(this);
                this.titleText = (TextView) itemView.findViewById(2131427578);
                this.typeText = (TextView) itemView.findViewById(2131427579);
                this.pictureImage = (FrescoImageView) itemView.findViewById(2131427577);
                this.typeIcon = (FontImageView) itemView.findViewById(2131427678);
            } else {
                // Production-only views. On normal rows these remain null.
                this.tagContainer = (LinearLayout) itemView.findViewById(2131427639);
                this.productionInfo = (LinearLayout) itemView.findViewById(2131427632);
                this.memberFace = (FrescoImageView) itemView.findViewById(2131427514);
                this.productionImage = (FrescoImageView) itemView.findViewById(2131427635);
                this.memberName = (TextView) itemView.findViewById(2131427633);
                this.memberFansCount = (TextView) itemView.findViewById(2131427496);
                this.memberProductionCount = (TextView) itemView.findViewById(2131427497);
                this.likeButton = (TextView) itemView.findViewById(2131427615);
                this.commentButton = (TextView) itemView.findViewById(2131427617);
                this.hitsText = (TextView) itemView.findViewById(2131427619);
                this.descriptionText = (TextView) itemView.findViewById(2131427620);
                this.shareButton = (FontImageView) itemView.findViewById(2131427634);
                this.commentIcon = (FontImageView) itemView.findViewById(2131427638);
                this.collectionIcon = (FontImageView) itemView.findViewById(2131427637);
                // Each production listener checks its adapter listener at click time, so a listener
                // that is unset ignores the tap.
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
            // With no item click listener set, the tap is dropped.
            if(adapter.recyclerViewListener != null) {
                adapter.recyclerViewListener.onItemClick(this.position);
            }

        }
    }
}
