/*
 * Opens DetailActivity for the tapped row of the current orders list and passes the article's code
 * in the "com_cgt_code" extra.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrevan.tabacco.app.model.Article;

final class OrderItemClickListener2 implements AdapterView.OnItemClickListener {
    
    OrderItemClickListener2(CurrentOrdersActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
      Intent intent = new Intent(activity, DetailActivity.class);
      // The item is read from the list view's own adapter at the tapped position, so each row must
      // hold an Article or the cast fails.
      intent.putExtra("com_cgt_code", ((Article)activity.orderListView.getAdapter().getItem(position)).code);
      activity.startActivity(intent);
    }
    
    final CurrentOrdersActivity activity;
}
