package com.obtaro.lonsdale.fragment;

import android.support.v7.widget.RecyclerView;

class MyAttentionFragment$1 extends RecyclerView.OnScrollListener
{
    
    MyAttentionFragment$1(MyAttentionFragment myAttentionFragment)
    {
        super();
        fragment = myAttentionFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisibleItem = fragment.layoutManager.findLastVisibleItemPosition();
        int totalItemCount = fragment.layoutManager.getItemCount();
        if(lastVisibleItem >= totalItemCount - 1 && dy > 0 && fragment.hasMore && !fragment.loading)
            fragment.loadNextPage();
        if(lastVisibleItem <= -1 + totalItemCount && dy < 0)
            fragment.refreshLayout.setEnabled(true);
        else
            fragment.refreshLayout.setEnabled(false);
    }

    final MyAttentionFragment fragment;
}
