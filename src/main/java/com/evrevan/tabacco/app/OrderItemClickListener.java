/*
 * Expands one article row in SearchActivity's list and collapses the rest, or collapses the
 * expanded row on a second tap. The static fields selectedIndex and dataLoaded remember which row
 * is open.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.widget.AdapterView;

final class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final CouponUpdateTask owner;

	OrderItemClickListener(CouponUpdateTask couponUpdateTask) {
		this.owner = couponUpdateTask;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		int i;
		// The row collapses only when it is both the remembered index and currently expanded.
		if (SearchActivity.selectedIndex == position && SearchActivity.dataLoaded) {
			// Clicking the expanded item again collapses it
			owner.activity.items.get(position).isVisible = 0;
			SearchActivity.currentCart.notifyDataSetChanged();
			SearchActivity.dataLoaded = false;
			SearchActivity.selectedIndex = position;
		} else {
			// Moving to a different row collapses every row first, so at most one is expanded.
			// Tapping the same row after it was collapsed simply re-expands it.
			if (SearchActivity.selectedIndex != position) {
				for (i = 0; i < owner.activity.items.size(); i++) {
					owner.activity.items.get(i).isVisible = 0;
				}
			}
			owner.activity.items.get(position).isVisible = 1;
			SearchActivity.currentCart.notifyDataSetChanged();
			SearchActivity.dataLoaded = true;
			SearchActivity.selectedIndex = position;
		}
		// When the tapped row is the last visible one, the list moves its first visible position
		// down by one so the expanded details come into view.
		if (owner.activity.couponListView.getLastVisiblePosition() == position) {
			owner.activity.couponListView.setSelection(owner.activity.couponListView.getFirstVisiblePosition() + 1);
		}
	}
}
