/*
 * Shows a profile screen with four tabs (works, liked works, fans, followed users), each filled by
 * a Volley POST that sends token, key_id and user_id. Works and likes are shown in a
 * pull-to-refresh grid, and fans and follows in a list; each loader hides the other view. The
 * radio group sets mCurrentType, which decides what a pull-down reloads, which ids a grid tap
 * passes to the detail screen, and which list is reloaded after a follow or unfollow. user_id
 * starts as the logged-in user's id but is replaced when a fan or followed-user row is tapped, so
 * every later tab load targets that user. One shared progress dialog opens before each load and
 * closes in its response or error callback.
 */
package com.obtaro.lonsdale.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.SettingActivity;
import com.obtaro.lonsdale.activity.WorksDetailActivity;
import com.obtaro.lonsdale.adapter.MyAttentionAdapter;
import com.obtaro.lonsdale.adapter.MyFansAdapter;
import com.obtaro.lonsdale.adapter.MyLikeAdapter;
import com.obtaro.lonsdale.adapter.MyWorksAdapter;
import com.obtaro.lonsdale.app.ImageLoaderHelper;
import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.entity.HomePageBean;
import com.obtaro.lonsdale.entity.LikeBean;
import com.obtaro.lonsdale.entity.MyAttenionBean;
import com.obtaro.lonsdale.entity.MyAttenionUserBean;
import com.obtaro.lonsdale.entity.MyFansBean;
import com.obtaro.lonsdale.entity.MyLikeBean;
import com.obtaro.lonsdale.entity.UserBean;
import com.obtaro.lonsdale.entity.WorksBean;
import com.obtaro.lonsdale.entity.WorksProductionBean;
import com.obtaro.lonsdale.request.BaseResponse;
import com.obtaro.lonsdale.response.FansResponse;
import com.obtaro.lonsdale.response.LikeResponse;
import com.obtaro.lonsdale.response.MyAttentionResponse;
import com.obtaro.lonsdale.response.WorksResponse;
import com.obtaro.lonsdale.utils.SharePreferenceUtil;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Implements the plain OnRefreshListener interface, but the grid gets its own OnRefreshListener2
 * in initUI, and only that one triggers reloads.
 */
