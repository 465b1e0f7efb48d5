/*
 * Closes the search dialog when its close button is clicked, without running a search.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;

final class SearchDialogDismissListener implements View.OnClickListener {
	final SearchDialogOpener parentListener;
	private final Dialog dialog;
	SearchDialogDismissListener(SearchDialogOpener parentListener, Dialog dialog) {
		this.parentListener = parentListener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
