/*
 * Back-button click handler that finishes the screen by casting the top bar's Context to an
 * Activity.
 */
package com.evrevan.tabacco.app.widget;

import android.app.Activity;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	final TopStatusBar topBar;

	BackClickListener(TopStatusBar topStatusBar) {
		topBar = topStatusBar;
	}
	@Override
	public final void onClick(View view) {
		((Activity) topBar.getContext()).finish();
	}
}
