/*
 * Footer that SwipeToLoadLayout shows while loading more items. As the library calls the trigger
 * callbacks, it switches a hint text, an arrow image and a progress bar. Those three views are
 * looked up by id only in onFinishInflate, so the callbacks depend on the footer having been
 * inflated with children of those ids.
 */
package com.obtaro.lonsdale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.obtaro.lonsdale.R;

/**
 * 功能：自定义上拉加载数据的样式
 */
public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {
    private ImageView arrowIcon;
    private TextView hintText;
    private ProgressBar progressBar;

    /**
     * Field initialisers run after the super constructor, so getResources() is usable here; the
     * value is in pixels.
     */
    private int triggerDistance = getResources().getDimensionPixelOffset(R.dimen.default_load_more_distance);

    public ClassicLoadMoreFooterView(Context context) {
        // Both shorter constructors chain to the three-argument one.
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLoadMore() {
        hintText.setText("正在加载更多的数据...");
        // While loading, the progress bar shows alongside the loading text.
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onMove(int y, boolean isComplete) {
        // Hint text only changes while isComplete is false; once it is true the views stay as
        // they are.
        if (!isComplete) {
            arrowIcon.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            // Pulling up gives a negative y, so its negation is compared: y = -120 against a 100px
            // threshold shows the release hint.
            if (-y >= triggerDistance) {
                hintText.setText("松开获取更多数据");
            } else {
                hintText.setText("上拉获取更多数据");
            }
        }

    }

    @Override
    public void onPrepare() {
        arrowIcon.setVisibility(GONE);
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
        // On completion the spinner gives way to the arrow; onPrepare and onReset hide the arrow
        // again.
        progressBar.setVisibility(GONE);
        arrowIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onReset() {
        arrowIcon.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hintText = (TextView) findViewById(R.id.swipe_load_more_footer_text);
        // setTextSize(float) takes scaled pixels, so this is 10sp.
        hintText.setTextSize(10);
        arrowIcon = (ImageView) findViewById(R.id.swipe_load_more_footer_img);
        progressBar = (ProgressBar) findViewById(R.id.swipe_load_more_footer_progress);
    }
}
