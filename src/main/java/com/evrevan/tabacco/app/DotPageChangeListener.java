/*
 * Keeps the welcome screen's dot indicator in step with the pager. On each page selection the
 * previously selected dot is reset to normal and the new one marked focused, and currentPosition
 * remembers which dot to reset next time.
 */
package com.evrevan.tabacco.app;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

final class DotPageChangeListener implements OnPageChangeListener {
	final WelcomeActivity activity;
	private int currentPosition;

	private DotPageChangeListener(WelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
		currentPosition = 0;
	}

	DotPageChangeListener(WelcomeActivity welcomeActivity, byte marker) {
		this(welcomeActivity);
	}

	public final void onPageSelected(int position) {
		this.activity.dotViews.get(currentPosition).setBackgroundResource(R.drawable.dot_normal);
		this.activity.dotViews.get(position).setBackgroundResource(R.drawable.dot_focused);
		
		currentPosition = position;
	}
	

	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public final void onPageScrollStateChanged(int state) {
	}

}
