package com.obtaro.lonsdale.fragment;

import android.content.Intent;

import com.obtaro.lonsdale.activity.ProductionsDetailsActivity;
import com.obtaro.lonsdale.adapter.MyLikeProductionsAdapter;

class MyLikeProductionsFragment$2$1
    implements MyLikeProductionsAdapter.OnItemClickListener
{
    
    @Override
    public void onItemClick(int position)
    {
        Intent intent = new Intent(owner.fragment.getActivity(), ProductionsDetailsActivity.class);
        String production_id = owner.fragment.productions.get(position).id;
        intent.putExtra("production_id", production_id);
        owner.fragment.startActivity(intent);
    }

    final MyLikeProductionsFragment$2 owner;

    MyLikeProductionsFragment$2$1(MyLikeProductionsFragment$2 callback)
    {
        owner = callback;
    }
}
