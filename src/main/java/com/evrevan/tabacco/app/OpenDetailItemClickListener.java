/*
 * Opens DetailActivity for the clicked favorite and passes its article code as the com_cgt_code
 * extra. The list position indexes activity.favoriteItems directly, so the list and its adapter
 * must stay in step.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class OpenDetailItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteLoadTask task;

    OpenDetailItemClickListener(FavoriteLoadTask task) {
        this.task = task;
    }


    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {

        Intent intent = new Intent(task.activity, DetailActivity.class);
        intent.putExtra("com_cgt_code", task.activity.favoriteItems.get(position).code.toString());
        task.activity.startActivity(intent);
    }
}
