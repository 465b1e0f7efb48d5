/*
 * Closes the filter dialog when its close button is tapped, without writing the dialog's current
 * choices to pendingSelections.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener2 implements View.OnClickListener {
    
    DismissDialogClickListener2(SearchDialogClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
    
    final SearchDialogClickListener parent;
    private final Dialog dialog;
}
