/*
 * Applies the select-all checkbox to every favorite: checked sets each item's isCheck to 1 and
 * unchecked sets it to 0. The list then gets a fresh static FavoriteAdapter so the rows redraw.
 * DeleteFavoriteClickListener later reads isCheck and the checkbox state to decide what to delete.
 */
package com.evrevan.tabacco.app;

import android.view.View;

import com.evrevan.tabacco.app.adapter.FavoriteAdapter;
import com.evrevan.tabacco.app.model.Article;

final class SelectAllClickListener implements View.OnClickListener {
    final FavoriteActivity activity;

    SelectAllClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.selectAllCheck.isChecked()) {
            for (Article item : activity.favoriteItems) {
                item.isCheck = 1;

                // The adapter is rebuilt inside the loop, once per item, and the last one built
                // stays on the list. An empty list gets no new adapter.
                FavoriteActivity.favoriteAdapter = new FavoriteAdapter(activity, activity.favoriteItems, activity.getParent(), activity.selectAllCheck,activity.orderCount);
                FavoriteActivity.favoriteAdapter.setSelectedIndex(0);
                activity.favoriteList.setAdapter(FavoriteActivity.favoriteAdapter);
                FavoriteActivity.favoriteAdapter.notifyDataSetChanged();
            }
        } else {
            for (Article item : activity.favoriteItems) {
                item.isCheck = 0;

                FavoriteActivity.favoriteAdapter = new FavoriteAdapter(activity, activity.favoriteItems, activity.getParent(), activity.selectAllCheck,activity.orderCount);
                // Unchecking uses the item count as the selected index and checking uses 0, the
                // same values used after a load and after a clear.
                FavoriteActivity.favoriteAdapter.setSelectedIndex(activity.favoriteItems.size());
                activity.favoriteList.setAdapter(FavoriteActivity.favoriteAdapter);
                FavoriteActivity.favoriteAdapter.notifyDataSetChanged();
            }
        }
    }

}
