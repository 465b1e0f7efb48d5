package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;

/**
 * The confirm button runs the fast order and then closes the dialog.
 */
final class ConfirmDeleteClickListener implements android.view.View.OnClickListener {
    private final Dialog dialog;
    final SubmitOrderClickListener owner;
    ConfirmDeleteClickListener(SubmitOrderClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // confirmFastOrder runs before the dialog is dismissed.
        owner.activity.confirmFastOrder();
        dialog.dismiss();
    }
}
