package com.obtaro.lonsdale.fragment;

import com.obtaro.lonsdale.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class MyAttentionFragment$3 extends StringCallback
{

    @Override
    public void onResponse(String response)
    {
        try
        {
            JSONObject jb = new JSONObject(response);
            String message = jb.getString("message");
            String code = jb.getString("code");
            if(code.equals("200") && fragment.adapter != null)
            {
                fragment.page = 1;
                fragment.getData();
            }
            ToastUtils.showShort(fragment.getActivity(), message);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e)
    {
    }

    final MyAttentionFragment fragment;

    MyAttentionFragment$3(MyAttentionFragment myAttentionFragment)
    {
        super();
        fragment = myAttentionFragment;
    }
}
