package com.obtaro.lonsdale.adapter;

//点击事件接口
public interface ReadContentAdapter$OnRecyclerViewListener {
    /**
     * Fired only from image rows, with the position stored at their last bind.
     */
    void onItemClick(int position);
}
