/*
 * Works on state held by FavoriteActivity: its favoriteItems list, its selectAllCheck box, its
 * favoriteList view and the static FavoriteActivity.favoriteAdapter, which each click replaces
 * with a new adapter built from the same list.
 */
package com.evrevan.tabacco.app;

import android.view.View;

import com.evrevan.tabacco.app.adapter.FavoriteAdapter;
import com.evrevan.tabacco.app.model.Article;

import java.util.Iterator;

/**
 * Click handler for the select-all label beside the checkbox: flips the box and every favorite's
 * isCheck with it, and rebinds the list.
 */
final class FavoriteToggleListener implements View.OnClickListener {
	final FavoriteActivity activity;

	FavoriteToggleListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.selectAllCheck.isChecked()) {
			// 默认情况下是选定的表示全部选上,这时的选定动作是全部取消
			Iterator<Article> itemsItem = activity.favoriteItems.iterator();
			while (itemsItem.hasNext()) {
				itemsItem.next().isCheck = 0;
				// Building, attaching and refreshing the adapter and setting the box happen on
				// every pass of the loop, not once after it; with three favorites this runs three
				// times, and an empty list leaves the adapter and the box unchanged.
				FavoriteActivity.favoriteAdapter = new FavoriteAdapter(activity,
						activity.favoriteItems, activity.getParent(),
						activity.selectAllCheck, activity.orderCount);

				// Clearing passes the list size to setSelectedIndex, while selecting all passes 0.
				FavoriteActivity.favoriteAdapter.setSelectedIndex(activity.favoriteItems
						.size());
				activity.favoriteList.setAdapter(FavoriteActivity.favoriteAdapter);
				FavoriteActivity.favoriteAdapter.notifyDataSetChanged();
				activity.selectAllCheck.setChecked(false);
			}
		} else {
			// 非选定状态,表示用户单击全选按钮,这时的动作是全部选定
			Iterator<Article> itemsItem = activity.favoriteItems.iterator();
			while (itemsItem.hasNext()) {
				itemsItem.next().isCheck = 1;
				FavoriteActivity.favoriteAdapter = new FavoriteAdapter(activity,
						activity.favoriteItems, activity.getParent(),
						activity.selectAllCheck, activity.orderCount);
				FavoriteActivity.favoriteAdapter.setSelectedIndex(0);
				activity.favoriteList.setAdapter(FavoriteActivity.favoriteAdapter);
				FavoriteActivity.favoriteAdapter.notifyDataSetChanged();
				activity.selectAllCheck.setChecked(true);
			}
		}
	}
}
