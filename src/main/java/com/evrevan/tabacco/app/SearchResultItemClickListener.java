/*
 * Toggles the expanded state of a row in the filtered search list. Each Article's isVisible is set
 * to 0 or 1, then the shared adapter is refreshed. SearchActivity's static selectedIndex and
 * dataLoaded remember which row was last clicked and whether it is open.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.widget.AdapterView;

import com.evrevan.tabacco.app.model.Article;

import java.util.List;

final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final SearchConfirmListener parentListener;
	private final List<Article> articlelist;
	SearchResultItemClickListener(SearchConfirmListener parentListener, List<Article> articlelist) {
		this.parentListener = parentListener;
		this.articlelist = articlelist;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A click on a different row collapses every article and expands only the clicked one. For
		// example, with selectedIndex at -1, clicking row 2 sets row 2 to 1, dataLoaded to true
		// and selectedIndex to 2.
		if (SearchActivity.selectedIndex != position) {
			for (int i = 0; i < articlelist.size(); i++) {
				this.articlelist.get(i).isVisible = 0;
			}
			this.articlelist.get(position).isVisible = 1;
			parentListener.opener.activity.couponListView.setSelection(parentListener.opener.activity.couponListView
					.getFirstVisiblePosition() + 1);
			SearchActivity.currentCart.notifyDataSetChanged();
			SearchActivity.dataLoaded = true;
			SearchActivity.selectedIndex = position;
		} else if (SearchActivity.dataLoaded == true) {
			this.articlelist.get(position).isVisible = 0;
			parentListener.opener.activity.couponListView.setSelection(parentListener.opener.activity.couponListView
					.getFirstVisiblePosition() + 1);
			SearchActivity.currentCart.notifyDataSetChanged();
			SearchActivity.dataLoaded = false;
			SearchActivity.selectedIndex = position;
		} else {
			this.articlelist.get(position).isVisible = 1;
			parentListener.opener.activity.couponListView.setSelection(parentListener.opener.activity.couponListView
					.getFirstVisiblePosition() + 1);
			SearchActivity.currentCart.notifyDataSetChanged();
			SearchActivity.dataLoaded = true;
			SearchActivity.selectedIndex = position;
		}

		// When the clicked row is the last visible one, the list is moved again so the expanded
		// content is not left at the bottom edge.
		if (parentListener.opener.activity.couponListView.getLastVisiblePosition() == position)
			parentListener.opener.activity.couponListView.setSelection(parentListener.opener.activity.couponListView
					.getFirstVisiblePosition() + 1);
	}
}
