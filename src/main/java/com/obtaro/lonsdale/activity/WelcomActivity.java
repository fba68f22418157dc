/*
 * Shows a loading screen, then after a two-second delay opens either a swipeable four-page guide
 * (on a first launch) or MainActivity directly. onCreate binds the views and schedules a
 * TimerTask. On the Timer's background thread, that task sends message 1 to LaunchHandler, which
 * reads the "isStarted" preference to choose the branch. The guide pager is built only in the
 * first-launch branch, by setupJazziness, with MainAdapter inflating one full-screen image per
 * entry of pageImages. Leaving the guide through the enter text or a tap on the last page opens
 * MainActivity, finishes this activity and stores isStarted as true. The nested listeners and
 * handler are static classes holding an explicit reference to the activity, whose package-private
 * fields they read.
 */
package com.obtaro.lonsdale.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.utils.CameraUtil;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.view.jazzyviewpager.CirclePageIndicator;
import com.obtaro.lonsdale.view.jazzyviewpager.JazzyViewPager;
import com.obtaro.lonsdale.view.jazzyviewpager.JazzyViewPager.TransitionEffect;
import com.obtaro.lonsdale.view.jazzyviewpager.OutlineContainer;
import com.obtaro.lonsdale.view.jazzyviewpager.PageIndicator;

import java.util.Timer;
import java.util.TimerTask;

/** 
 * @ClassName: WelcomActivity 
 * @Description: 欢迎及引导界面
 */
public class WelcomActivity extends Activity{

	/**
	 * Set to this activity in initViews and used by every nested class for intents, preferences
	 * and screen size.
	 */
	Context context;
	TextView enterButton; // 进入按钮
	RelativeLayout guideLayout;
	RelativeLayout loadingLayout;
	/**
	 * Overwritten each time MainAdapter builds a page; every page gets the same screen-sized
	 * values.
	 */
	RelativeLayout.LayoutParams itemLayoutParams; // 背景布局参数
	/**
	 * Array order is page order; the length fixes the page count, and the last index (3 here) is
	 * the page where a tap enters the app and the bottom controls hide.
	 */
	int[] pageImages = new int[] { R.drawable.splash1, R.drawable.splash2, R.drawable.splash3, R.drawable.splash4 }; // 引导页背景
	/** 整个界面的主要布局，用于控制滑动 */
	JazzyViewPager viewPager;
	/** 圆圈指示器类对象 */
	PageIndicator indicator;
	LayoutInflater inflater; // 加载布局的对象
	RelativeLayout bottomLayout;  // 底部控制布局

	/**
	 * Must run after setContentView so the lookups find the views of activity_welcome.
	 */
	private void initViews() {
		// 初始化常用类实例
		context = this;
		inflater = LayoutInflater.from(context);
		guideLayout = (RelativeLayout) findViewById(R.id.content);
		loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		enterButton = (TextView) findViewById(R.id.tv_enter);
		enterButton.setOnClickListener(new EnterClickListener(this));
	}
	
