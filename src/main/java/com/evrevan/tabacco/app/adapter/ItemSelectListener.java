/*
 * Toggles an Article's isCheck flag between 0 and 1 and keeps the FavoriteAdapter's selectedIndex
 * in step, decrementing it on check and incrementing it on uncheck, then redraws the list.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.View;

import com.evrevan.tabacco.app.model.Article;

final class ItemSelectListener implements View.OnClickListener {
    private final Article item;
    final FavoriteAdapter adapter;

	ItemSelectListener(FavoriteAdapter adapter, Article item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
		if(item.isCheck == 0){
			item.isCheck = 1;
			adapter.selectedIndex--;
			// Reaching zero ticks the adapter's checkbox; starting from 2, two checks tick it.
			if(adapter.selectedIndex == 0){
				adapter.checkBox.setChecked(true);
			}
		}else{
			item.isCheck = 0;
			adapter.selectedIndex++;
			if(adapter.selectedIndex!=0){
				adapter.checkBox.setChecked(false);
			}
		}
		adapter.notifyDataSetChanged();
    }

}
