/*
 * Moves the focused dot in PersonalActivity's menuItems to follow the welcome pager. currentPage
 * remembers the last selected index and starts at 0, matching the dot focused when the pages were
 * built, so each selection resets that dot before focusing the new one.
 */
package com.evrevan.tabacco.app;

import android.view.View;

final class WelcomePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final PersonalActivity activity;

	WelcomePageChangeListener(PersonalActivity activity) {
		this.activity = activity;
		currentPage = 0;
	}

	private int currentPage;

	public final void onPageSelected(int i) {
		((View) activity.menuItems.get(currentPage))
				.setBackgroundResource(R.drawable.dot_normal);
		((View) activity.menuItems.get(i))
				.setBackgroundResource(R.drawable.dot_focused);
		currentPage = i;
	}

	public final void onPageScrolled(int i, float f, int offsetPixels) {
	}

	public final void onPageScrollStateChanged(int i) {
	}
}
