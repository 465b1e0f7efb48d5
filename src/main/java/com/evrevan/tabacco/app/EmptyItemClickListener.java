/*
 * Item click listener that keeps a PickOrderActivity reference, but its onItemClick body is empty,
 * so item clicks do nothing.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.widget.AdapterView;

final class EmptyItemClickListener implements
		AdapterView.OnItemClickListener {
	final PickOrderActivity activity;

	EmptyItemClickListener(PickOrderActivity paramPickOrderActivity) {
		activity = paramPickOrderActivity;
	}

	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
	}
}
