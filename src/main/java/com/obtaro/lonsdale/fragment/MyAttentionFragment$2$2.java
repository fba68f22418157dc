package com.obtaro.lonsdale.fragment;

import com.obtaro.lonsdale.adapter.MyAttentionUserAdapter;

class MyAttentionFragment$2$2
    implements MyAttentionUserAdapter.OnAttentionListener
{
    
    @Override
    public void onAttentionClick(int position)
    {
        owner.fragment.requestAttention(owner.fragment.users.get(position).id);
    }

    final MyAttentionFragment$2 owner;

    MyAttentionFragment$2$2(MyAttentionFragment$2 callback)
    {
        owner = callback;
    }
}
