/*
 * Shows a paged recommendation feed in a RecyclerView inside a SwipeToLoadLayout, where pulling
 * down reloads page 1 and reaching the bottom or pulling up fetches the next page. Both paths go
 * through loadRecommendList, which posts user_id and page, parses the reply into MyRoot, replaces
 * or extends the shared items list, and rebuilds pickFlags via markRandomPicks before refreshing
 * the adapter. After each reply the adapter's tap listeners are registered again; they look up
 * items by position and open other activities, start sharing, or send like and follow requests.
 * State shared across callbacks includes page, items, pickFlags, randomPickIndexes and
 * productionId, which the collection listener sets before likeWithLogin reads it.
 */
package com.obtaro.lonsdale.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnSwipeListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.shizhefei.fragment.LazyFragment;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.BaseHisHomePageActivity;
import com.obtaro.lonsdale.activity.BaseMatchActivity;
import com.obtaro.lonsdale.activity.CollectProductionsMemberListActivity;
import com.obtaro.lonsdale.activity.CommentListActivity;
import com.obtaro.lonsdale.activity.CompleteUserInfoActivity;
import com.obtaro.lonsdale.activity.PhotoDetailActivity;
import com.obtaro.lonsdale.activity.ReadContentSingleActivity;
import com.obtaro.lonsdale.activity.TagListActivity;
import com.obtaro.lonsdale.activity.WebActivity;
import com.obtaro.lonsdale.adapter.SmartRecommendAdapter;
import com.obtaro.lonsdale.adapter.SmartRecommendAdapter.OnCollectNumberListener;
import com.obtaro.lonsdale.adapter.SmartRecommendAdapter.OnCollectionListener;
import com.obtaro.lonsdale.adapter.SmartRecommendAdapter.OnCommentListener;
import com.obtaro.lonsdale.adapter.SmartRecommendAdapter.OnProductionUserClickListener;
import com.obtaro.lonsdale.adapter.SmartRecommendAdapter.OnRecyclerViewListener;
import com.obtaro.lonsdale.adapter.SmartRecommendAdapter.OnShareListener;
import com.obtaro.lonsdale.adapter.SmartRecommendAdapter.OnTagListener;
import com.obtaro.lonsdale.adapter.SmartRecommendAdapter.OnUserClickListener;
import com.obtaro.lonsdale.adapter.SmartRecommendAdapter.onPhotoDetailListener;
import com.obtaro.lonsdale.entries.Item;
import com.obtaro.lonsdale.entries.MyAuthorData;
import com.obtaro.lonsdale.entries.MyData;
import com.obtaro.lonsdale.entries.MyRoot;
import com.obtaro.lonsdale.entries.Production_member_info;
import com.obtaro.lonsdale.entries.ProductionsData;
import com.obtaro.lonsdale.entries.mynotice.MyNoticeCollectionRoot;
import com.obtaro.lonsdale.share.ShareToWeixin;
import com.obtaro.lonsdale.share.SinaManager;
import com.obtaro.lonsdale.view.BaseMeDividerItemDecoration;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.utils.UserTable;
import com.obtaro.lonsdale.view.LoginPopWindows;
import com.obtaro.lonsdale.view.SharePopWindow;
import com.obtaro.lonsdale.view.SharePopWindow.IOnClickListener;
import com.obtaro.lonsdale.view.TwitterRefreshHeaderView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * Lazily built feed fragment; it serves as its own refresh and load-more listener so both gestures
 * change page and then reload.
 */
public class SmartRecommendFragment extends LazyFragment implements OnLoadMoreListener, OnRefreshListener {
	RecyclerView recyclerView;
	// 分享
	SharePopWindow sharePopWindow;
	SinaManager sinaManager;
	SmartRecommendAdapter adapter;
	// 登录框
	LoginPopWindows loginWindow;
	/**
	 * One flag per entry in items, rebuilt after every reply; a true slot marks a position that
	 * received the reply's handpick_user list.
	 */
	Boolean[] pickFlags;
	/**
	 * 1-based page sent to the server; load-more raises it before the request and onError lowers
	 * it again, so it tracks the last page asked for.
	 */
	int page = 1;
	/**
	 * Positions picked so far across pages; only a page-1 reply clears it, so picks from earlier
	 * pages are applied again on each append.
	 */
	private ArrayList<Integer> randomPickIndexes = new ArrayList<Integer>();
	SwipeToLoadLayout swipeLayout;
	Context context;
	// 下拉刷新
	private TwitterRefreshHeaderView refreshHeader;
	// 刷新显示隐藏的textView
	TextView refreshText;
	// 刷新时的进度条
	ProgressBar refreshProgress;
	// 刷新时显示隐藏的view
	RelativeLayout refreshLayout;
	private FrescoImageView avatarImage;

