/*
 * Opens FastOrderDetailActivity for a tapped row of the list that HistoryLoadTask fills, passing
 * that entry's quickType and quickTypeName as extras.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrevan.tabacco.app.model.FastOrderBean;

final class HistoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final HistoryLoadTask task;

	HistoryItemClickListener(HistoryLoadTask ordermanageloadtask)
	{
		super();
		task = ordermanageloadtask;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// The row position indexes historyOrders; this matches because the HistoryAdapter is built
		// from that list.
		FastOrderBean fastOrderBean = (FastOrderBean)task.activity.historyOrders.get(i);
		
        Intent intent = new Intent(task.activity, FastOrderDetailActivity.class);
        intent.putExtra("quickType", fastOrderBean.getQuickType());
        intent.putExtra("quickTypeName", fastOrderBean.getQuickTypeName());
        task.activity.startActivity(intent);
	}
}
