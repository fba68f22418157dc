/*
 * Shows a fixed-height popup with a work author's avatar, name, fan and work counts, a
 * follow-toggle label and four icon buttons, the first of which is hidden. The constructor fills
 * the views from the ProductionsData passed in and routes clicks on the follow label and the icons
 * to onClick. onClick forwards each click to the caller's IOnClickListener and then dismisses the
 * popup. Setters let the caller overwrite the shown counts and nickname after construction.
 */
package com.obtaro.lonsdale.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.ProductionsData;

import lib.lhh.fiv.library.FrescoImageView;

public class SharePopWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Context context;

    private FontImageView firstIcon, secondIcon, thirdIcon, fourthIcon;

    private TextView nicknameView, worksNumView, fansNumView;
    private FrescoImageView avatarView;
    private TextView followView;

    private IOnClickListener clickListener;
    private ProductionsData productionsData;

    /**
     * data and its production_member_info must be non-null, because initViews reads them straight
     * away.
     */
    public SharePopWindow(Context context, ProductionsData data) {
        super(context);
        this.context = context;
        productionsData = data;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.pop_share, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(this.context.getResources().getDimensionPixelSize(R.dimen.dp_376));
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.share_pop_background)));
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setAnimationStyle(R.style.SharePopAnimation);
        initViews();
        bindListeners();
    }

    private void initViews() {
        avatarView = (FrescoImageView) contentView.findViewById(R.id.iv_shareIcon);
        avatarView.asCircle();
        fansNumView = (TextView) contentView.findViewById(R.id.tv_fansNum);
        worksNumView = (TextView) contentView.findViewById(R.id.tv_worksNum);
        nicknameView = (TextView) contentView.findViewById(R.id.tv_nickname);
        followView = (TextView) contentView.findViewById(R.id.tv_follow);

        firstIcon = (FontImageView) contentView.findViewById(R.id.fiv_first);
        // A view set to GONE receives no taps, so this icon's callback is not reached by touch
        // while it stays hidden.
        firstIcon.setVisibility(View.GONE);
        secondIcon = (FontImageView) contentView.findViewById(R.id.fiv_second);
        thirdIcon = (FontImageView) contentView.findViewById(R.id.fiv_third);
        fourthIcon = (FontImageView) contentView.findViewById(R.id.fiv_fourth);

        avatarView.loadView(productionsData.production_member_info.face,R.drawable.avatar_placeholder);
        nicknameView.setText(productionsData.production_member_info.username);
        fansNumView.setText(productionsData.production_member_info.fans_total+"");
        worksNumView.setText(productionsData.production_member_info.production_total+"");
        // An is_attention of 0 shows the follow label, and any other value shows the unfollow
        // label.
        if (productionsData.is_attention==0){
            followView.setText("关注");
        }else{
            followView.setText("取消关注");
        }

    }

    private void bindListeners() {
        followView.setOnClickListener(this);
        firstIcon.setOnClickListener(this);
        secondIcon.setOnClickListener(this);
        thirdIcon.setOnClickListener(this);
        fourthIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing and the popup stays open.
        if (clickListener == null) return;
        switch (v.getId()) {
            case R.id.tv_follow:
                clickListener.onFollowClick();
                break;
            case R.id.fiv_first:
                clickListener.onFirstIconClick();
                break;
            case R.id.fiv_second:
                clickListener.onSecondIconClick();
                break;
            case R.id.fiv_third:
                clickListener.onThirdIconClick();
                break;
            case R.id.fiv_fourth:
                clickListener.onFourthIconClick();
                break;
        }
        // Reached for every click once a listener exists, so each tap closes the popup after its
        // callback.
        dismiss();
    }

    public void setClickListener(IOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * These setters overwrite the values initViews took from the data, and they rely on the views
     * assigned during construction.
     */
    public void setTv_fans_num(String fans_num) {
        this.fansNumView.setText(fans_num);
    }

    public void setTv_nickname(String nickname) {
        this.nicknameView.setText(nickname);
    }

    public void setTv_works_num(String works_num) {
        this.worksNumView.setText(works_num);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * The caller implements these, and the popup only reports which control was tapped.
     */
    public interface IOnClickListener {
        void onFollowClick();

        void onFirstIconClick();

        void onSecondIconClick();

        void onThirdIconClick();

        void onFourthIconClick();
    }
}
