/*
 * Holds the looked-up views of one history row, stored in the row's tag by HistoryOrderAdapter so
 * recycled rows skip findViewById.
 */
package com.evrevan.tabacco.app.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class HistoryViewHolder2 {
	TextView dateView;
	TextView statusView;
	TextView shopView;
	TextView countView;
	TextView amountView;
	LinearLayout attachLayout;
	LinearLayout searchOrderLayout;
	LinearLayout messageLayout;
	final HistoryOrderAdapter adapter;
	
	public HistoryViewHolder2 (HistoryOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
