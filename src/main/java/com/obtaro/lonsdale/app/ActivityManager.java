/*
 * Keeps a process-wide stack of open activities, with the newest on top, so that callers can
 * finish or drop activities by position or by class. pushActivity creates the static stack on
 * first use. Until then the stack is null, and the other methods either check for null or catch
 * the resulting exception and do nothing. The bulk removals loop on currentActivity and
 * popActivity, taking activities from the top down until the stack is empty or a given class is
 * reached.
 */
package com.obtaro.lonsdale.app;

import android.app.Activity;

import com.obtaro.lonsdale.utils.Trace;

import java.util.Stack;

/**
 * activity栈管理
 *
 */
public class ActivityManager {

	private static String TAG = "ActivityManager";
	/**
	 * The last element is the top, meaning the most recently pushed activity.
	 */
	private static Stack<Activity> activityStack;
	private static ActivityManager instance;

	private ActivityManager() {

	}

	/**
	 * The single instance is created lazily on the first call and then returned to every later
	 * caller.
	 */
	public static ActivityManager getActivityManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/**
	 * 移除指定Activity
	 * 
	 * @param activity
	 */
	public void popActivity(Activity activity) {
		if (activity != null) {
			Trace.i("BIAnalyzeCodeAndHot", " " + activity.getClass().toString());
			Trace.i(TAG, "dev.user pop:" + activity.getClass().toString());
			try {
				// finish and remove share one try block, so if finish throws, the activity stays
				// in the stack.
				activity.finish();
				activityStack.remove(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 仅从堆栈中移除指定Activity
	 * 
	 * @param activity
	 */
	public void popActivityOnlyInStack(Activity activity) {
		if (activity != null) {
			Trace.i("BIAnalyzeCodeAndHot", " " + activity.getClass().toString());
			Trace.i(TAG, "dev.user pop:" + activity.getClass().toString());
			try {
				// Removes the entry without calling finish, for an activity that is already
				// closing by itself.
				activityStack.remove(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Activity currentActivity() {
		Activity activity = null;
		try {
			// Returns null for an empty stack; a stack not yet created throws here, which is
			// caught, so null is returned then too.
			if (!activityStack.empty()) {
				activity = activityStack.lastElement();
			}
		} catch (Exception e) {

		}
		return activity;
	}

	/**
	 * 判断栈顶下方的Activity是否为指定类
	 * 
	 * @param activityClass
	 * @return
	 */
	public boolean findActivity(Class activityClass) {
		boolean bExist = false;
		if (activityStack != null) {
			int Size = activityStack.size();
			if (Size > 1) {
				// For a stack [A, B, C], size 3 gives index 1, which is B, the activity directly
				// under the top.
				Activity tobActivity = activityStack.elementAt(Size - 2);
				if (tobActivity != null && tobActivity.getClass() == activityClass) {
					bExist = true;
				}
			}
		}
		return bExist;
	}

	/**
	 * 截取Activity堆栈
	 * 
	 * @param activityClass
	 */
	public void popAlbumActivity(Class activityClass) {
		if (activityStack != null) {
			int Size = activityStack.size();
			if (Size > 1) {
				Activity tobActivity = activityStack.elementAt(Size - 2);
				if (tobActivity != null && tobActivity.getClass() == activityClass) {
					// Both the top and the activity under it leave the stack, but only the second
					// is finished; the former top is removed without finish.
					activityStack.pop();
					Activity activity1 = activityStack.pop();
					activity1.finish();
				}
			}
		}
	}

	public void popActivityToClazz(Class activityClass) {
		if (activityStack != null) {
			if (activityStack.size() > 1) {

				// The top is dropped without being finished, and walking then starts from the
				// activity below it. For [A, B, C, D] with target B, D is removed, C is finished,
				// and [A, B] remains; if no activity matches, the stack ends empty.
				Activity activity = activityStack.pop();
				activity = activityStack.peek();
				while (activity != null) {
					if (activity.getClass() == activityClass) {// 一直找到指定的activity为止
						return;
					} else {
						activityStack.pop();
						activity.finish();
					}
					activity = activityStack.empty() ? null : activityStack.peek();
				}
			}
		}
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		// The stack is not checked for duplicates, so pushing the same activity twice stores two
		// entries.
		Trace.i(TAG, "dev.user push:" + activity.getClass().toString());
		activityStack.add(activity);
	}

	/**
	 * 移除Activity到堆栈 保留指定activity
	 */
	public void popAllActivityExceptOne(Class cls) {
		// Each pass removes the current top, so the loop ends when the stack is empty or the top
		// is of class cls; any activities below that match stay.
		while (true) {
			Activity activity = currentActivity();
			if (activity == null) {
				break;
			}
			if (activity.getClass().equals(cls)) {
				break;
			}
			popActivity(activity);
		}
	}

	/**
	 * 移除Activity,并finish该Activity
	 */
	public void popAllActivity() {
		while (true) {
			Activity activity = currentActivity();
			if (activity == null) {
				break;
			}
			popActivity(activity);
		}
	}

	/**
	 * 返回堆栈中activity数量
	 */
	public int getSize() {
		// Returns 0 before the first push, when the stack does not exist yet.
		return activityStack != null ? activityStack.size() : 0;
	}

}