	/**
	 * The same list instance is handed to the adapter, so it is always changed in place rather
	 * than replaced.
	 */
	public List<Item> items = new ArrayList<Item>();

	RelativeLayout loadingLayout;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		// The order matters: the content view must exist before initViews finds children,
		// listeners need those views, and onRefresh then fetches page 1 while the loading overlay
		// shows until a reply or error hides it.
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_smart_recommend);
		context = getActivity();
		initViews();
		bindListeners();
		// 加载动画
		loadingLayout.setVisibility(View.VISIBLE);
		onRefresh();
	}

	public void initViews() {
		// The refresh hint views live in the parent fragment's layout, so this fragment must be
		// nested and the parent's view must already exist, or this line throws.
		View view = getParentFragment().getView();
		refreshLayout = (RelativeLayout) view.findViewById(R.id.hidden_layout);
		refreshText = (TextView) view.findViewById(R.id.hidden_text);
		refreshProgress = (ProgressBar) view.findViewById(R.id.hidden_progress);
		refreshHeader = (TwitterRefreshHeaderView) findViewById(R.id.swipe_refresh_header);
		// The bar's maximum is the header height in pixels, so the pull distance passed to onMove
		// fills it exactly when the header is fully exposed.
		refreshProgress.setMax(getResources().getDimensionPixelOffset(R.dimen.header_height));
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		// 中间浮动框
		avatarImage = (FrescoImageView) findViewById(R.id.match_image_avatar);
		avatarImage.loadLocalImage(null, R.drawable.axiu6);
		avatarImage.setCircle(getActivity().getResources().getColor(R.color.plr_default));

		swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);
		recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new BaseMeDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

		// One shared login popup, reused by the collection and comment taps; unlike the popup in
		// likeWithLogin, its success callback does not resume the tapped action.
		loginWindow = new LoginPopWindows(getActivity());
		loginWindow.setListener(new LoginPopWindows.Listener() {

			@Override
			public void getCodeSuccess() {
				ToastUtils.show(getActivity(), "验证码已发送");
			}

			@Override
			public void onCodeError(String msg) {
				ToastUtils.show(getActivity(), msg);
			}

			@Override
			public void onNewUser() {
				Intent intent = new Intent(getActivity(), CompleteUserInfoActivity.class);
				startActivity(intent);
			}

			@Override
			public void onLoginError(String msg) {
				ToastUtils.show(getActivity(), msg);
			}

			@Override
			public void onLoginSuccess() {
				ToastUtils.show(getActivity(), "登录成功");
			}
		});
	}

	public void bindListeners() {
		refreshHeader.setOnSwipeListener(new OnSwipeListener() {

			@Override
			public void onReset() {
			}

			@Override
			public void onComplete() {
				refreshLayout.setVisibility(View.GONE);
			}

			@Override
			public void onRelease() {
				refreshLayout.setVisibility(View.VISIBLE);
				refreshText.setText("松开立即刷新");
			}

			@Override
			public void onRefresh() {
				refreshLayout.setVisibility(View.VISIBLE);
				refreshText.setText("正在刷新数据中...");
			}

			@Override
			public void onMove(int y) {
				// Pull distance drives the bar directly; with a max equal to the header height, a
				// pull of half that height shows about half progress.
				refreshProgress.setProgress(y - 1);
			}

			@Override
			public void onPrepare() {
				refreshLayout.setVisibility(View.VISIBLE);
				refreshText.setText("下拉可以刷新");
			}
		});
		// The fragment's own onRefresh and onLoadMore receive the gestures; both only adjust page
		// and call loadRecommendList.
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadMoreListener(this);

		// 滑到底部且停止滚动时触发加载更多
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// 当不滚动时
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// A direction of 1 asks about scrolling down, so false means the list is at
					// its bottom; the layout is then put into its loading-more state without the
					// user pulling up.
					if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
						swipeLayout.setLoadingMore(true);
					}
				}
			}
		});
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// Resetting to 1 makes the reply replace items and clear randomPickIndexes instead of
		// appending.
		page = 1;
		loadRecommendList();
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		// Raised before the request so the reply is treated as an append; onError undoes this if
		// the request fails.
		page++;
		loadRecommendList();

	}

	@Override
	protected void onPauseLazy() {
		// Stops any running indicators when paused; a reply arriving later clears them again,
		// which does no harm.
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
		if (swipeLayout.isLoadingMore()) {
			swipeLayout.setLoadingMore(false);
		}
		super.onPauseLazy();
	}

	/**
	 * 获取处理过的handpick_flags
	 */
	final void markRandomPicks(List<Item> list, MyRoot mRoot, boolean isRefresh) {
		// Only a full reload forgets earlier picks; an append keeps them so picks from previous
		// pages stay flagged.
		if (isRefresh) {
			randomPickIndexes = new ArrayList<>();
		}
		// Sized to the whole accumulated list, not just the newest page, so every call rebuilds
		// all flags from randomPickIndexes.
		pickFlags = new Boolean[list.size()];
		Random ran = new Random();

		for (int i = 0; i < list.size(); i++) {
			// Draws once for every index divisible by 10 * page; with page 1 and 25 items that is
			// i = 0, 10 and 20, three draws, while with page 2 and 50 items it is i = 0, 20 and
			// 40.
			if (i % (10 * page) == 0) {
				// The draw aims at the ten positions starting at (page - 1) * 10, so page 1 picks
				// among 0 to 9 and page 2 among 10 to 19, whatever number of items the page
				// brought.
				int random = Math.abs(ran.nextInt()) % 10 + (page - 1) * 10;
				Log.d("SmartRecommendFragment", "====random===" + random);
				// Duplicate draws are dropped, so three draws on one page can yield fewer than
				// three picks.
				if (!randomPickIndexes.contains(random)) {
					randomPickIndexes.add(random);
				}
			}
		}
		// Reset every slot first, because the new array starts with null Booleans and old picks
		// are applied again from the index list below.
		for (int i = 0; i < pickFlags.length; i++) {
			pickFlags[i] = false;
		}
		for (int i = 0; i < randomPickIndexes.size(); i++) {
			int pickIndex = randomPickIndexes.get(i);
			// A pick beyond the current list is skipped; for example, index 17 when only 15 items
			// are loaded sets no flag.
			if (pickIndex < pickFlags.length) {
				pickFlags[pickIndex] = true;
				// Every flagged item, including picks kept from earlier pages, gets the
				// handpick_user list from the latest reply.
				list.get(pickIndex).handpick_user = mRoot.data.handpick_user;
			}
		}
	}

	// 点击了喜欢图标,判断用户是否登录
	final void likeWithLogin() {
		// When logged out, a fresh popup is built whose success callback calls likeProduction, so
		// the like goes ahead once login succeeds, still using the productionId stored earlier.
		if (!UserTable.isLogin(getActivity())) {
			ToastUtils.show(context, "您还没有登录");
			// 弹出登录面框
			LoginPopWindows loginPopWindows = new LoginPopWindows(context);
			loginPopWindows.setListener(new LoginPopWindows.Listener() {

				@Override
				public void getCodeSuccess() {
					ToastUtils.show(getActivity(), "验证码已发送");
				}

				@Override
				public void onCodeError(String msg) {
					ToastUtils.show(getActivity(), msg);
				}

				@Override
				public void onNewUser() {
					ToastUtils.show(getActivity(), "去完善个人信息页");
					Intent intent = new Intent(getActivity(), CompleteUserInfoActivity.class);
					startActivity(intent);
				}

				@Override
				public void onLoginError(String msg) {
					ToastUtils.show(getActivity(), msg);
				}

				@Override
				public void onLoginSuccess() {
					ToastUtils.show(getActivity(), "登录成功");
					likeProduction();
				}
			});
			// Shown only if not already visible; the popup is anchored at the bottom of the swipe
			// layout.
			if (!loginPopWindows.isShowing()) {
				loginPopWindows.showAtLocation(findViewById(R.id.swipe_load_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		} else {
			likeProduction();
		}
	}

	// 赞
	String productionId;

	final void likeProduction() {
		// Repeats the login check because onLoginSuccess can call this, and it stops quietly if
		// the user is still logged out.
		if (!UserTable.isLogin(getActivity())) {
			return;
		}
		OkHttpUtils.post().url("http://api.appserver.example/like_production").addParams("production_id", productionId)
				.addParams("user_id", getUserId()).build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						// The reply is parsed as MyNoticeCollectionRoot only to show its message
						// for two seconds.
						MyNoticeCollectionRoot myNoticeCollectionRoot = JSON.parseObject(response,
								MyNoticeCollectionRoot.class);
						ToastUtils.showForDuration(context, myNoticeCollectionRoot.message, 2000L);
						// A successful like reloads from page 1, which replaces the list and draws
						// new random picks, so the scroll position and earlier pages are
						// discarded.
						page = 1;
						loadRecommendList();
					}

					@Override
					public void onError(Call call, Exception e) {

					}
				});

	}

	// 关注
	final void followUser(String user_id) {
		OkHttpUtils.post().url("http://api.appserver.example/member_attention").addParams("attention_user_id", user_id)
				.addParams("user_id", getUserId()).build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						// Only the server's "message" field is shown; a reply that is not JSON or
						// lacks that field is printed and the user sees nothing.
						try {
							JSONObject jo = new JSONObject(response);
							String message = jo.getString("message");
							ToastUtils.show(context, message);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onError(Call call, Exception e) {

					}
				});
	}

	private String getUserId() {
		// Falls back to an empty string when no id is stored, and that empty value is then posted
		// as user_id.
		return (String) SharedPreferencesUtils.get(context, "user_id", "");
	}

	public void loadRecommendList() {

		OkHttpUtils
				.post()
				.url("http://api.appserver.example")
				.addParams("user_id", getUserId())
				.addParams("page", page + "").build().execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						// Replies can arrive after the fragment is detached; without this check
						// getActivity() and the views would be unusable.
						if (!isAdded()) {
							return;
						}
						Log.d("SmartRecommendFragment", "精选-推荐==" + response);
						loadingLayout.setVisibility(View.GONE);
						final MyRoot root = JSON.parseObject(response, MyRoot.class);
						// Page 1 replaces the list and resets picks; any later page appends and
						// keeps earlier picks, and the flags are rebuilt in both cases.
						if (page == 1) {
							if (items.size() > 0) {
								items.clear();
							}
							items.addAll(root.data.item);
							markRandomPicks(items, root, true);
						} else {
							if (root.data.item.size() > 0) {
								items.addAll(root.data.item);
							}
							markRandomPicks(items, root, false);
						}

						// The adapter is built once with the shared items list; later replies only
						// hand over the new flag array and tell it the data changed.
						if (adapter == null) {
							adapter = new SmartRecommendAdapter(getActivity(), items, pickFlags);
							recyclerView.setAdapter(adapter);
						} else {
							adapter.setHandpickFlags(pickFlags);
							adapter.notifyDataSetChanged();
						}
						// Listeners are set again after every reply; each one reads items by
						// position when tapped, so it sees the current list.
						adapter.setOnUserClickListener(new OnUserClickListener() {

							@Override
							public void onUserClick(int position, int position_user) {
								// Only items flagged in markRandomPicks carry handpick_user, so
								// this tap is expected only on those entries.
								MyAuthorData data = items.get(position).handpick_user.get(position_user).data;
								Intent mIntent = new Intent(getActivity(), BaseHisHomePageActivity.class);
								mIntent.putExtra("hisusername", data.username);
								mIntent.putExtra("hisuserid", data.id);
								mIntent.putExtra("hisface", data.face);
								mIntent.putExtra("hisfans_total", "" + items.get(position).handpick_user
										.get(position_user).fans_total);
								mIntent.putExtra("hisproduction_total", "" + items.get(position).handpick_user
										.get(position_user).production_total);
								mIntent.putExtra("hisrank_icon", data.rank_icon);
								mIntent.putExtra("hisbackground", data.background);
								startActivity(mIntent);
							}
						});

						// 点击作品上面的用户头像，进入个人主页
						adapter.setOnProductionUserClickListener(new OnProductionUserClickListener() {
							@Override
							public void onProductionUserClick(int position) {
								// The item's raw data is parsed as ProductionsData so the author
								// details come from its production_member_info.
								ProductionsData myData = JSON.parseObject(items.get(position).data,
										ProductionsData.class);
								Production_member_info memberInfo = myData.production_member_info;
								Intent mIntent = new Intent(getActivity(), BaseHisHomePageActivity.class);

								String hisUserName = memberInfo.username;
								String hisUserId = memberInfo.id;
								String hisFace = memberInfo.face;
								String hisFans_total = "" + memberInfo.fans_total;
								String hisProduction_total = "" + memberInfo.production_total;
								String hisRank_icon = memberInfo.rank_icon;
								String hisBackground = memberInfo.background;
								mIntent.putExtra("hisusername", hisUserName);
								mIntent.putExtra("hisuserid", hisUserId);
								mIntent.putExtra("hisface", hisFace);
								mIntent.putExtra("hisfans_total", hisFans_total);
								mIntent.putExtra("hisproduction_total", hisProduction_total);
								mIntent.putExtra("hisrank_icon", hisRank_icon);
								mIntent.putExtra("hisbackground", hisBackground);
								mIntent.putExtra("is_attention", myData.is_attention);
								startActivity(mIntent);
							}
						});

						// 点击某张卡片
						adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {

							@Override
							public void onItemClick(int position) {
								// 获取到数据对象
								String json = items.get(position).data.toString();
								// The raw data is also parsed as MyData; type then chooses the
								// target screen, and type "4" does nothing.
								MyData myData = JSON.parseObject(json, MyData.class);
								String type = items.get(position).type;
								if ("2".equals(type)) { // 文章
									Intent i = new Intent(getActivity(), ReadContentSingleActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("title", myData.title);
									bundle.putString("imageUrl", myData.picture);
									bundle.putString("id", items.get(position).r_id);
									i.putExtras(bundle);
									startActivity(i);
								} else if ("3".equals(type)) { // 活动

									Intent i = new Intent(getActivity(), BaseMatchActivity.class);
									i.putExtra("activity_id", myData.id);
									i.putExtra("tag", myData.tag);
									startActivity(i);

								} else if ("1".equals(type)) { // 广告
									JSONObject jsonObject;
									try {
										jsonObject = new JSONObject(json);
										String url = jsonObject.optString("link_url");
										// If "p/" is missing, lastIndexOf returns -1 and idStart
										// becomes 1, which the idStart > 1 test rejects.
										int idStart = url.lastIndexOf("p/") + 2;
										// A link containing "read" whose path ends in p/123.html
										// yields the id "123" and opens the article screen; the
										// strict greater-than also rejects an empty id, and every
										// other link, including an empty one, opens in
										// WebActivity.
										if (url.contains("read") && idStart > 1 && url.lastIndexOf(".html") > idStart) {
											String id = url.substring(idStart, url.lastIndexOf(".html"));
											Intent intent = new Intent(getActivity(), ReadContentSingleActivity.class);
											intent.putExtra("id", id);
											startActivity(intent);
										} else {
											Intent intent = new Intent(getActivity(), WebActivity.class);
											intent.putExtra("match_url", url);
											startActivity(intent);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else if ("4".equals(type)) {

								}

							}
						});

						// 标签列表
						adapter.setOnTagListener(new OnTagListener() {

							@Override
							public void onTagClick(View view) {
								// The tag id is expected in the view's tag as a String, alongside
								// the visible tag name.
								if (view instanceof TextView) {
									TextView textView = (TextView) view;
									String tagName = textView.getText().toString();
									String tagId = (String) (textView.getTag());
									Intent intent = new Intent(getActivity(), TagListActivity.class);
									intent.putExtra("tagName", tagName);
									intent.putExtra("tagId", tagId);
									startActivity(intent);
								}
							}
						});
						// 分享功能
						adapter.setOnShareListener(new OnShareListener() {

							@Override
							public void onShareClick(int position) {
								final ProductionsData myData = JSON.parseObject(items.get(position).data,
										ProductionsData.class);

								// A new share popup is built for each tap and bound to this item's
								// production data.
								sharePopWindow = new SharePopWindow(context, myData);
								sharePopWindow.showAtLocation(swipeLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								sharePopWindow.setClickListener(new IOnClickListener() {

									@Override
									public void onThirdIconClick() {
										// 微信
										ShareToWeixin toWeixin = new ShareToWeixin(context);
										// The third and fourth icons make the same call except for
										// the boolean argument passed to shareWebpage.
										toWeixin.shareWebpage(
												context,
												"http://www.appserver.example/item/" + myData.id + ".html",
												"来自" + myData.production_member_info.username
														+ "的作品 ，分享自户外旅行摄影大赛官方APP__旅行拍拍", myData.picture,
												false,
												"http://www.appserver.example/item/" + myData.id + ".html");
									}

									@Override
									public void onFourthIconClick() {
										// 微信
										ShareToWeixin toWeixin = new ShareToWeixin(context);
										toWeixin.shareWebpage(
												context,
												"http://www.appserver.example/item/" + myData.id + ".html",
												"来自" + myData.production_member_info.username
														+ "的作品 ，分享自户外旅行摄影大赛官方APP__旅行拍拍", myData.picture,
												true,
												"http://www.appserver.example/item/" + myData.id + ".html");
									}

									@Override
									public void onSecondIconClick() {
										sinaManager = new SinaManager(context, null);
										// Sina sharing sends one text string, with the caption and
										// item link joined with no separator.
										sinaManager.shareText(
												"来自" + myData.production_member_info.username
														+ "的作品 ，分享自户外旅行摄影大赛官方APP__旅行拍拍"
														+ "http://www.appserver.example/item/" + myData.id + ".html");
									}

									@Override
									public void onFirstIconClick() {
										ToastUtils.show(context, "点击了QQ分享");
									}

									@Override
									public void onFollowClick() {
										// 关注此用户
										followUser(myData.production_member_info.id);
									}
								});
							}
						});

						// 获取图片宽高 回调
						// 访问图集
						adapter.setOnPhotoDetailListener(new onPhotoDetailListener() {

							@Override
							public void onPhotoDetailClick(int position) {
								MyData data = JSON.parseObject(items.get(position).data.toString(), MyData.class);

								Trace.debug("SmartRecommendFragment", "2222");
								try {
									// picture_sizes must be a JSON object string; a missing width
									// or height becomes 0 through optInt, and text that is not
									// JSON skips the navigation.
									JSONObject jsonObject = new JSONObject(data.picture_sizes);
									int pictureWidth = jsonObject.optInt("width");
									int pictureHeight = jsonObject.optInt("height");
									Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
									intent.putExtra("pictureUrl", data.picture == null ? "" : data.picture);
									intent.putExtra("picturewidth", pictureWidth);
									intent.putExtra("pictureheight", pictureHeight);
									startActivity(intent);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});

						// 收藏点赞-->需要登录
						adapter.setOnCollectionListener(new OnCollectionListener() {

							@Override
							public void onCollectionClick(int position) {
								// When logged out, the shared popup is shown at the bottom of
								// R.id.main and nothing is remembered, so the user must tap again
								// after logging in.
								if (!UserTable.isLogin(context)) {
									if (!loginWindow.isShowing()) {
										loginWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
										loginWindow.showAtLocation(findViewById(R.id.main),
												Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
									}

								} else {
									MyData myData = JSON.parseObject(items.get(position).data.toString(), MyData.class);
									// Stores the target id in the field likeProduction reads, then
									// goes through the login check.
									productionId = myData.id;
									likeWithLogin();
								}
							}
						});

						// 评论
						adapter.setOnCommentListener(new OnCommentListener() {

							@Override
							public void onCommentClick(int position) {
								// Comments need login; when logged out, the same shared popup is
								// shown instead of the comment list.
								if (!UserTable.isLogin(context)) {
									if (!loginWindow.isShowing()) {
										loginWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
										loginWindow.showAtLocation(findViewById(R.id.main),
												Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
									}
								} else {
									Intent intent = new Intent(getActivity(), CommentListActivity.class);
									intent.putExtra("production_id", items.get(position).r_id);
									startActivity(intent);
								}
							}
						});

						// 赞收藏人数
						adapter.setOnCollectNumberListener(new OnCollectNumberListener() {

							@Override
							public void onCollectNumberChanged(int position) {
								// 进入点天收藏的人列表
								Intent intent = new Intent(getActivity(), CollectProductionsMemberListActivity.class);
								intent.putExtra("production_id", items.get(position).r_id);
								startActivity(intent);
							}
						});

						// Both indicators are cleared whichever gesture started the request.
						swipeLayout.setRefreshing(false);
						swipeLayout.setLoadingMore(false);
					}

					@Override
					public void onError(Call call, Exception e) {
						// Undoing the increment makes the next load-more ask for the same page
						// again; page 1 is never lowered.
						if (page > 1) {
							page--;
						}
						swipeLayout.setRefreshing(false);
						swipeLayout.setLoadingMore(false);
						loadingLayout.setVisibility(View.GONE);
					}
				});

	}

}