public class MyCenterFragment extends Fragment implements PullToRefreshBase.OnRefreshListener {
    private static final String TAG = "MyCenterFragment";
    private Context context;
    private RadioGroup mRadioGroup;
    private ViewPager viewPager;
    private TextView tv_number;
    //获取到的作品列表
    private List<WorksProductionBean> myworkList = new ArrayList<WorksProductionBean>();
    /**
     * Holds the last liked-works list. Position i here matches grid position i, which the grid tap
     * handler relies on to read production_user_id.
     */
    private List<MyLikeBean> mylikeList = new ArrayList<MyLikeBean>();
    private ImageView iv_myface, iv_setup;
    private TextView tv_myname;
    private ListView lv_mycenter;
    private PullToRefreshGridView mPullToRefreshGridView;
    private RelativeLayout mSetup;
    private ImageLoader mImageLoader;
    /**
     * Filled from the application's user bean in initUI and turned into the token for the four tab
     * loads. notice builds its token from Tools.getKeyId instead.
     */
    private String phone;
    /**
     * The user whose data the tabs load. It starts as the logged-in id and is overwritten by row
     * taps in the fans and follow lists, so it can differ from the logged-in user.
     */
    private String user_id;
    private LonsdaleApplication mLonsdaleApplication;
    private HomePageBean data;
    private JSONArray dataArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        View rootView = inflater.inflate(R.layout.my_center_layout, container, false);
        initUI(rootView);
        // initUI must run before this call because it fills phone and user_id. Works are loaded at
        // once because TYPE_WORK is the start value of mCurrentType.
        getMyworks(Tools.getToken(phone), getKeyId(), "" + user_id);
        return rootView;
    }

    /**
     * Tab codes stored in mCurrentType. Only the values matter; they are compared with ==
     * throughout.
     */
    private final int TYPE_WORK = 1;
    private final int TYPE_LIKE = 2;
    private final int TYPE_FANS = 3;
    private final int TYPE_NOTICE = 4;
    private int mCurrentType = TYPE_WORK;

    /**
     * Fills phone and user_id from the application's user bean, so it must run before any load. It
     * then wires the tabs, the grid, the settings row, the name and the avatar.
     */
    private void initUI(View view) {
        mImageLoader = ImageLoaderHelper.getInstance().getImageLoader();
        mLonsdaleApplication = LonsdaleApplication.getInstance();
        phone = mLonsdaleApplication.getUserBean().phone;
        user_id = mLonsdaleApplication.getUserBean().id;
        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_myhome);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // mCurrentType is set before the load starts because pull-down, grid taps and the
                // reload after notice all read it to decide what to do.
                switch (i) {
                    case R.id.iv_myhome_myworks:
                        mCurrentType = TYPE_WORK;
                        getMyworks(Tools.getToken(phone), getKeyId(), "" + user_id);
                        break;
                    case R.id.iv_myhome_myfavorite:
                        mCurrentType = TYPE_LIKE;
                        getMyFavorite(Tools.getToken(phone), getKeyId(), "" + user_id);
                        break;
                    case R.id.iv_myhome_myfan:
                        mCurrentType = TYPE_FANS;
                        getMyFans(Tools.getToken(phone), getKeyId(), "" + user_id);
                        break;
                    case R.id.iv_myhome_myattention:
                        mCurrentType = TYPE_NOTICE;
                        getMyAttention(Tools.getToken(phone), getKeyId(), "" + user_id);
                        break;
                }
            }
        });
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        mPullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.gv_myhome_myworks);
        // BOTH enables pull-down and pull-up, but only pull-down starts a request; the pull-up
        // handler is empty.
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Any tab other than works reloads likes. The grid is only visible on those two
                // tabs, because the fans and follow loaders hide it.
                if (mCurrentType == TYPE_WORK) {
                    getMyworks(Tools.getToken(phone), getKeyId(), "" + user_id);
                } else
                    getMyFavorite(Tools.getToken(phone), getKeyId(), "" + user_id);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

            }
        });
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);

        lv_mycenter = (ListView) view.findViewById(R.id.lv_mycenter);
        iv_myface = (ImageView) view.findViewById(R.id.iv_myface);
        tv_myname = (TextView) view.findViewById(R.id.tv_myname);
        iv_setup = (ImageView) view.findViewById(R.id.iv_setup);
        mSetup = (RelativeLayout) view.findViewById(R.id.rl_setup);
        mSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
            }
        });
        UserBean user = mLonsdaleApplication.getUserBean();
        tv_myname.setText(user.username);
        // Both resource ids are 0, so no placeholder or error image is shown while the avatar
        // loads.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv_myface, 0,
                0);

        if (!user.face.contains("http")) {
            String image_url = "http://" + user.face;
            mImageLoader.get(image_url, listener);
        } else
            mImageLoader.get(user.face, listener);
        //我的作品列表点击事件
        mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The detail screen receives the tapped position and the ids of the whole current
                // list, built by getProductIds from the same list the grid shows.
                Intent intent = new Intent(context, WorksDetailActivity.class);
                intent.putExtra("index", i);
                intent.putExtra("ids", getProductIds());
                // For works, the owner is the current user_id. For likes, each work's owner comes
                // from the like at the same position. Other tabs add no user_id, but their grid is
                // hidden anyway.
                if (mCurrentType == TYPE_WORK) {
                    intent.putExtra("user_id", user_id);
                } else if (mCurrentType == TYPE_LIKE) {
                    intent.putExtra("user_id", mylikeList.get(i).production_user_id);
                }
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);

            }
        });
    }

    /**
     * Joins the ids of the current tab's list, with a comma after each one. For example, ids 5 and
     * 9 give "5,9,". An empty list, or any tab other than works or likes, gives an empty string.
     */
    private String getProductIds() {
        String str = "";
        if (mCurrentType == TYPE_WORK) {
            if (myworkList.size() == 0) {
                return "";
            } else {
                StringBuffer sbProductIds = new StringBuffer();
                for (WorksProductionBean bean : myworkList) {
                    sbProductIds.append(bean.id).append(",");
                }
                str = sbProductIds.toString();
            }
        } else if (mCurrentType == TYPE_LIKE) {
            if (mylikeList.size() == 0) {
                return "";
            } else {
                StringBuffer sbProductIds = new StringBuffer();
                for (MyLikeBean bean : mylikeList) {
                    sbProductIds.append(bean.production_id).append(",");
                }
                str = sbProductIds.toString();
            }
        }
        return str;
    }

    /**
     * Reads the saved phone from the sp_user_info preferences and uses it as key_id. If no phone
     * is stored, the fixed default string is returned instead.
     */
    public String getKeyId() {
        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(context, "sp_user_info");
        String phone = sharePreferenceUtil.getStringValue("phone", "46578");
        return phone;
    }

    /**
     * Copies the response into a new myworkList so that getProductIds and the count match this
     * load. The adapter is given the response list itself.
     */
    private void setWorksAdapter(List<WorksProductionBean> mdatalist) {
        myworkList = new ArrayList<WorksProductionBean>();
        for (int i = 0; i < mdatalist.size(); i++) {
            myworkList.add(mdatalist.get(i));
        }
        lv_mycenter.setVisibility(View.GONE);
        mPullToRefreshGridView.setVisibility(View.VISIBLE);
        mPullToRefreshGridView.setAdapter(new MyWorksAdapter(context, mdatalist, mImageLoader));
        tv_number.setText(myworkList.size() + "个作品");
    }

    /**
     * Same pattern as setWorksAdapter for likes. mylikeList is replaced, so click positions and
     * ids line up with the new grid contents.
     */
    private void setLikeAdapter(List<MyLikeBean> list) {
        mylikeList = new ArrayList<MyLikeBean>();
        for (int i = 0; i < list.size(); i++) {
            mylikeList.add(list.get(i));
        }
        lv_mycenter.setVisibility(View.GONE);
        mPullToRefreshGridView.setVisibility(View.VISIBLE);
        mPullToRefreshGridView.getRefreshableView().setAdapter(new MyLikeAdapter(context, list, mImageLoader));
        tv_number.setText(mylikeList.size() + "个喜欢作品");
    }

    /**
     * Shows followed users in the list. Each row's button calls notice for that row's
     * attr_user_id, with the token and key_id built from Tools.getKeyId rather than from phone.
     */
    private void setNoticeAdapter(final List<MyAttenionUserBean> mAttentionList) {
        mPullToRefreshGridView.setVisibility(View.GONE);
        lv_mycenter.setVisibility(View.VISIBLE);
        MyAttentionAdapter adapter = new MyAttentionAdapter(context, mAttentionList, mImageLoader, new MyAttentionAdapter.NoticeListener() {
            @Override
            public void onClick(int pos) {
                notice(Tools.getToken(Tools.getKeyId(context)),
                        Tools.getKeyId(context), mAttentionList.get(pos).attr_user_id);
            }
        });
        lv_mycenter.setAdapter(adapter);
        tv_number.setText(mAttentionList.size() + "个关注");
        lv_mycenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a row switches the whole screen to that user. user_id is replaced first,
                // so every later tab load uses this user and no longer the logged-in one.
                user_id = mAttentionList.get(i).attr_user_id;
                tv_myname.setText(mAttentionList.get(i).username);
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv_myface, R.drawable.night_biz_pc_account_avatar_bg,
                        0);
                mImageLoader.get("http://" + mAttentionList.get(i).face, listener);
                // While this list is shown the follow tab is checked, so checking works fires the
                // tab listener, which loads works for the new user_id.
                mRadioGroup.check(R.id.iv_myhome_myworks);
            }
        });

    }

    /**
     * 关注或取消粉丝
     */
    private void notice(final String token, final String key_id, final String attr_user_id) {
        // Posts a follow or unfollow of attr_user_id on behalf of the logged-in user. On code 200,
        // the open list is reloaded: follows if mCurrentType is TYPE_NOTICE, otherwise fans.
        final HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("token", token);
        parameter.put("key_id", key_id);
        // The logged-in user follows or unfollows, also after switching to another user from a
        // list.
        parameter.put("user_id", mLonsdaleApplication.getUserBean().id);
        parameter.put("attr_user_id", attr_user_id);
        Trace.d(TAG, "parameter -> key_id=" + key_id + ", user_id=" + parameter.get("user_id") + ", attr_user_id=" + attr_user_id);
        RequestQueue requestQueue = LonsdaleApplication.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.gallery.example/api/api_production/attention_user", new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        Trace.d(TAG, "notice data=" + response.toString());
                        // Only code and message are read from the reply, so BaseResponse is enough
                        // here.
                        BaseResponse t = JSON.parseObject(response.toString(), BaseResponse.class);
                        ToastUtils.showShortToast(context, t.getMessage());
                        if (t.getCode() == 200) {
                            if (mCurrentType == TYPE_NOTICE) {
                                // The reload uses the user_id field, which may belong to another
                                // user after a row tap, while the follow itself was made by the
                                // logged-in user.
                                getMyAttention(Tools.getToken(phone), getKeyId(), "" + user_id);
                            } else
                                getMyFans(Tools.getToken(phone), getKeyId(), "" + user_id);
                        } else {
                            ToastUtils.showShortToast(context, t.getMessage());
                        }
                    }


                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, and the list keeps its current rows and button states.
                Trace.e(TAG, error.getMessage());
            }
        }) {

            // Volley calls getParams to build the POST body, so the four fields are sent
            // form-encoded.
            protected Map getParams() {
                return parameter;
            }

        };
        requestQueue.add(stringRequest);

    }

    /**
     * 获取我的作品
     */
    private void getMyworks(final String token, final String key_id, final String user_id) {
        showDialog();
        final HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("token", token);
        parameter.put("key_id", key_id);
        parameter.put("user_id", user_id);
        Trace.d(TAG, "parameter -> key_id=" + key_id + ", user_id=" + user_id);
        RequestQueue requestQueue = LonsdaleApplication.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.gallery.example/api/api_center/index", new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        dismissDialog();
                        Trace.d(TAG, "getMyworks data=" + response.toString());
                        BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
                        // The first parse as BaseResponse only reads code and message. The full
                        // WorksResponse is parsed only when the code is 200.
                        if (base.getCode() == 200) {
                            // Ends a pull-down spinner if one started this load. Both branches
                            // call it so the grid never stays in the refreshing state.
                            mPullToRefreshGridView.onRefreshComplete();
                            WorksResponse t = JSON.parseObject(response.toString(), WorksResponse.class);
                            WorksBean mydata = t.data;
                            List<WorksProductionBean> worklist = mydata.my_lv_production;
                            setWorksAdapter(worklist);
                            Trace.d(TAG, "=====setWOrk======" + worklist.size());

                        } else {
                            // On a non-200 code the grid is hidden and the count text set to zero,
                            // and the server message is shown.
                            mPullToRefreshGridView.onRefreshComplete();
                            mPullToRefreshGridView.setVisibility(View.GONE);
                            tv_number.setText("0个作品");
                            ToastUtils.showShortToast(context, base.getMessage());
                        }
                    }


                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the grid keeps its current contents; only the spinner, count
                // text and dialog are reset.
                Trace.e(TAG, error.getMessage());
                mPullToRefreshGridView.onRefreshComplete();
                tv_number.setText("0个作品");
                dismissDialog();
            }
        }) {

            protected Map getParams() {
                return parameter;
            }

        };
        requestQueue.add(stringRequest);

    }

    /**
     * Same flow as getMyworks but for liked works. The list comes from data.my_like and goes to
     * setLikeAdapter, which keeps the grid visible.
     */
    private void getMyFavorite(final String token, final String key_id, final String user_id) {
        showDialog();
        final HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("token", token);
        parameter.put("key_id", key_id);
        parameter.put("user_id", user_id);
        Trace.d(TAG, "parameter -> key_id=" + key_id + ", user_id=" + user_id);
        RequestQueue requestQueue = LonsdaleApplication.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.gallery.example/api/api_center/my_like_production", new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        dismissDialog();
                        Trace.d(TAG, "getMyFavorite data=" + response.toString());
                        BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
                        if (base.getCode() == 200) {
                            mPullToRefreshGridView.onRefreshComplete();
                            LikeResponse t = JSON.parseObject(response.toString(), LikeResponse.class);
                            LikeBean mydata = t.data;
                            List<MyLikeBean> likeList = mydata.my_like;
                            setLikeAdapter(likeList);

                        } else {
                            mPullToRefreshGridView.onRefreshComplete();
                            mPullToRefreshGridView.setVisibility(View.GONE);
                            tv_number.setText("0个喜欢作品");
                            ToastUtils.showShortToast(context, base.getMessage());
                        }
                    }


                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e(TAG, error.getMessage());
                dismissDialog();
                mPullToRefreshGridView.onRefreshComplete();
                tv_number.setText("0个喜欢作品");
            }
        }) {
            protected Map getParams() {
                return parameter;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Unlike the other loaders, this parses FansResponse in one step inside a try. Malformed JSON
     * hides the list and shows zero fans instead of escaping the callback.
     */
    private void getMyFans(final String token, final String key_id, final String user_id) {
        showDialog();
        final HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("token", token);
        parameter.put("key_id", key_id);
        parameter.put("user_id", user_id);
        Trace.d(TAG, "parameter -> key_id=" + key_id + ", user_id=" + user_id);
        RequestQueue requestQueue = LonsdaleApplication.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.gallery.example/api/api_center/my_fans", new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                dismissDialog();
                Trace.d(TAG, "getMyFans data=" + response.toString());

                try {
                    FansResponse t = JSON.parseObject(response.toString(), FansResponse.class);
                    Trace.d(TAG, "getMessage -> " + t.getMessage() + "getCode -> " + t.getCode());
                    if (t.getCode() == 200) {
                        // setFansAdapter switches the screen to the list view, hiding the grid.
                        setFansAdapter(t.data.my_fanse);
                    } else {
                        ToastUtils.showShortToast(context, t.getMessage());
                        lv_mycenter.setVisibility(View.GONE);
                        tv_number.setText("0个粉丝");
                    }
                } catch (JSONException e) {
                    lv_mycenter.setVisibility(View.GONE);
                    tv_number.setText("0个粉丝");
                }
            }


        }, new Response.ErrorListener() {

            // A network error only closes the dialog and leaves the list and count as they were.
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e(TAG, error.getMessage());
                dismissDialog();
            }
        }) {

            protected Map getParams() {
                return parameter;
            }

        };
        requestQueue.add(stringRequest);

    }

    /**
     * Works like setNoticeAdapter: a row's button calls notice for that fan, and tapping a row
     * switches user_id to that fan and reloads their works.
     */
    private void setFansAdapter(final List<MyFansBean> my_fanses) {
        mPullToRefreshGridView.setVisibility(View.GONE);
        lv_mycenter.setVisibility(View.VISIBLE);
        MyFansAdapter adapter = new MyFansAdapter(context, my_fanses, mImageLoader, new MyFansAdapter.FansListener() {
            @Override
            public void onClick(int pos) {
                notice(Tools.getToken(Tools.getKeyId(context)),
                        Tools.getKeyId(context), my_fanses.get(pos).attr_user_id);
            }
        });
        lv_mycenter.setAdapter(adapter);
        tv_number.setText(my_fanses.size() + "个粉丝");
        lv_mycenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // user_id is replaced before the works tab is checked, so the load started by the
                // tab listener already uses this fan's id.
                user_id = my_fanses.get(i).attr_user_id;
                tv_myname.setText(my_fanses.get(i).username);
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv_myface, R.drawable.night_biz_pc_account_avatar_bg,
                        0);
                mImageLoader.get("http://" + my_fanses.get(i).face, listener);
                mRadioGroup.check(R.id.iv_myhome_myworks);
            }
        });
    }

    /**
     * Loads followed users from data.my_attention_user into setNoticeAdapter. On a non-200 code
     * the list is hidden and the count shows zero.
     */
    private void getMyAttention(final String token, final String key_id, final String user_id) {
        showDialog();
        final HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("token", token);
        parameter.put("key_id", key_id);
        parameter.put("user_id", user_id);
        Trace.d(TAG, "parameter -> key_id=" + key_id + ", user_id=" + user_id);
        RequestQueue requestQueue = LonsdaleApplication.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.gallery.example/api/api_center/my_attention_user", new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                dismissDialog();
                Trace.d(TAG, "getMyAttention data=" + response.toString());
                BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
                if (base.getCode() == 200) {
                    MyAttentionResponse t = JSON.parseObject(response.toString(), MyAttentionResponse.class);
                    MyAttenionBean mydata = t.data;
                    List<MyAttenionUserBean> mAttentionList = mydata.my_attention_user;
                    setNoticeAdapter(mAttentionList);
                } else {
                    ToastUtils.showShortToast(context, base.getMessage());
                    lv_mycenter.setVisibility(View.GONE);
                    tv_number.setText("0个关注");
                }
            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the count becomes zero, but the list keeps whatever rows it
                // had.
                Trace.e(TAG, error.getMessage());
                dismissDialog();
                tv_number.setText("0个关注");
            }
        }) {

            protected Map getParams() {
                return parameter;
            }

        };
        requestQueue.add(stringRequest);

    }

    /**
     * One dialog shared by all loads, created on the first showDialog call. The first response to
     * arrive closes it, even if another load is still pending.
     */
    private CustomProgressDialog customProgressDialog;

    /**
     * Closes any showing dialog before reopening it, and skips showing while the host activity is
     * finishing. context is cast to Activity, so it must be one.
     */
    private void showDialog() {
        dismissDialog();
        if (null == customProgressDialog) {
            customProgressDialog = new CustomProgressDialog(context);
        }
        if (null != customProgressDialog && !customProgressDialog.isShowing()) {
            if (!((Activity) context).isFinishing()) {
                customProgressDialog.show();
            }
        }
    }

    /**
     * Safe to call before any dialog exists, since a null dialog is skipped.
     */
    private void dismissDialog() {
        if (null != customProgressDialog && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    /**
     * Required by the interface this class implements; it only logs, because the grid's refresh is
     * handled by the OnRefreshListener2 set in initUI.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        Trace.d(TAG, "onRefresh=====");
    }
}
