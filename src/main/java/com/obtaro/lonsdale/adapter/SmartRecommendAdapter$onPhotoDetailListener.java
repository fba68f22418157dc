package com.obtaro.lonsdale.adapter;

public interface SmartRecommendAdapter$onPhotoDetailListener {
    void onPhotoDetailClick(int position);
}
