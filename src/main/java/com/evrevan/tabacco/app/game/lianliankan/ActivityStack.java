/*
 * Keeps opened activities in one static stack shared by every caller: push adds an activity,
 * finishActivity finishes and removes every entry of one class, finishAll finishes and empties
 * everything, and clear forgets all entries without finishing them.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.app.Activity;

import java.util.Stack;

/**
 * 连连看各页面的堆栈：记录打开的游戏页面，以便整体或按类关闭。
 */
public final class ActivityStack {

	private static ActivityStack instance = null;

	private static Stack<Activity> activities = new Stack<Activity>();

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void push(Activity activity) {
		activities.push(activity);
	}

	/** 关闭并移除堆栈中该类的页面 */
	public void finishActivity(Class<?> cls) {
		// Walking from the top down keeps the indices of entries not yet visited valid after
		// remove(i).
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (activity.getClass().equals(cls)) {
				activity.finish();
				activities.remove(i);
			}
		}
	}

	/** 关闭堆栈中的全部页面 */
	public static void finishAll() {
		while (!activities.isEmpty()) {
			activities.pop().finish();
		}
	}

	public static void clear() {
		activities.clear();
	}

}
