/*
 * Same toggle as ItemSelectListener: it flips the Article's isCheck between 0 and 1 and moves the
 * adapter's selectedIndex down on check and up on uncheck. It syncs the shared checkbox when the
 * counter is at zero, then redraws.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.View;

import com.evrevan.tabacco.app.model.Article;

final class SelectToggleListener implements View.OnClickListener {
    private final Article item;
    final FavoriteAdapter adapter;

    SelectToggleListener(FavoriteAdapter adapter, Article item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if(item.isCheck == 0){
			item.isCheck = 1;
			adapter.selectedIndex--;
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
