package com.evrevan.tabacco.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrevan.tabacco.app.common.PreferenceStore;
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
		intent.putExtra("panel_ordernumbercount", PreferenceStore.readIntPref(activity, "panel_ordernumbercount"));
		intent.putExtra("quantitative", PickOrderActivity.remainingQty);
		activity.startActivity(intent);
	}
}
