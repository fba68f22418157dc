package com.obtaro.lonsdale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtaro.lonsdale.view.FontImageView;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * Holds the views for both row layouts. Only the fields for the type given to the constructor are
 * looked up, and the others stay null. The adapter therefore touches production-only fields solely
 * in its production branch, and normal-only fields in its normal branch.
 */
public class SmartRecommendAdapter$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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

    public SmartRecommendAdapter$ViewHolder(final SmartRecommendAdapter adapter, View itemView, int type) {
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
