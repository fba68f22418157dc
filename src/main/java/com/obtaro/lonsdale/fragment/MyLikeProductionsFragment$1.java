package com.obtaro.lonsdale.fragment;

import android.support.v7.widget.RecyclerView;

class MyLikeProductionsFragment$1 extends RecyclerView.OnScrollListener
{
    
    MyLikeProductionsFragment$1(MyLikeProductionsFragment myLikeProductionsFragment)
    {
        super();
        fragment = myLikeProductionsFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisibleItem = fragment.layoutManager.getmLastVisiblePosition();
        int totalItemCount = fragment.layoutManager.getItemCount();
        if(lastVisibleItem >= totalItemCount - 1 && dy > 0 && fragment.hasMore && !fragment.loading)
            fragment.loadNextPage();
        if(lastVisibleItem <= -1 + totalItemCount && dy < 0)
            fragment.refreshLayout.setEnabled(true);
        else
            fragment.refreshLayout.setEnabled(false);
    }

    final MyLikeProductionsFragment fragment;
}
