package com.obtaro.lonsdale.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.dubulee.coordinatorlayouthelper.CoordinatorLayoutHelperRecyclerView;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.adapter.MyAttentionUserAdapter;
import com.obtaro.lonsdale.entries.User;
import com.obtaro.lonsdale.utils.UserTable;
import com.obtaro.lonsdale.view.BaseMeDividerItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class MyAttentionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    static final String logTag = MyAttentionFragment.class.getSimpleName();
    CoordinatorLayoutHelperRecyclerView recyclerView;
    MyAttentionUserAdapter adapter;
    LinearLayoutManager layoutManager;

    List<User> users;

    SwipeRefreshLayout refreshLayout;

    int page = 1;
    boolean hasMore = true;
    boolean loading;

    public static MyAttentionFragment newInstance() {
        return new MyAttentionFragment();
    }

    final void requestAttention(final String id){
        OkHttpUtils.post()
                .url("http://api.example/member_attention")
                .addParams("attention_user_id",id)
                .addParams("user_id", UserTable.getUserId(getActivity()))
                .build().execute(new MyAttentionFragment$3(this));
    }
    public void loadNextPage() {
        loading = true;
        page ++ ;
        getData();
    }
    public void getData(){
        OkHttpUtils.post()
                .url("http://api.example/my_attention")
                .addParams("user_id",UserTable.getUserId(getActivity()))
                .addParams("page",""+page)
                .build().execute(new MyAttentionFragment$2(this));
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View fv = getParentFragment().getView();
        if(fv!=null){
            refreshLayout = (SwipeRefreshLayout)fv.findViewById(R.id.fpc_freshLayout);
            refreshLayout.setOnRefreshListener(this);
        }
        recyclerView.addOnScrollListener(new MyAttentionFragment$1(this));
        recyclerView.addItemDecoration(new BaseMeDividerItemDecoration(getActivity(),1));
        onRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fv = inflater.inflate(R.layout.fragment_production_card,container,false);
        recyclerView = (CoordinatorLayoutHelperRecyclerView)fv.findViewById(R.id.fpc_recyclerview);
        return recyclerView;
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }
}
