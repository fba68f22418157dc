/*
 * Shows one photo work on a full-screen detail page and lets the user swipe left or right through
 * a list of works whose ids arrive comma-separated in the launching Intent. In the default and
 * "ImageVison" modes each item is fetched with a POST; its picture size then sizes the layout, its
 * fields fill the views and its comments become tappable rows. In "MouthTopFragment" mode the
 * title, picture, author and description come from parallel comma-separated Intent extras and no
 * request is made. Like, follow and comment actions post to the backend, then refetch the current
 * item so counts and icons refresh. index into mProtuctIdList is the shared cursor: swipes move
 * it, and every action, share link and comment screen reads it.
 */
package com.obtaro.lonsdale.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BitmapCache;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.entity.CommentBean;
import com.obtaro.lonsdale.entity.MyLikeBean;
import com.obtaro.lonsdale.entity.ParoductionBeans;
import com.obtaro.lonsdale.entity.ProductionBean;
import com.obtaro.lonsdale.request.BaseResponse;
import com.obtaro.lonsdale.response.CommentListResponse;
import com.obtaro.lonsdale.response.WorkDetailResponse;
import com.obtaro.lonsdale.share.ShareToTencent;
import com.obtaro.lonsdale.share.ShareToWeixin;
import com.obtaro.lonsdale.share.SinaManager;
import com.obtaro.lonsdale.utils.DipPixUtil;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CustomProgressDialog;
import com.obtaro.lonsdale.view.DialogShare;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class WorksDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "WorksDetailActivity";
	private Context context;
	private ImageView iv_back;
	private LinearLayout ll_back;
	private RelativeLayout mSildingFinishLayout;
	private ImageView iv_top_picture;
	private ImageView iv_share;
	private ImageView iv_face;
	private ImageView iv_notice, iv_top_right_share;
	private TextView tv_title;
	private TextView tv_tag;
	private TextView tv_param_info;
	private TextView tv_school;
	private TextView tv_username;
	private TextView tv_content;
	private SinaManager sinaManager;

	private String iconUrl;// 用于新浪图片分享

	private BitmapCache mBitmapCache;

	private RequestQueue requestQueue;
	private ScrollView detail_scrollview;
	private LinearLayout ll_deatil_content;
	private ImageView iv_like;
	private ImageView iv_comment;
	private RelativeLayout rl_comment;
	private Button bt_comment;
	private EditText et_comment;
	private TextView tv_comment;
	private TextView tv_like;

	private String contentId = "15";
	/**
	 * Position of the shown item in mProtuctIdList (and, in top mode, in the other parallel
	 * arrays). Swipes keep it between 0 and length - 1, and every request, share and comment-list
	 * launch reads it at the moment it runs.
	 */
	private int index = 0;

	private ArrayList<ProductionBean> production_data;
	private ArrayList<MyLikeBean> production_works_list;
	private ArrayList<MyLikeBean> production_like_list;
	private RelativeLayout comment_layout;
	private LinearLayout ll_comment_item;
	private LinearLayout ll_comment_items;
	private CustomProgressDialog customProgressDialog;

	/**
	 * Filled by splitting Intent extras on commas. Entry i of each array describes the same item,
	 * so the arrays must stay the same length for index to line up. Only the id array is filled in
	 * every mode.
	 */
	private String[] mProtuctIdList = null;
	private String[] mProtuctTitleList = null;
	private String[] mProtuctDESCList = null;
	private String[] mProtuctURLList = null;
	private String[] mProtuctAuthorList = null;
	/**
	 * Starts as the Intent's user_id and is replaced by the fetched work's owner in showContent.
	 * It is the user that the follow button targets.
	 */
	private String production_user_id;
	private String username;

	private GestureDetector mGestureDetector;
	private int verticalMinDistance = 20;
	private int minVelocity = 0;
	/**
	 * Comments of the current work as last returned by the detail request. mesureLayout reads its
	 * size, so it must be assigned before the layout is measured.
	 */
	private List<CommentBean> commen_list = new ArrayList<CommentBean>();
	private String production_id = "0";

	private LonsdaleApplication app;

	private String mComeFrom = "-1";// 表示作品调用
	private int mOffer = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 去标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, or Android throws when the title
		// feature is requested after content exists.
		setContentView(R.layout.works_detail);
		super.onCreate(savedInstanceState);
		context = this;
		initImageLoaderBatch(1024);
		Intent intent = getIntent();
		// The mode string must be read and defaulted before initUI, because initUI uses it to
		// choose the top-right share icon's visibility.
		mComeFrom = intent.getStringExtra("fromintent");
		Log.e(TAG, "ComeFROM====" + mComeFrom);
		if (mComeFrom == null) {
			mComeFrom = "-1";
		}
		index = intent.getIntExtra("index", 0);// 记录当前显示的作品

		production_user_id = intent.getStringExtra("user_id");
		production_id = intent.getStringExtra("production_id");

		mProtuctIdList = intent.getStringExtra("ids").split(",");

		Log.d("fuck==index==", "fuck==index==" + index);
		initUI();
		addListener();
		// Top mode renders straight from the Intent arrays and hides follow, comments and school.
		// Every other mode fetches the work by id, and only "ImageVison" shows the school line.
		if (mComeFrom.equals("MouthTopFragment")) {
			mProtuctURLList = intent.getStringExtra("top_picture").split(",");
			mProtuctDESCList = intent.getStringExtra("top_content_desc").split(
					",");
			mProtuctTitleList = intent.getStringExtra("title_title").split(",");
			mProtuctAuthorList = intent.getStringExtra("top_author").split(",");

			getTopDetail(index);
			iv_notice.setVisibility(View.GONE);
			comment_layout.setVisibility(View.GONE);
			tv_school.setVisibility(View.GONE);
		} else {
			if (mComeFrom.equals("ImageVison")) {
				tv_school.setVisibility(View.VISIBLE);
			} else {
				tv_school.setVisibility(View.GONE);
			}
			comment_layout.setVisibility(View.VISIBLE);
			getWorksDetail(Tools.getToken(Tools.getKeyId(context)),
					Tools.getKeyId(context), mProtuctIdList[index]);
		}

	}

	/**
	 * 找ID
	 */
	private void initUI() {
		// A third of the screen width in pixels, e.g. 360 on a 1080-pixel-wide screen.
		mOffer = Tools.getScreenWidth(context) / 3;
		app = LonsdaleApplication.getInstance();
		requestQueue = app.getRequestQueue();
		iv_top_picture = (ImageView) findViewById(R.id.iv_top_picture);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_face = (ImageView) findViewById(R.id.iv_userHead);
		iv_notice = (ImageView) findViewById(R.id.iv_notice);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_tag = (TextView) findViewById(R.id.tv_tag);
		tv_param_info = (TextView) findViewById(R.id.tv_param_info);
		tv_school = (TextView) findViewById(R.id.tv_param_school);
		tv_username = (TextView) findViewById(R.id.tv_userName);
		tv_content = (TextView) findViewById(R.id.tv_content);

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		iv_back = (ImageView) findViewById(R.id.iv_back);

		mSildingFinishLayout = (RelativeLayout) findViewById(R.id.activity_layout);
		detail_scrollview = (ScrollView) findViewById(R.id.detail_scrollView);
		ll_deatil_content = (LinearLayout) findViewById(R.id.ll_deatil_content);
		iv_like = (ImageView) findViewById(R.id.iv_like);
		iv_comment = (ImageView) findViewById(R.id.iv_comment);
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
		bt_comment = (Button) rl_comment.findViewById(R.id.bt_comment);
		et_comment = (EditText) rl_comment.findViewById(R.id.et_comment);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_like = (TextView) findViewById(R.id.tv_like);
		comment_layout = (RelativeLayout) findViewById(R.id.comment_layout);
		iv_top_right_share = (ImageView) findViewById(R.id.iv_top_right_share);

		iv_like.setOnClickListener(this);
		iv_comment.setOnClickListener(this);
		bt_comment.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_notice.setOnClickListener(this);
		iv_top_right_share.setOnClickListener(this);

		// The detector is fed from dispatchTouchEvent, so flings are seen anywhere on the page,
		// including over the scroll view.
		mGestureDetector = new GestureDetector(this, mGestureListener);
		iv_notice.setVisibility(View.VISIBLE);
		// The extra share icon is hidden in the two works modes ("-1" and "ImageVison") and shown
		// for any other caller, including top mode.
		if (mComeFrom.equals("-1")) {
			iv_top_right_share.setVisibility(View.GONE);
		} else if (mComeFrom.equals("ImageVison")) {
			iv_top_right_share.setVisibility(View.GONE);
		} else {
			iv_top_right_share.setVisibility(View.VISIBLE);
		}
		// Container that showCommen fills with comment rows and mesureLayout resizes to fit them.
		ll_comment_item = (LinearLayout) findViewById(R.id.ll_comment_items);

	}

	/**
	 * 添加监听事件
	 */
	private void addListener() {
		ll_back.setOnClickListener(this);
	}

	/**
	 * Top
	 */

	private void getTopDetail(int index) {
		// Makes no request: the picture, title, author and description for this position are taken
		// from the parallel Intent arrays. The description is parsed as HTML and reduced to its
		// text.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Tools.getScreenWidth(context) - DipPixUtil.dip2px(context, 20),
				getTopPicHeight(700, 463));

		ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv_top_picture,
				R.drawable.loading, 0);
		mImageLoader.get("http://" + mProtuctURLList[index], listener);

		ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(iv_face, 0, 0);

		tv_title.setText(mProtuctTitleList[index]);
		tv_username.setText(mProtuctAuthorList[index]);
		Document para = Jsoup.parse(mProtuctDESCList[index]);// 解析html 生成Document对象
		tv_content.setText(Tools.replaceContent(para.text()));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent m) {
		// Every touch reaches the detector first, and super's result is returned, so child views
		// still get the same events.
		mGestureDetector.onTouchEvent(m);
		return super.dispatchTouchEvent(m);
	}

	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Both events are needed to measure the swipe, so a fling without them is ignored.
			if (e1 == null || e2 == null) {
				return false;
			}
			// Any fling closes the comment bar and discards its draft, even one that is later
			// rejected as vertical.
			if (rl_comment.getVisibility() == View.VISIBLE) {
				rl_comment.setVisibility(View.GONE);
				et_comment.setText("");
			}
			float dy = e1.getY() - e2.getY();
			float dx = e1.getX() - e2.getX();
			float y = Math.abs(dy);
			float x = Math.abs(dx);
			// The swipe angle from the horizontal, in degrees, from absolute deltas. For dx = 100
			// and dy = 50, atan2(50, 100) is about 26.6 degrees, so the swipe counts as
			// horizontal. Anything above 45 is treated as a vertical scroll and left to the scroll
			// view.
			double angle = Math.atan2(y, x);
			angle = angle * 180 / Math.PI;
			if (angle > 45) {
				return false;
			}
			// dx is start x minus end x, so a positive value means the finger moved left, which
			// advances to the next item. At either end of the list a toast is shown and index
			// stays put.
			if (dx > 0) {// 后一页 向左滑
				if (index == mProtuctIdList.length - 1) {
					ToastUtils.showShortToast(context, "最后一篇咯,您可以回到首页观看");
					return false;
				} else {
					index++;
					if (mComeFrom.equals("MouthTopFragment")) {
						comment_layout.setVisibility(View.GONE);
						getTopDetail(index);
					} else {
						getWorksDetail(
								Tools.getToken(Tools.getKeyId(context)),
								Tools.getKeyId(context), mProtuctIdList[index]);
					}
				}

			} else {// 前一页 向右滑
				if (index == 0) {
					ToastUtils.showShortToast(context, "已经是第一页了");
					return false;
				} else {
					index--;
					if (mComeFrom.equals("MouthTopFragment")) {
						getTopDetail(index);
						comment_layout.setVisibility(View.GONE);
					} else {
						getWorksDetail(
								Tools.getToken(Tools.getKeyId(context)),
								Tools.getKeyId(context), mProtuctIdList[index]);
					}
				}

			}
			return true;
		}

	};

	/**
	 * WorkDetail
	 * 
	 * @param token
	 * @param key_id
	 * @param production_id
	 **/
	private void getWorksDetail(String token, String key_id,
			final String production_id) {

		// Does nothing in top mode, because there the ids are not fetched from the server. That
		// makes the refetch after like, follow and comment a no-op in that mode.
		if (!mComeFrom.equals("MouthTopFragment")) {
			Log.d("fuck==index==", "fuck==production_id==" + production_id);
			// Empties the shared queue's cache before each detail fetch.
			requestQueue.getCache().clear();
			showDialog();
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("token", token);
			parameter.put("key_id", key_id);
			parameter.put("production_id", production_id);
			// The viewer's own id is sent, presumably so the like and follow flags in the reply
			// (is_like_status, is_attention_status) can be computed for this user.
			parameter.put("user_id", app.getUserBean().id);
			Trace.d(TAG, "parameter -> " + parameter.keySet());

			RequestQueue requestQueue = LonsdaleApplication.getInstance()
					.getRequestQueue();
			StringRequest stringRequest = new StringRequest(
					Method.POST,
					"https://api.sample-backend.example/test/api_production/details",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							Trace.d(TAG, "WorksDetail data=" + response);
							try {
								WorkDetailResponse t = JSON.parseObject(
										response.toString(),
										WorkDetailResponse.class);
								ParoductionBeans paroductionbean = t.data.paroduction;
								// Comments are taken before the code check, so commen_list is
								// replaced even when the server reports an error code.
								commen_list = t.data.common;

								Trace.d(TAG, "getMessage -> " + t.getMessage()
										+ "getCode -> " + t.getCode());
								if (t.getCode() == 200) {
									String picture_size = paroductionbean.picture_size;
									// picture_size is itself a JSON string whose keys "0" and "1"
									// hold the width and height. mesureLayout must run before
									// showCommen so the comment area already has its final height.
									// Any parse failure lands in the catch below and leaves the
									// previous item on screen.
									JSONObject object = (JSONObject) JSON.parseObject(
											picture_size, Object.class);
									int width = object.getInteger("0");
									int height = object.getInteger("1");
									mesureLayout(width, height);
									showContent(paroductionbean, width, height);
									showCommen(commen_list);
									Trace.d(
											TAG,
											paroductionbean.username
													+ paroductionbean.face);

								} else {
									ToastUtils.showShortToast(context,
											t.getMessage());
								}
							} catch (Exception e) {
								Trace.d(TAG, "WorksDetail error=" + e);
							}
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On network failure only the spinner is removed, and the previous
							// content stays visible.
							Trace.e(TAG, error.getMessage());
							dismissDialog();
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					return parameter;
				}
			};
			requestQueue.add(stringRequest);
		}

	}

	/**
	 * Gives the comment area 30 dp per row: one row per comment plus one for the "more" row,
	 * capped at 11 rows. For example, 4 comments give 5 rows (150 dp) and 15 comments give 11 rows
	 * (330 dp). No comments means zero height. The outer content is sized to the comment height
	 * plus 100 dp plus the scaled picture height.
	 */
	private void mesureLayout(int width, int height) {
		int comment_height = 0;
		int mCommentSize = commen_list.size();
		int mesureSize = 0;
		if (mCommentSize == 0) {
			mesureSize = 0;
		} else if (mCommentSize <= 10) {
			mesureSize = mCommentSize + 1;
		} else {
			mesureSize = 11;
		}
		comment_height = DipPixUtil.dip2px(context, mesureSize * 30);
		int content_height = DipPixUtil.dip2px(context, 100)
				+ getTopPicHeight(width, height);
		LinearLayout.LayoutParams commentLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, comment_height);

		int margins = DipPixUtil.dip2px(context, 10);
		int margin_top = DipPixUtil.dip2px(context, 5);
		commentLayout.setMargins(margins, margin_top, margins, margins * 4);
		ll_comment_item.setLayoutParams(commentLayout);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, comment_height
						+ content_height);
		ll_deatil_content.setLayoutParams(params);
	}

	private void showContent(ParoductionBeans paroductionbean, float width,
			float height) {

		String username = paroductionbean.username;
		String icon = paroductionbean.face;
		String title = paroductionbean.title;
		String top_picture = paroductionbean.picture;
		String content = paroductionbean.describe;
		int like_num = paroductionbean.like_num;
		int comment_num = paroductionbean.comment_num;
		int is_attend_status = paroductionbean.is_attention_status;
		int is_like_status = paroductionbean.is_like_status;
		String tag = paroductionbean.tag;
		String param_info = paroductionbean.params_info;
		String school = paroductionbean.school;
		// Kept for sharing: the ShareToWeixin, SinaManager and ShareToTencent paths use this
		// picture path in works modes.
		iconUrl = top_picture;
		production_user_id = paroductionbean.user_id;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Tools.getScreenWidth(context) - DipPixUtil.dip2px(context, 20),
				getTopPicHeight(width, height));
		iv_top_picture.setLayoutParams(params);
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv_top_picture,
				R.drawable.loading, 0);
		mImageLoader.get("http://" + top_picture, listener);

		ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(iv_face, 0, 0);
		mImageLoader.get("http://" + icon, listener2);

		tv_title.setText(title);
		tv_param_info.setText("参数：" + param_info);
		tv_tag.setText("标签：" + tag);
		tv_school.setText("大学：" + school);
		tv_username.setText(username);
		Document para = Jsoup.parse(content);// 解析html 生成Document对象
		tv_content.setText(Tools.replaceContent(para.text()));
		tv_comment.setText(comment_num + " " + getString(R.string.utf8_string1));
		tv_like.setText(like_num + " " + getString(R.string.utf8_string2));
		// A status of 0 selects the not-followed and not-liked drawables; any other value selects
		// the active ones.
		if (is_attend_status == 0) {
			iv_notice.setBackgroundResource(R.drawable.guanzhu);
		} else {
			iv_notice.setBackgroundResource(R.drawable.yiguanzhu);
		}
		if (is_like_status == 0) {
			iv_like.setBackgroundResource(R.drawable.praise);
		} else {
			iv_like.setBackgroundResource(R.drawable.praise_press);
		}
	}

	/**
	 * Rebuilds the comment rows only when the list has entries. An empty list leaves whatever rows
	 * were already there.
	 */
	private void showCommen(final List<CommentBean> list) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DipPixUtil.dip2px(context, 30));
		if (!list.isEmpty()) {
			final View more = LinearLayout.inflate(context, R.layout.more, null);
			more.setLayoutParams(params);
			ll_comment_item.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				View view = LinearLayout.inflate(context,
						R.layout.comment_item_layout, null);
				TextView tv_author = (TextView) view
						.findViewById(R.id.tv_author);
				tv_author.setTextColor(getResources().getColor(
						R.color.author_color));
				TextView tv_comment_content = (TextView) view
						.findViewById(R.id.tv_comment_content);
				// The label uses the commenter's username when it is non-empty, otherwise
				// to_username.
				if (list.get(i).getUsername() != null
						&& !"".equals(list.get(i).getUsername())) {
					tv_author.setText(list.get(i).getUsername().toString()
							.trim()
							+ ":");
				} else {
					tv_author.setText(list.get(i).getTo_username() + ":");
				}

				tv_comment_content.setText(list.get(i).getContents());
				ll_comment_item.addView(view);
				final int position = i;
				// Tapping a row opens the input bar. For a comment with no username the hint
				// becomes "@" plus to_username. For another user's comment the text is prefilled
				// with a reply prefix. For the viewer's own comment the generic hint is shown.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rl_comment.setVisibility(View.VISIBLE);
						String name = list.get(position).getUsername();
						if (name == null) {
							et_comment.setHint("@"
									+ list.get(position).getTo_username());
						} else if (!name
								.equals(app.getUserBean().username)) {
							et_comment.setText("回复 " + name);
						} else {
							et_comment.setHint("我也说一句...");
						}
					}
				});
			}

			// The "more" row is always added last, after the comment rows, and opens
			// CommentListActivity for the current id.
			ll_comment_item.addView(more);

			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							CommentListActivity.class);
					intent.putExtra("production_id",
							mProtuctIdList[index]);
					startActivity(intent);
				}
			});

		}
	}

	/**
	 * Posts a new comment; the on-screen button always passes "0" as repey_id. Whatever code comes
	 * back, the server message is toasted, the draft cleared, the keyboard hidden and the detail
	 * refetched to show the new count and rows.
	 */
	private void comment(String token, String key_id, String user_id,
			String mproduction_id, String repey_id, String contents) {
		showDialog();
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("token", token);
		parameter.put("key_id", key_id);
		parameter.put("user_id", user_id);
		parameter.put("production_id", mproduction_id);
		parameter.put("repey_id", repey_id);
		parameter.put("contents", contents);
		Trace.d(TAG, "parameter -> " + parameter.keySet());

		RequestQueue requestQueue = app.getRequestQueue();
		StringRequest stringRequest = new StringRequest(
				Method.POST,
				"https://api.sample-backend.example/api/api_common/create_common",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						Trace.d(TAG, "comment data=" + response);
						BaseResponse t = JSON.parseObject(response.toString(),
								BaseResponse.class);
						ToastUtils.showShortToast(context, t.getMessage());
						et_comment.setText("");
						Tools.hideKeyBoard(WorksDetailActivity.this);
						getWorksDetail(
								Tools.getToken(Tools.getKeyId(context)),
								Tools.getKeyId(context), mProtuctIdList[index]);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Trace.e(TAG, error.getMessage());
						dismissDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return parameter;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * Fetches the comment list on its own and redraws the rows only when the reply code is 200.
	 * The server message is toasted in every case.
	 */
	private void getCommentList(String token, String key_id,
			String production_id) {
		showDialog();
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("production_id", production_id);
		parameter.put("token", token);
		parameter.put("key_id", key_id);
		RequestQueue requestQueue = app.getRequestQueue();

		StringRequest stringRequest = new StringRequest(
				Method.POST,
				"https://api.sample-backend.example/api/api_common/common_lists",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						Trace.d(TAG, "comment data== " + response);
						CommentListResponse t = JSON.parseObject(
								response.toString(), CommentListResponse.class);
						if (commen_list.size() > 0) {
							commen_list.clear();
							commen_list = t.data;
						}
						ToastUtils.showShortToast(context, t.getMessage());

						if (t.getCode() == 200) {
							showCommen(commen_list);
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						Trace.e(TAG, error.getMessage());
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return parameter;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * Scales a picture to the full screen width while keeping its aspect ratio; the fraction is
	 * truncated. For a 700 x 463 picture on a 1080-pixel screen: 463 / 700 * 1080 is about 714.3,
	 * which gives 714.
	 */
	private int getTopPicHeight(float w, float h) {
		int screen_width = Tools.getScreenWidth(context);
		float raio = (h * 1.0f) / w;
		float pic_height = screen_width * raio;
		int targetHeight = (int) pic_height;
		Trace.d(TAG, "w===" + w + " h===" + h);
		Trace.d(TAG, "targetPicHeight=" + targetHeight);
		return targetHeight;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaving by the back control uses the same slide-out animation as the system back key.
		case R.id.ll_back:
			this.finish();
			overridePendingTransition(R.anim.anim_right_in,
					R.anim.anim_right_out);
			break;
		case R.id.iv_share:
		case R.id.iv_top_right_share:
			shareDialog();
			break;
		// Likes the work at the current index as the signed-in user. The like request refetches
		// the detail afterwards, so the icon and count update from the server.
		case R.id.iv_like:
			String id = app.getUserBean().id;

			like(Tools.getToken(Tools.getKeyId(context)),
					Tools.getKeyId(context), id, mProtuctIdList[index]);
			break;
		case R.id.iv_comment:
			if (rl_comment.getVisibility() == View.GONE) {
				rl_comment.setVisibility(View.VISIBLE);
			}
			et_comment.setHint("我也说一句...");
			break;
		case R.id.iv_notice:
			notice(Tools.getToken(Tools.getKeyId(context)),
					Tools.getKeyId(context), app.getUserBean().id,
					production_user_id);
			break;
		case R.id.bt_comment:
			// Input is trimmed first, so text made only of spaces is treated as empty and
			// refocuses the field instead of posting.
			if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
				String userid = app.getUserBean().id;
				String content = et_comment.getText().toString().trim();
				comment(Tools.getToken(Tools.getKeyId(context)),
						Tools.getKeyId(context), userid, mProtuctIdList[index],
						"0", content);
			} else {
				ToastUtils.showShortToast(context, "请输入评论内容！");
				et_comment.requestFocus();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Follows attr_user_id on behalf of user_id and shows no spinner. Only a 200 reply triggers a
	 * refetch, which updates the follow icon.
	 */
	private void notice(String token, String key_id, String user_id,
			String attr_user_id) {
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("token", token);
		parameter.put("key_id", key_id);
		parameter.put("user_id", user_id);
		parameter.put("attr_user_id", attr_user_id);
		Trace.d(TAG, "parameter -> " + parameter.keySet());

		RequestQueue requestQueue = app.getRequestQueue();
		StringRequest stringRequest = new StringRequest(
				Method.POST,
				"https://api.sample-backend.example/api/api_production/attention_user",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Trace.d(TAG, "notice data=" + response);
						BaseResponse t = JSON.parseObject(response.toString(),
								BaseResponse.class);
						ToastUtils.showShortToast(context, t.getMessage());
						if (t.getCode() == 200) {
							getWorksDetail(
									Tools.getToken(Tools.getKeyId(context)),
									Tools.getKeyId(context),
									mProtuctIdList[index]);
						} else {
							ToastUtils.showShortToast(context, t.getMessage());
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Trace.e(TAG, error.getMessage());
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return parameter;
			}
		};
		requestQueue.add(stringRequest);
	}

	private void shareDialog() {
		// All three targets share the same choice: in works modes the picture comes from the
		// fetched iconUrl, otherwise from the Intent's picture list at index. The link always
		// comes from getShareUrl.
		new DialogShare().showShareDialog(this, new DialogShare.DialogWeixinClick() {
			@Override
			public void onClick(View v) {
				ShareToWeixin wechat = new ShareToWeixin(context);
				if (mComeFrom.equals("-1") || mComeFrom.equals("ImageVison")) {// 表示作品
					wechat.shareWebpage(
							context,
							"我分享了来自旅行拍拍的图片【" + tv_title.getText() + "】",
							tv_title.getText().toString(),
							"http://" + iconUrl,
							false,
							getShareUrl(mProtuctIdList[index]));

				} else {
					wechat.shareWebpage(
							context,
							"我分享了来自旅行拍拍的图片【" + tv_title.getText() + "】",
							tv_title.getText().toString(),
							"http://" + mProtuctURLList[index],
							false,
							getShareUrl(mProtuctIdList[index]));
				}
			}
		}, new DialogShare.DialogSinaClick() {

			@Override
			public void onClick(View v) {
				if (mComeFrom.equals("-1") ||mComeFrom.equals("ImageVison") ) {// 表示作品
					// The SinaManager share needs the bitmap itself, so the picture is downloaded
					// off the UI thread first.
					new GetBitmapTask("http://" + iconUrl).execute();
				} else {
					new GetBitmapTask("http://" + mProtuctURLList[index])
							.execute();
				}

			}
		}, new DialogShare.DialogQQClick() {

			@Override
			public void onClick(View v) {
				ShareToTencent qq = new ShareToTencent(context);
				if (mComeFrom.equals("-1") || mComeFrom.equals("ImageVison")) {// 表示作品
					qq.share(tv_title.getText().toString(), getShareUrl(mProtuctIdList[index]),
							"http://" + iconUrl, "我分享了来自旅行拍拍的图片【" + tv_title.getText() + "】");
				} else {
					qq.share(tv_title.getText().toString(), getShareUrl(mProtuctIdList[index]),
							"http://" + mProtuctURLList[index], "我分享了来自旅行拍拍的图片【" + tv_title.getText() + "】");
				}
			}
		}).show();
	}

	/**
	 * Blocking download, so it is called from GetBitmapTask's background thread. Returns null for
	 * a null url, and also when connecting or decoding throws; the exception is only logged.
	 */
	public Bitmap returnBitMap(String url) {
		Trace.d(TAG, "bitmap url===" + url);
		Bitmap bitmap = null;
		if (url == null) {
			return null;
		}
		try {
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			Trace.d(TAG, "===exc");
		}
		return bitmap;
	}

	private void like(String token, String key_id, String user_id,
			String production_id) {
		showDialog();
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("token", token);
		parameter.put("key_id", key_id);
		parameter.put("user_id", user_id);
		parameter.put("production_id", production_id);
		Trace.d(TAG, "parameter -> " + parameter.keySet());

		RequestQueue requestQueue = app.getRequestQueue();
		StringRequest stringRequest = new StringRequest(
				Method.POST,
				"https://api.sample-backend.example/api/api_production/like_production",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						Trace.d(TAG, "like data=" + response);
						BaseResponse t = JSON.parseObject(response.toString(),
								BaseResponse.class);
						ToastUtils.showShortToast(context, t.getMessage());
						Trace.d(TAG, "作品id===" + mProtuctIdList[index]);
						getWorksDetail(
								Tools.getToken(Tools.getKeyId(context)),
								Tools.getKeyId(context), mProtuctIdList[index]);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Trace.e(TAG, error.getMessage());
						dismissDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return parameter;
			}
		};
		requestQueue.add(stringRequest);
	}

	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the authorization result on to the SinaManager, then replaces it with a fresh
		// instance so the next share starts from a new object.
		if (sinaManager != null) {// 为空说明没有授权信息
			sinaManager.onActivityResult(requestCode, resultCode, data);
			sinaManager.reset();
			sinaManager = new SinaManager(context, null);
			Trace.d(TAG, "sso 授权回调");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取短链接
	 * 
	 * @param sharelink
	 */
	private void getShortUrl(String sharelink) {
		showDialog();
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("url_long", sharelink);
		parameter.put("source", "YOUR_WEIBO_APP_KEY");
		Trace.d(TAG, "parameter -> " + parameter);

		RequestQueue requestQueue = app.getRequestQueue();
		StringRequest stringRequest = new StringRequest(
				Method.GET,
				"https://api.weibo.com/2/short_url/shorten.json",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						Trace.d(TAG, "url data=" + response);

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Trace.e(TAG, error.getMessage());
						dismissDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return parameter;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * onPreExecute shows a spinner on the UI thread, doInBackground fetches the picture, and
	 * onPostExecute closes the spinner and hands the text, the picture URL and the bitmap to a new
	 * SinaManager. The bitmap is null if the download failed.
	 */
	class GetBitmapTask extends AsyncTask<Void, Void, Bitmap> {
		private String url;

		public GetBitmapTask(String url) {
			this.url = url;
		}

		@Override
		protected void onPreExecute() {

			showDialogs();
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return returnBitMap(url);
		}

		@Override
		protected void onPostExecute(Bitmap bitmapBig) {
			dismissDialogs();
			sinaManager = new SinaManager(context, null);
			sinaManager.ShareWebUrl("我分享了来自旅行拍拍的图片【"
					+ tv_title.getText() + "】"
					+ getShareUrl(mProtuctIdList[index])
					+ "下载客户端：http://www.sample-site.example/appdownload", url,
					bitmapBig);
			super.onPostExecute(bitmapBig);
		}
	}

	/**
	 * A new dialog is stored in customProgressDialog on each call so dismissDialogs can close it
	 * later. It is not shown while the activity is finishing, so no window is added to a closing
	 * activity.
	 */
	private void showDialogs() {
		customProgressDialog = new CustomProgressDialog(context);
		if (customProgressDialog != null && !customProgressDialog.isShowing()
				&& !isFinishing()) {
			customProgressDialog.show();
			Trace.d(TAG, "=========showDialog");
		}

	}

	private void dismissDialogs() {
		if (customProgressDialog != null && customProgressDialog.isShowing()) {
			customProgressDialog.dismiss();
		}
	}

	/**
	 * Works modes ("-1" and "ImageVison") link to the m_qx path and every other mode to the top
	 * path, with the id appended. For example, id 42 in works mode ends in m_qx/42.
	 */
	private String getShareUrl(String production_id) {
		String url;
		if (mComeFrom.equals("-1") || mComeFrom.equals("ImageVison")) {// 表示作品
			url = "http://www.sample-site.example/m_qx/" + production_id;
		} else {
			url = "http://www.sample-site.example/top/" + production_id;
		}
		Log.e(TAG, "******url*******" + url);
		return url;

	}

}
