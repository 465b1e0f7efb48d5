/*
 * Click listener that dismisses the activity's searchDialog, using the activity reference given to
 * its constructor.
 */
package com.evrevan.tabacco.app;

import android.view.View;

final class DismissDialogClickListener implements
		View.OnClickListener {

	public final void onClick(View arg0) {
		activity.searchDialog.dismiss();
	}

	final PickOrderActivity activity;

	 DismissDialogClickListener(PickOrderActivity paramPickOrderActivity) {
		activity = paramPickOrderActivity;
	}
}