	/**
	 * 载入引导页
	 * @param effect 页面切换效果
	 */
	final void setupJazziness(TransitionEffect effect) {
		// Reached only from LaunchHandler on a first launch, so viewPager and indicator stay null
		// on later launches.
		viewPager = (JazzyViewPager) findViewById(R.id.pager);
		viewPager.setTransitionEffect(effect);
		viewPager.setAdapter(new MainAdapter(this));
		viewPager.setFadeEnabled(true);
		indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		// The page-change listener is registered on the indicator, not directly on the pager.
		indicator.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * 定时器，延时2秒后发送消息
	 * @param messageWhat 发送消息标识
	 */
	public void setTimer(final int messageWhat) {
		// A new Timer per call; the task runs once, on the Timer's own thread, so it posts to
		// handler instead of touching views.
		Timer timer = new Timer();
		timer.schedule(new MessageTask(this, messageWhat), 2000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initViews();
		// Message 1 is the only value LaunchHandler acts on; 0 and any other value are ignored.
		setTimer(1);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	// 系统消息处理
	Handler handler = new LaunchHandler(this);

	static class EnterClickListener implements View.OnClickListener {
		final WelcomActivity activity;

		EnterClickListener(WelcomActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(activity.context, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
			// Leaving the guide, by this text or by the last page, makes later launches skip it.
			SharedPreferencesUtils.saveValue(activity.context, "isStarted", true);
		}
	}

	static class MainAdapter extends PagerAdapter {
		final WelcomActivity activity;

		MainAdapter(WelcomActivity activity) {
			this.activity = activity;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			// Finds the page by position, the key instantiateItem registered with
			// setObjectForPosition, rather than using the object argument.
			container.removeView(activity.viewPager.findViewFromObject(position));
		}

		public int getCount() {
			return activity.pageImages.length;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public Object instantiateItem(ViewGroup container, int position) {
			View layout = activity.inflater.inflate(R.layout.viewpager_item, null);
			ImageView background = (ImageView)layout.findViewById(R.id.imageView);
			// Each background image is sized to the full screen width and height reported by
			// CameraUtil.
			activity.itemLayoutParams = new RelativeLayout.LayoutParams(CameraUtil.getScreenWidth(activity.context), CameraUtil.getScreenHeight(activity.context));
			background.setLayoutParams(activity.itemLayoutParams);
			background.setBackgroundResource(activity.pageImages[position]);
			container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// 记录该位置对应的页面
			activity.viewPager.setObjectForPosition(layout, position);
			// Each page gets its own listener capturing its position; only the listener on the
			// last page acts.
			background.setOnClickListener(new PageClickListener(this, position));
			return layout;
		}

		public boolean isViewFromObject(View view, Object object) {
			// A page may be wrapped in an OutlineContainer; in that case the stored page object is
			// compared with the wrapper's first child.
			if(view instanceof OutlineContainer) {
				return ((OutlineContainer)view).getChildAt(0) == object;
			}

			return view == object;
		}

		static class PageClickListener implements View.OnClickListener {
			final int position;
			final MainAdapter adapter;

			PageClickListener(MainAdapter adapter, int position) {
				this.adapter = adapter;
				this.position = position;
			}

			@Override
			public void onClick(View view) {
				// With four images this holds only for position 3.
				if(this.position == adapter.activity.pageImages.length - 1) {
					Intent intent = new Intent(adapter.activity.context, MainActivity.class);
					adapter.activity.startActivity(intent);
					adapter.activity.finish();
					SharedPreferencesUtils.saveValue(adapter.activity.context, "isStarted", true);
				}
			}
		}
	}

	static class PageChangeListener implements ViewPager.OnPageChangeListener {
		final WelcomActivity activity;

		PageChangeListener(WelcomActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// With four pages, positions 0 to 2 show the enter text and bottom layout, and
			// position 3 hides both, leaving a tap on the image as the way in.
			if(position < activity.pageImages.length - 1) {
				activity.enterButton.setVisibility(View.VISIBLE);
				activity.bottomLayout.setVisibility(View.VISIBLE);
				return;
			}

			activity.enterButton.setVisibility(View.GONE);
			activity.bottomLayout.setVisibility(View.GONE);
		}
	}

	static class MessageTask extends TimerTask {
		final WelcomActivity activity;
		final int messageWhat;

		MessageTask(WelcomActivity activity, int messageWhat) {
			this.activity = activity;
			this.messageWhat = messageWhat;
		}

		@Override
		public void run() {
			// Runs on the Timer thread; the handler carries the work over to the main thread.
			activity.handler.sendEmptyMessage(messageWhat);
		}
	}

	static class LaunchHandler extends Handler {
		final WelcomActivity activity;

		LaunchHandler(WelcomActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch(message.what) {
				// Message 0 and the default case do nothing.
				case 0: {
					return;
				}
				case 1: {
					// 首次启动显示引导页，否则直接进入主界面
					// isStarted defaults to false, so a first launch shows the guide and hides the
					// loading layout; later launches go straight to MainActivity.
					if(!(Boolean) SharedPreferencesUtils.loadValue(activity.context, "isStarted", false)) {
						activity.guideLayout.setVisibility(View.VISIBLE);
						activity.loadingLayout.setVisibility(View.GONE);
						activity.setupJazziness(TransitionEffect.Standard);
						return;
					}

					// isStarted is already true, so the guide is skipped and MainActivity replaces
					// this activity.
					Intent intent = new Intent(activity.context, MainActivity.class);
					activity.startActivity(intent);
					activity.finish();
					return;
				}
				default: {
					return;
				}
			}
		}
	}
}
