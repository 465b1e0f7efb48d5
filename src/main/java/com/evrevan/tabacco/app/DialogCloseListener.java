/*
 * Closes the given dialog when clicked; SearchDialogClickListener2 attaches it to the search
 * dialog's close button.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;

        final class DialogCloseListener implements View.OnClickListener {
	final SearchDialogClickListener2 parent;
	            private final Dialog dialog;

		DialogCloseListener(SearchDialogClickListener2 searchDialogClickListener,
				Dialog d) {
			parent = searchDialogClickListener;
			dialog = d;
		}

		public final void onClick(View v) {
                dialog.dismiss();
            }
        }
