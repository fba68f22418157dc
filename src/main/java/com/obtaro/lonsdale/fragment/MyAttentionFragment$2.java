package com.obtaro.lonsdale.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.obtaro.lonsdale.adapter.MyAttentionUserAdapter;
import com.obtaro.lonsdale.entries.User;
import com.obtaro.lonsdale.utils.Trace;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyAttentionFragment$2 extends StringCallback
{

    @Override
    public void onResponse(String response)
    {
        fragment.loading = false;
        fragment.refreshLayout.setRefreshing(false);
        try
        {
            JSONObject jb = new JSONObject(response);
            String code = jb.optString("code");
            jb.optString("message");
            if(code.equals("200"))
            {
                JSONArray items = jb.optJSONObject("data").optJSONArray("item");
                if(fragment.page == 1)
                {
                    fragment.hasMore = true;
                    fragment.users = new ArrayList<>();
                    int j = 0;
                    while(j < items.length()) 
                    {
                        User user = new User();
                        user.id = items.optJSONObject(j).optString("id");
                        user.face = items.optJSONObject(j).optString("face");
                        user.username = items.optJSONObject(j).optString("username");
                        user.fans_total = items.optJSONObject(j).optString("fans_total");
                        user.production_total = items.optJSONObject(j).optString("production_total");
                        user.is_attention = items.optJSONObject(j).optInt("is_attention");
                        user.rank_icon = items.optJSONObject(j).optString("rank_icon");
                        user.background = items.optJSONObject(j).optString("background");
                        fragment.users.add(user);
                        j++;
                    }
                } else
                if(items.length() > 0)
                {
                    int k = 0;
                    while(k < items.length()) 
                    {
                        User user1 = new User();
                        user1.id = items.optJSONObject(k).optString("id");
                        user1.face = items.optJSONObject(k).optString("face");
                        user1.username = items.optJSONObject(k).optString("username");
                        user1.fans_total = items.optJSONObject(k).optString("fans_total");
                        user1.production_total = items.optJSONObject(k).optString("production_total");
                        user1.is_attention = items.optJSONObject(k).optInt("is_attention");
                        user1.rank_icon = items.optJSONObject(k).optString("rank_icon");
                        user1.background = items.optJSONObject(k).optString("background");
                        fragment.users.add(user1);
                        k++;
                    }

                    fragment.adapter.notifyDataSetChanged();
                } else
                {
                    fragment.hasMore = false;
                    Trace.log(MyAttentionFragment.logTag, "===\u6CA1\u6709\u4E86===");
                }
                if(fragment.page == 1)
                {
                    fragment.adapter = new MyAttentionUserAdapter(fragment.getActivity(), fragment.users);
                    fragment.recyclerView.setAdapter(fragment.adapter);
                    fragment.layoutManager = new LinearLayoutManager(fragment.getActivity());
                    fragment.recyclerView.setLayoutManager(fragment.layoutManager);
                }
                fragment.adapter.setOnRecyclerViewListener(new MyAttentionFragment$2$1(this));
                fragment.adapter.setOnAttentionListener(new MyAttentionFragment$2$2(this));
            } else
            if(fragment.page > 1)
                fragment.page--;
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            if(fragment.page > 1)
                fragment.page--;
        }
    }

    @Override
    public void onError(Call call, Exception e)
    {
        fragment.loading = false;
        if(fragment.page > 1)
            fragment.page--;
        fragment.refreshLayout.setRefreshing(false);
    }

    final MyAttentionFragment fragment;

    MyAttentionFragment$2(MyAttentionFragment myAttentionFragment)
    {
        super();
        fragment = myAttentionFragment;
    }
}
