package com.mobile.mall.manager;

import android.app.Activity;

import com.mobile.mall.activity.MainActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 
 * 注释：Activity栈管理. BaseActivity adds every activity in onCreate and removes it in finish().
 * 
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束指定的Activity. It leaves the stack, and finish() is called only when the activity is
	 * not finishing already, since BaseActivity.finish() calls back here.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束指定类名的所有Activity
	 */
	public void finishActivity(Class<?> cls) {
		// A copy, because each finish removes the activity from the stack.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 获取指定类名的Activity (the latest one), or null when none is open.
	 */
	public Activity getActivity(Class<?> cls) {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 获取主页, or null when it is not open.
	 */
	public static MainActivity getMainActivity() {
		return (MainActivity) getAppManager().getActivity(MainActivity.class);
	}
}
