/*
 * Shows the users the viewer follows in a RecyclerView, one card per user with avatar, name, fan
 * count, work count and a follow button labelled from is_attention. onCreateViewHolder inflates
 * the card, and the ViewHolder finds its child views and wires two click handlers.
 * onBindViewHolder fills the views and stores the bound index in the holder. A click on the card
 * or on the button goes to one of two optional listeners on the adapter, and each listener gets
 * that stored index so the owner can map it back to users.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.User;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * 我的关注页面的的列表
 */
public class MyAttentionUserAdapter extends RecyclerView.Adapter {
    private static final String TAG = MyAttentionUserAdapter.class.getSimpleName();
    /**
     * View type for a blank spacer row. Its holder looks up no child views, so only rows of
     * itemViewType can be bound.
     */
    private int headerViewType = 17;
    /**
     * Package-visible so the ViewHolder can compare its own type against it; getItemViewType
     * returns it for every position.
     */
    int itemViewType = 34;
    /**
     * Both listeners stay null until set and are read at click time, so setting them after holders
     * exist still takes effect.
     */
    OnRecyclerViewListener recyclerViewListener;
    OnAttentionListener attentionListener;
    private Context context;
    private List<User> users;

    /**
     * 构造函数 初始化传递参数
     *
     * @param context 显示的Activity实例
     * @param users   RecyclerView 显示的数据
     */
    public MyAttentionUserAdapter(Context context, List<User> users) {
        this.users = users;
        this.context = context;
    }

    /**
     * 绑定数据到 ViewHolder
     *
     * @param viewHolder 绑定数据的 ViewHolder
     * @param i          绑定数据的位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // A recycled holder is rebound to other positions, so storing the index here lets the
        // click handlers report the row the holder shows now.
        holder.position = i;
        holder.avatarView.loadView(users.get(i).face, R.mipmap.ic_default);
        // A value of 0 means not followed, so the button offers to follow; any other value shows
        // the unfollow label.
        holder.attentionButton.setText(users.get(i).is_attention == 0 ? "关注" : "取消关注");
        holder.nameView.setText(users.get(i).username);
        holder.fansView.setText(users.get(i).fans_total);
        holder.productionView.setText(users.get(i).production_total);
    }

    /**
     * 获取列表项的类型，所有位置都返回普通列表项的类型
     *
     * @param position 列表项的位置
     * @return 返回列表项的类型
     */
    @Override
    public int getItemViewType(int position) {
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder;
        if (viewType == headerViewType) {
            // Spacer: a plain View as wide as its parent and as tall as the
            // common_header_advertisement_top dimension in pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.common_header_advertisement_top));
            View itemView = new View(context);
            itemView.setLayoutParams(params);
            viewHolder = new ViewHolder(this, itemView, viewType);
        } else {
            // Inflating with a null parent means the layout width and height attributes of the
            // card's root are not applied as layout params.
            View itemView = View.inflate(viewGroup.getContext(), R.layout.novice_card, null);
            viewHolder = new ViewHolder(this, itemView, viewType);
        }
        return viewHolder;
    }

    public int getItemCount() {
        return users.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final MyAttentionUserAdapter adapter;
        public int position;
        FrescoImageView avatarView;
        Button attentionButton;
        TextView nameView;
        TextView fansView;
        TextView productionView;

        public ViewHolder(MyAttentionUserAdapter adapter, View itemView, int type) {
            super(itemView);
            this.adapter = adapter;
            // Only item rows look up children and attach handlers; a spacer holder keeps all its
            // view fields null.
            if (type == this.adapter.itemViewType) {
                avatarView = (FrescoImageView) itemView.findViewById(R.id.headView);
                attentionButton = (Button) itemView.findViewById(R.id.attentionButton);
                nameView = (TextView) itemView.findViewById(R.id.nameView);
                fansView = (TextView) itemView.findViewById(R.id.fansView);
                productionView = (TextView) itemView.findViewById(R.id.productionView);
                itemView.setOnClickListener(this);
                // The anonymous listener captures the holder rather than a position, so it reads
                // the position current at click time.
                ViewHolder holder = this;
                attentionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.adapter.attentionListener != null) {
                            holder.adapter.attentionListener.onAttentionClick(holder.position);
                        }
                    }
                });
            }
        }


        /**
         * 设置视图的点击事件
         *
         * @param view 设置响应事件的视图
         */
        @Override
        public void onClick(View view) {
            // Clicks do nothing until setOnRecyclerViewListener has been called.
            if (adapter.recyclerViewListener != null) {
                adapter.recyclerViewListener.onItemClick(position);
            }
        }
    }

    /**
     * 关注事件回调函数的接口
     */
    public interface OnAttentionListener {
        /**
         * 关注事件 点击回调
         *
         * @param position 点击的改变关注状态的被关注的用户的位置
         */
        void onAttentionClick(int position);
    }

    /**
     * 设置关注事件的点击回调函数接口
     *
     * @param listener 设置关注事件的回调函数接口
     */
    public void setOnAttentionListener(OnAttentionListener listener) {
        this.attentionListener = listener;
    }

    /**
     * 设置list 项的点击回调函数
     *
     * @param listener 设置 list 项的回调函数
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.recyclerViewListener = listener;
    }

    /**
     * list 的回调函数接口
     */
    public interface OnRecyclerViewListener {
        /**
         * list 项的点击响应
         *
         * @param position 当前点击的位置
         */
        void onItemClick(int position);
    }
}
