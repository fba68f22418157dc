/*
 * Shows a paged list of users fetched from the consider_me endpoint, with pull-to-refresh and
 * load-on-scroll. onCreateView hands back the RecyclerView. onActivityCreated finds the
 * SwipeRefreshLayout in the parent fragment's view, attaches the scroll listener and starts the
 * first load through onRefresh. getData posts the current page number: page 1 replaces the user
 * list and builds a new adapter, and later pages append to it. The fields page, hasMore and
 * loading are shared by the scroll listener and the response callbacks, and page is rolled back
 * when a later page fails. An attention tap goes through attentionUser, which reloads from page 1
 * when the server accepts it.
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
import com.obtaro.lonsdale.adapter.LookAtMeUserAdapter;
import com.obtaro.lonsdale.entries.User;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.utils.UserTable;
import com.obtaro.lonsdale.view.BaseMeDividerItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AttentionMeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Created only when a page-1 response succeeds; the scroll listener reads it, so scrolling is
     * only meaningful after that first load.
     */
    LinearLayoutManager layoutManager;
    CoordinatorLayoutHelperRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    /**
     * One-based page number sent with each request. loadMore raises it before the request, and the
     * failure paths lower it again so the next scroll asks for the same page.
     */
    int page = 1;
    /**
     * Cleared when a later page returns an empty item array, which stops further loadMore calls. A
     * page-1 response sets it back to true.
     */
    boolean hasMore = true;
    /**
     * Set by loadMore and cleared by both callbacks, so the scroll listener cannot start a second
     * page request while one is pending; onRefresh does not set it.
     */
    boolean loading;
    /**
     * A page-1 response replaces this with a new list, and later pages add to it. The adapter
     * holds the same list, so adapter positions index straight into it.
     */
    List<User> users;
    LookAtMeUserAdapter adapter;

    public static AttentionMeFragment newInstance(){
        return new AttentionMeFragment();
    }

    /**
     * A null id only shows a toast and sends nothing. Otherwise it posts the target id with the
     * stored user id. On code "200" it resets to page 1 and reloads the whole list so the
     * is_attention flags are fresh. The server message is toasted for any code. Parse errors are
     * only printed, and network errors are ignored.
     */
    final void attentionUser(String id){
        if (id == null) {
            ToastUtils.showShort(getActivity(), "id为空");
        }else{
            OkHttpUtils.post().url("http://api.app-backend.example/member_attention")
                    .addParams("attention_user_id", id)
                    .addParams("user_id", UserTable.getUserId(getActivity()))
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // getString throws JSONException when the key is missing, so a reply
                        // without message or code skips both the reload and the toast.
                        String message = json.getString("message");
                        String code = json.getString("code");
                        if(code.equals("200")){
                            page = 1;
                            getData();
                        }
                        ToastUtils.showShort(getActivity(), message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                }
            });
        }
    }

    /**
     * For example, at page 3 this requests page 4; if that request fails, the callbacks put page
     * back to 3.
     */
    public void loadMore(){
        loading = true;
        page = page + 1;
        getData();
    }

    public void getData(){
        OkHttpUtils.post().url("http://api.app-backend.example/consider_me")
                .addParams("user_id", UserTable.getUserId(getActivity()))
                .addParams("page", page+"")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                // Both the flag and the spinner are reset before parsing, so they stop even when
                // the body turns out to be malformed.
                loading = false;
                refreshLayout.setRefreshing(false);

                try {
                    JSONObject json = new JSONObject(response);
                    // optString gives an empty string for a missing code, which takes the non-200
                    // branch.
                    String code = json.optString("code");
                    String message = json.optString("message");
                    if(code.equals("200")){
                        JSONObject data = json.optJSONObject("data");
                        JSONArray item = data.optJSONArray("item");
                        // The first page rebuilds the list from scratch; an empty array gives an
                        // empty list rather than ending paging.
                        if (page == 1) {
                            hasMore = true;
                            users = new ArrayList<User>();
                            for(int i = 0; i < item.length(); i++){
                                User user = new User();
                                user.id = item.optJSONObject(i).optString("id");
                                user.face = item.optJSONObject(i).optString("face");
                                user.username = item.optJSONObject(i).optString("username");
                                user.fans_total = item.optJSONObject(i).optString("fans_total");
                                user.production_total = item.optJSONObject(i).optString("production_total");
                                user.is_attention = item.optJSONObject(i).optInt("is_attention");
                                user.rank_icon = item.optJSONObject(i).optString("rank_icon");
                                user.background = item.optJSONObject(i).optString("background");
                                users.add(user);
                            }
                        } else {
                            // On a later page an empty array marks the end of the data. Here page
                            // is not rolled back, and it stays at that page number until a refresh
                            // resets it to 1.
                            if(item.length() > 0){
                                for(int i = 0; i < item.length(); i++){
                                    User user = new User();
                                    user.id = item.optJSONObject(i).optString("id");
                                    user.face = item.optJSONObject(i).optString("face");
                                    user.username = item.optJSONObject(i).optString("username");
                                    user.fans_total = item.optJSONObject(i).optString("fans_total");
                                    user.production_total = item.optJSONObject(i).optString("production_total");
                                    user.is_attention = item.optJSONObject(i).optInt("is_attention");
                                    user.rank_icon = item.optJSONObject(i).optString("rank_icon");
                                    user.background = item.optJSONObject(i).optString("background");
                                    users.add(user);
                                }
                                // The existing adapter already holds users, so notifying it is
                                // enough to show the appended rows.
                                adapter.notifyDataSetChanged();
                            } else {
                                hasMore = false;
                                Trace.log("AttentionMeFragment", "===没有了===");
                            }
                        }
                        // Every page-1 load, whether from a refresh or after an attention change,
                        // swaps in a new adapter and layout manager.
                        if (page == 1) {
                            adapter = new LookAtMeUserAdapter(getActivity(), users);
                            recyclerView.setAdapter(adapter);

                            layoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(layoutManager);
                        }

                        // Both listeners are set again after every successful response. They read
                        // users when clicked, so the positions always refer to the current list.
                        adapter.setOnRecyclerViewListener(new LookAtMeUserAdapter.OnRecyclerViewListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent viewIntent = new Intent(getActivity(), BaseHisHomePageActivity.class);
                                String hisusername = users.get(position).username;
                                String hisuserid = users.get(position).id;
                                String hisuserface = users.get(position).face;
                                String hisfans_total = users.get(position).fans_total;
                                String hisproduction_total = users.get(position).production_total;
                                String hisrank_icon = users.get(position).rank_icon;
                                String hisbackground = users.get(position).background;
                                int is_attention = users.get(position).is_attention;

                                viewIntent.putExtra("hisusername", hisusername);
                                viewIntent.putExtra("hisuserid", hisuserid);
                                // The face is sent under the key hisface, not a name matching the
                                // local variable.
                                viewIntent.putExtra("hisface", hisuserface);
                                viewIntent.putExtra("hisfans_total", hisfans_total);
                                viewIntent.putExtra("hisproduction_total", hisproduction_total);
                                viewIntent.putExtra("hisrank_icon", hisrank_icon);
                                viewIntent.putExtra("hisbackground", hisbackground);
                                viewIntent.putExtra("is_attention", is_attention);
                                startActivity(viewIntent);
                            }
                        });
                        adapter.setOnAttentionListener(new LookAtMeUserAdapter.OnAttentionListener() {
                            @Override
                            public void onAttentionClick(int position) {
                                // The list reload after a successful attention call happens inside
                                // attentionUser.
                                attentionUser(users.get(position).id);
                            }
                        });

                    } else if (page > 1) {
                        // A non-200 reply on a later page rolls page back so that the same page is
                        // requested again. Page 1 is never lowered.
                        page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply gets the same rollback as a non-200 code.
                    if (page > 1) {
                        page--;
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                // On a network failure the list is left as it was; only the flags, the page number
                // and the spinner are reset.
                loading = false;
                if (page > 1) {
                    page--;
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The refresh layout belongs to the parent fragment, so this fragment must be a child
        // fragment whose parent layout contains fpc_freshLayout; if the parent view is null,
        // refreshLayout stays null.
        View v = getParentFragment().getView();
        if (v != null) {
            refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.fpc_freshLayout);
            refreshLayout.setOnRefreshListener(this);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page at the end of the list; pull-to-refresh only while scrolling up
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // For example, with 20 items and the last visible position at 19, 19 >= 19 holds,
                // so a downward scroll (dy > 0) loads the next page.
                if (lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                    if(hasMore && !loading) loadMore();
                }
                // The last visible position is always below the item count, so dy alone decides
                // here: refresh is enabled only while scrolling up, and a scroll with dy of 0
                // disables it.
                if (lastVisibleItem <= totalItemCount - 1 && dy < 0) {
                    refreshLayout.setEnabled(true);
                }else{
                    refreshLayout.setEnabled(false);
                }
            }
        });
        recyclerView.addItemDecoration(new BaseMeDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The first load uses the same path as a pull-to-refresh.
        onRefresh();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.base_list_me, container, false);

        // recyclerView must be assigned here, because onActivityCreated adds listeners to it next.
        recyclerView = (CoordinatorLayoutHelperRecyclerView) root.findViewById(R.id.list_me);

        return recyclerView;
    }

    @Override
    public void onRefresh() {
        // Only page is reset; the page-1 response sets hasMore back to true.
        page = 1;
        getData();
    }
}
