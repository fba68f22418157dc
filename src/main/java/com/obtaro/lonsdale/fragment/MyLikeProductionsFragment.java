package com.obtaro.lonsdale.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.dubulee.coordinatorlayouthelper.CoordinatorLayoutHelperRecyclerView;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.adapter.MyLikeProductionsAdapter;
import com.obtaro.lonsdale.entries.MyProductions;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.view.layoutmanager.SuitedItemDecoration;
import com.obtaro.lonsdale.view.layoutmanager.SuitedLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class MyLikeProductionsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    CoordinatorLayoutHelperRecyclerView recyclerView;
    MyLikeProductionsAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    SuitedLayoutManager layoutManager;

    int page = 1;
    ArrayList<MyProductions> productions = new ArrayList<>();
    boolean hasMore = true;
    boolean loading;

    public static int dpToPx(float dp,Context c) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                c.getResources().getDisplayMetrics());
    }

    public static MyLikeProductionsFragment newInstance() {
        return new MyLikeProductionsFragment();
    }
    private void getData() {
        OkHttpUtils.post()
                .url("http://api.example/my")
                .addParams("page", page + "")
                .addParams("user_id", getUserId())
                .addParams("type","2")
                .build().execute(new MyLikeProductionsFragment$2(this));
    }
    private String getUserId() {
        String user_id = (String) SharedPreferencesUtils.loadValue(getActivity(), "user_id", "");
        return user_id;
    }
    public void loadNextPage() {
        loading = true;
        page++;
        getData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View fv = getParentFragment().getView();
        if(fv!=null){
            refreshLayout = (SwipeRefreshLayout)fv.findViewById(R.id.fpc_freshLayout);
            refreshLayout.setOnRefreshListener(this);
            //创建自定义的ItemDecoration
            int margin = dpToPx(2, getContext());
            SuitedItemDecoration itemDecoration = new SuitedItemDecoration(margin);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.addOnScrollListener(new MyLikeProductionsFragment$1(this));
            onRefresh();
        }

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
