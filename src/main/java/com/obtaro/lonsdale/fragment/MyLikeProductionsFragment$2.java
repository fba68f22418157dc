package com.obtaro.lonsdale.fragment;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obtaro.lonsdale.adapter.MyLikeProductionsAdapter;
import com.obtaro.lonsdale.entries.MyProductionsRoot;
import com.obtaro.lonsdale.utils.CameraUtil;
import com.obtaro.lonsdale.view.layoutmanager.SuitedLayoutManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class MyLikeProductionsFragment$2 extends StringCallback
{

    @Override
    public void onResponse(String response)
    {
        fragment.loading = false;
        if(!fragment.isAdded())
            return;
        fragment.refreshLayout.setRefreshing(false);
        Log.d("MyProductionsFragment", response);
        try
        {
            JSONObject jb = new JSONObject(response);
            String code = jb.optString("code");
            jb.optString("message");
            if(!code.equals("200"))
            {
                if(fragment.page > 1)
                    fragment.page--;
                return;
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            if(fragment.page > 1)
                fragment.page--;
            return;
        }
        MyProductionsRoot root = JSON.parseObject(response, MyProductionsRoot.class);
        if(fragment.page == 1)
        {
            fragment.hasMore = true;
            if(fragment.productions.size() > 0)
                fragment.productions.clear();
            fragment.productions = new ArrayList<>();
            fragment.productions.addAll(root.data.item);
            fragment.adapter = new MyLikeProductionsAdapter(fragment.getActivity(), fragment.productions);
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.layoutManager = new SuitedLayoutManager(fragment.adapter);
            fragment.recyclerView.setLayoutManager(fragment.layoutManager);
            float scaledWidth = CameraUtil.getScreenWidth(fragment.getContext()) * 0.5070422F;
            int maxRowHeight = (int)(scaledWidth + 1.0F);
            if(fragment.productions.size() == 1)
                fragment.layoutManager.setMaxRowHeight(CameraUtil.getScreenHeight(fragment.getContext()));
            else
                fragment.layoutManager.setMaxRowHeight(maxRowHeight);
        } else
        if(root.data.item.size() > 0)
        {
            fragment.productions.addAll(root.data.item);
            fragment.adapter.setProductions(fragment.productions);
            fragment.adapter.notifyDataSetChanged();
        } else
        {
            fragment.hasMore = false;
        }
        fragment.adapter.setOnItemClickListener(new MyLikeProductionsFragment$2$1(this));
    }

    @Override
    public void onError(Call call, Exception e)
    {
        Log.e("MyProductionsFragment", "" + e);
        fragment.loading = false;
        if(fragment.page > 1)
            fragment.page--;
        fragment.refreshLayout.setRefreshing(false);
    }

    final MyLikeProductionsFragment fragment;

    MyLikeProductionsFragment$2(MyLikeProductionsFragment myLikeProductionsFragment)
    {
        super();
        fragment = myLikeProductionsFragment;
    }
}
