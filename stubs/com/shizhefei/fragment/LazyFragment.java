package com.shizhefei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for shizhefei's LazyFragment (ViewPagerIndicator library, not served here): a support
 * Fragment whose subclass builds its view in onCreateViewLazy, once the fragment is first visible
 * to the user (at once, or when a pager makes it the current page), inside a frame made at
 * onCreateView. onPauseLazy and onDestroyViewLazy follow only once that view is built.
 */
public class LazyFragment extends Fragment {

    private LayoutInflater inflater;
    private FrameLayout frame;
    private View contentView;
    private Bundle savedState;
    private boolean isInit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        savedState = savedInstanceState;
        frame = new FrameLayout(inflater.getContext());
        if (getUserVisibleHint()) {
            init();
        }
        return frame;
    }

    private void init() {
        isInit = true;
        onCreateViewLazy(savedState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isInit && frame != null) {
            init();
        }
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        frame.removeAllViews();
        contentView = inflater.inflate(layoutResID, frame, false);
        frame.addView(contentView);
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
        frame = null;
        contentView = null;
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }
}
