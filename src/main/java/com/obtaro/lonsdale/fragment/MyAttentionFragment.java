/*
 * Shows a paged list of the users the current user follows, fetched by POST with the stored user
 * id and a 1-based page number. Pull-to-refresh and the first load request page 1, and scrolling
 * past the last item requests the next page. The fragment, its scroll listener and
 * UserListCallback share the fields page, hasMore, loading, users, adapter and layoutManager. A
 * page-1 response rebuilds the list, adapter and layout manager, later pages append to the list,
 * and any failure steps page back. Tapping a row opens that user's home page, and tapping the
 * follow control posts a request whose success reloads page 1.
 */
package com.obtaro.lonsdale.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.dubulee.coordinatorlayouthelper.CoordinatorLayoutHelperRecyclerView;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.BaseHisHomePageActivity;
import com.obtaro.lonsdale.adapter.MyAttentionUserAdapter;
import com.obtaro.lonsdale.entries.User;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.utils.UserTable;
import com.obtaro.lonsdale.view.BaseMeDividerItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAttentionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Tag passed to Trace when a later page comes back empty.
     */
    static final String logTag = MyAttentionFragment.class.getSimpleName();
    CoordinatorLayoutHelperRecyclerView recyclerView;
    MyAttentionUserAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Replaced by a new list on every successful page-1 response and appended to on later pages.
     * The adapter is built on this same list, so appended rows appear after notifyDataSetChanged.
     */
    List<User> users;

    SwipeRefreshLayout refreshLayout;

    /**
     * The number of the page most recently requested: loadNextPage raises it before sending, and
     * failures on pages above 1 lower it again, so the next scroll retries the same page.
     */
    int page = 1;
    /**
     * Set false only when a later page returns no items, and set true again by the next page-1
     * response, so paging resumes after a refresh.
     */
    boolean hasMore = true;
    /**
     * True only between loadNextPage and the list callback, so the scroll listener cannot send a
     * second page request while one is pending.
     */
    boolean loading;

    public static MyAttentionFragment newInstance() {
        return new MyAttentionFragment();
    }

    /**
     * Posts the target user id together with the current user id. AttentionCallback handles the
     * reply and reloads the list on success.
     */
    final void requestAttention(final String id){
        OkHttpUtils.post()
                .url("http://api.example/member_attention")
                .addParams("attention_user_id",id)
                .addParams("user_id", UserTable.getUserId(getActivity()))
                .build().execute(new AttentionCallback(this));
    }
    /**
     * Sets loading before raising page, which stops further scroll triggers. For example, page 2
     * becomes 3, and if that request fails the callback puts it back to 2.
     */
    public void loadNextPage() {
        loading = true;
        page ++ ;
        getData();
    }
    /**
     * Sends whatever page is currently stored and leaves page unchanged. All parsing and list
     * updates happen in UserListCallback.
     */
    public void getData(){
        OkHttpUtils.post()
                .url("http://api.example/my_attention")
                .addParams("user_id",UserTable.getUserId(getActivity()))
                .addParams("page",""+page)
                .build().execute(new UserListCallback(this));
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The swipe-refresh view belongs to the parent fragment's layout, so it is looked up there
        // by id. Without a parent view no refresh listener is attached.
        View fv = getParentFragment().getView();
        if(fv!=null){
            refreshLayout = (SwipeRefreshLayout)fv.findViewById(R.id.fpc_freshLayout);
            refreshLayout.setOnRefreshListener(this);
        }
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        recyclerView.addItemDecoration(new BaseMeDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Starts the first load as soon as the activity exists, going through the same page-1 path
        // as a pull-to-refresh.
        onRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole layout is inflated, but only the RecyclerView found in it is returned as this
        // fragment's view.
        View fv = inflater.inflate(R.layout.fragment_production_card,container,false);
        recyclerView = (CoordinatorLayoutHelperRecyclerView)fv.findViewById(R.id.fpc_recyclerview);
        return recyclerView;
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the callback discard the old list and rebuild the adapter
        // rather than append.
        page = 1;
        getData();
    }

    static class LoadMoreScrollListener extends RecyclerView.OnScrollListener
    {

        LoadMoreScrollListener(MyAttentionFragment myAttentionFragment)
        {
            fragment = myAttentionFragment;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
            // Loads more only when the last visible position is the final item, the scroll moves
            // downward, more pages remain and nothing is loading. For example, with 20 items a
            // last visible position of 19 meets 19 >= 19.
            int lastVisibleItem = fragment.layoutManager.findLastVisibleItemPosition();
            int totalItemCount = fragment.layoutManager.getItemCount();
            if(lastVisibleItem >= totalItemCount - 1 && dy > 0 && fragment.hasMore && !fragment.loading)
                fragment.loadNextPage();
            // Pull-to-refresh is enabled only during an upward scroll (dy < 0). Downward scrolls
            // and horizontal-only scrolls disable it.
            if(lastVisibleItem <= totalItemCount - 1 && dy < 0)
                fragment.refreshLayout.setEnabled(true);
            else
                fragment.refreshLayout.setEnabled(false);
        }

        final MyAttentionFragment fragment;
    }

    static class UserListCallback extends StringCallback
    {

        @Override
        public void onResponse(String response)
        {
            // The loading flag and the spinner are reset before parsing, so they clear even when
            // the code is not "200" or the JSON is malformed.
            fragment.loading = false;
            fragment.refreshLayout.setRefreshing(false);
            try
            {
                JSONObject jb = new JSONObject(response);
                String code = jb.optString("code");
                // The status code is compared as a string. Any other code on a page above 1 steps
                // page back.
                if(code.equals("200"))
                {
                    JSONArray items = jb.optJSONObject("data").optJSONArray("item");
                    // A page-1 response starts a fresh list and allows paging again.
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
                            // is_attention is read with optInt, which yields 0 when the key is
                            // absent. The other fields are read as strings.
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
                            User user = new User();
                            user.id = items.optJSONObject(k).optString("id");
                            user.face = items.optJSONObject(k).optString("face");
                            user.username = items.optJSONObject(k).optString("username");
                            user.fans_total = items.optJSONObject(k).optString("fans_total");
                            user.production_total = items.optJSONObject(k).optString("production_total");
                            user.is_attention = items.optJSONObject(k).optInt("is_attention");
                            user.rank_icon = items.optJSONObject(k).optString("rank_icon");
                            user.background = items.optJSONObject(k).optString("background");
                            fragment.users.add(user);
                            k++;
                        }

                        // A later page appends to the list the existing adapter already holds, so
                        // notifying that adapter is enough.
                        fragment.adapter.notifyDataSetChanged();
                    } else
                    {
                        // An empty later page stops further scroll loads until the next refresh.
                        // page keeps the number of the empty page.
                        fragment.hasMore = false;
                        Trace.log(MyAttentionFragment.logTag, "===\u6CA1\u6709\u4E86===");
                    }
                    if(fragment.page == 1)
                    {
                        // Each page-1 response gets a new adapter and a new LinearLayoutManager.
                        // The scroll listener reads layoutManager, so it sees the replacement.
                        fragment.adapter = new MyAttentionUserAdapter(fragment.getActivity(), fragment.users);
                        fragment.recyclerView.setAdapter(fragment.adapter);
                        fragment.layoutManager = new LinearLayoutManager(fragment.getActivity());
                        fragment.recyclerView.setLayoutManager(fragment.layoutManager);
                    }
                    // Both listeners are attached again after every successful response, which
                    // also covers the adapter created for page 1.
                    fragment.adapter.setOnRecyclerViewListener(new UserClickListener(this));
                    fragment.adapter.setOnAttentionListener(new AttentionClickListener(this));
                } else
                if(fragment.page > 1)
                    fragment.page--;
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                // A parse failure gets the same page rollback as a non-200 code.
                if(fragment.page > 1)
                    fragment.page--;
            }
        }

        @Override
        public void onError(Call call, Exception e)
        {
            // A network error clears loading, steps page back for pages above 1 and stops the
            // spinner. The list is left as it was.
            fragment.loading = false;
            if(fragment.page > 1)
                fragment.page--;
            fragment.refreshLayout.setRefreshing(false);
        }

        final MyAttentionFragment fragment;

        UserListCallback(MyAttentionFragment myAttentionFragment)
        {
            fragment = myAttentionFragment;
        }

        static class UserClickListener
            implements MyAttentionUserAdapter.OnRecyclerViewListener
        {

            @Override
            public void onItemClick(int position)
            {
                // position indexes fragment.users, the same list the adapter displays. Each field
                // of the tapped user is passed as an Intent extra under the listed keys.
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

            final UserListCallback owner;

            UserClickListener(UserListCallback callback)
            {
                owner = callback;
            }
        }

        static class AttentionClickListener
            implements MyAttentionUserAdapter.OnAttentionListener
        {

            @Override
            public void onAttentionClick(int position)
            {
                // Sends the tapped user's id. The updated follow state comes back through
                // AttentionCallback's reload of page 1.
                owner.fragment.requestAttention(owner.fragment.users.get(position).id);
            }

            final UserListCallback owner;

            AttentionClickListener(UserListCallback callback)
            {
                owner = callback;
            }
        }
    }

    static class AttentionCallback extends StringCallback
    {

        @Override
        public void onResponse(String response)
        {
            try
            {
                JSONObject jb = new JSONObject(response);
                // getString throws when message or code is missing, so the catch skips both the
                // reload and the toast.
                String message = jb.getString("message");
                String code = jb.getString("code");
                // On code "200" the list is reloaded from page 1 so the follow flags are fresh,
                // but only once an adapter exists. The server message is toasted whatever the
                // code.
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

        AttentionCallback(MyAttentionFragment myAttentionFragment)
        {
            fragment = myAttentionFragment;
        }
    }
}
