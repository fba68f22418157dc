package com.obtaro.lonsdale.fragment;

import android.content.Intent;

import com.obtaro.lonsdale.activity.BaseHisHomePageActivity;
import com.obtaro.lonsdale.adapter.MyAttentionUserAdapter;

class MyAttentionFragment$2$1
    implements MyAttentionUserAdapter.OnRecyclerViewListener
{
    
    @Override
    public void onItemClick(int position)
    {
        Intent intent = new Intent(owner.fragment.getActivity(), BaseHisHomePageActivity.class);
        String hisusername = owner.fragment.users.get(position).username;
        String hisuserid = owner.fragment.users.get(position).id;
        String hisface = owner.fragment.users.get(position).face;
        String hisfans_total = owner.fragment.users.get(position).fans_total;
        String hisproduction_total = owner.fragment.users.get(position).production_total;
        String hisrank_icon = owner.fragment.users.get(position).rank_icon;
        String hisbackground = owner.fragment.users.get(position).background;
        int is_attention = owner.fragment.users.get(position).is_attention;
        intent.putExtra("hisusername", hisusername);
        intent.putExtra("hisuserid", hisuserid);
        intent.putExtra("hisface", hisface);
        intent.putExtra("hisfans_total", hisfans_total);
        intent.putExtra("hisproduction_total", hisproduction_total);
        intent.putExtra("hisrank_icon", hisrank_icon);
        intent.putExtra("hisbackground", hisbackground);
        intent.putExtra("is_attention", is_attention);
        owner.fragment.startActivity(intent);
    }

    final MyAttentionFragment$2 owner;

    MyAttentionFragment$2$1(MyAttentionFragment$2 callback)
    {
        owner = callback;
    }
}
