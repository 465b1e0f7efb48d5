package com.evrevan.tabacco.app;

import android.support.v4.view.ViewPager;
import android.support.v4.view.i;
import android.view.View;

final class ViewPagerAdapter2 extends i {
	final StoreManageActivity activity;

	ViewPagerAdapter2(StoreManageActivity storeManageActivity) {
		activity = storeManageActivity;
	}

	/**
	 * The page count follows pageViews, so the list must be filled before this adapter is set.
	 */
	public final int a() {
		return this.activity.pageViews.size();
	}

	public final int a(Object object) {
		return super.a(object);
	}

	/**
	 * Adds the page at the given index and returns the view itself as the key that the identity
	 * check below compares.
	 */
	public final Object a(View arg0, int arg1) {
		((ViewPager) arg0).addView(this.activity.pageViews.get(arg1));
		return this.activity.pageViews.get(arg1);
	}

	public final void a(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(this.activity.pageViews.get(arg1));
	}

	public final boolean a(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
