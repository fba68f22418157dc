package com.obtaro.lonsdale.adapter;

import android.view.View;

/**
 * Receives the tapped tag view, whose tag holds the paired tag value.
 */
public interface SmartRecommendAdapter$OnTagListener {
    void onTagClick(View view);
}
