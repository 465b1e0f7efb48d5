/*
 * Runs for each row tap. It builds the detail intent from the activity's items list and a local
 * database lookup by the row's code.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.Order;

/**
 * Opens the pick detail screen for the tapped line of the current pick order, with the picked total
 * and the allowed quantity it checks an adjustment against.
 */
final class PickCurrentOrderItemClickListener implements AdapterView.OnItemClickListener {
	final PickCurrentOrderActivity activity;

	PickCurrentOrderItemClickListener(PickCurrentOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(activity, PickDetailActivity.class);
		intent.putExtra("com_cgt_code", ((Order) activity.items.get(position)).getCgtCode());
		// The total goes without the tapped line, as in PickOrderActivity.adjustQuantity; the detail adds its new count.
		Article article = (Article) new OrderHelper(activity).queryByColumn("code", intent.getStringExtra("com_cgt_code")).get(0);
		// For example, a stored count of 50 and a tapped line with nqty 8 send 42.
		intent.putExtra("panel_ordernumbercount", PreferenceStore.readIntPref(activity, "panel_ordernumbercount") - article.getNqty());
		// remainingQty is a static of PickOrderActivity, so it carries whatever value that screen
		// last set.
		intent.putExtra("quantitative", PickOrderActivity.remainingQty);
		activity.startActivity(intent);
	}
}
