package com.obtaro.lonsdale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

/**
 * 功能：自定义刷新头样式，需要实现SwipeRefreshTrigger，SwipeTrigger两个接口
 */
public class CustomRefreshHeadView extends TextView implements SwipeRefreshTrigger, SwipeTrigger{
    /**
     * onRefresh() and onComplete() set the loading and finished messages. onMove(int, boolean)
     * sets the release hint on every call whatever its arguments, and the other callbacks leave
     * the text as it is.
     */
    public CustomRefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRefreshHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRefresh() {
        setText("正在拼命加载数据...");
    }

    @Override
    public void onMove(int y, boolean isComplete) {
        setText("释放刷新");
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        setText("刷新成功");
    }

    @Override
    public void onReset() {

    }
}
