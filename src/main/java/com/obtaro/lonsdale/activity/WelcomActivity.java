package com.obtaro.lonsdale.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.view.jazzyviewpager.CirclePageIndicator;
import com.obtaro.lonsdale.view.jazzyviewpager.JazzyViewPager;
import com.obtaro.lonsdale.view.jazzyviewpager.JazzyViewPager.TransitionEffect;
import com.obtaro.lonsdale.view.jazzyviewpager.PageIndicator;

import java.util.Timer;

/** 
 * @ClassName: WelcomActivity 
 * @Description: 欢迎及引导界面
 */
public class WelcomActivity extends Activity{

	Context context;
	TextView enterButton; // 进入按钮
	RelativeLayout guideLayout;
	RelativeLayout loadingLayout;
	RelativeLayout.LayoutParams itemLayoutParams; // 背景布局参数
	/**
	 * Page count and the last-page index follow this array: four images give positions 0 to 3, and
	 * position 3 is the page whose tap enters the app.
	 */
	int[] pageImages = new int[] { R.drawable.splash1, R.drawable.splash2, R.drawable.splash3, R.drawable.splash4 }; // 引导页背景
	/** 整个界面的主要布局，用于控制滑动 */
	JazzyViewPager viewPager;
	/** 圆圈指示器类对象 */
	PageIndicator indicator;
	LayoutInflater inflater; // 加载布局的对象
	RelativeLayout bottomLayout;  // 底部控制布局

	/**
	 * Must run before the timer fires, because the launch handler reads guideLayout, loadingLayout
	 * and context.
	 */
	private void initViews() {
		// 初始化常用类实例
		context = this;
		inflater = LayoutInflater.from(context);
		guideLayout = (RelativeLayout) findViewById(R.id.content);
		loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		enterButton = (TextView) findViewById(R.id.tv_enter);
		enterButton.setOnClickListener(new WelcomActivity$EnterClickListener(this));
	}
	
	/**
	 * 载入引导页
	 * @param effect 页面切换效果
	 */
	final void setupJazziness(TransitionEffect effect) {
		// Builds the guide pager. The launch handler calls it when isStarted is false.
		viewPager = (JazzyViewPager) findViewById(R.id.pager);
		viewPager.setTransitionEffect(effect);
		viewPager.setAdapter(new WelcomActivity$MainAdapter(this));
		viewPager.setFadeEnabled(true);
		indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new WelcomActivity$PageChangeListener(this));
	}

	/**
	 * 定时器，延时2秒后发送消息
	 * @param messageWhat 发送消息标识
	 */
	public void setTimer(final int messageWhat) {
		// The task runs once on the Timer's own thread after 2000 ms and only posts a message, so
		// the view changes happen in the handler.
		Timer timer = new Timer();
		timer.schedule(new WelcomActivity$MessageTask(this, messageWhat), 2000);
	}

	/**
	 * initViews comes before setTimer(1) so the views exist when message 1 is handled.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initViews();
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
	Handler handler = new WelcomActivity$LaunchHandler(this);
}
