package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;

/**
 * The confirm button runs the fast order, or for a history order the order-number lookup, and then
 * closes the dialog.
 */
final class ConfirmDeleteClickListener implements android.view.View.OnClickListener {
    private final Dialog dialog;
    final SubmitOrderClickListener owner;
    final DeleteOrderClickListener deleteOwner;
    ConfirmDeleteClickListener(SubmitOrderClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.deleteOwner = null;
        this.dialog = dialog;
    }

    ConfirmDeleteClickListener(DeleteOrderClickListener deleteOwner, Dialog dialog) {
        this.owner = null;
        this.deleteOwner = deleteOwner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (owner != null) {
            // confirmFastOrder runs before the dialog is dismissed.
            owner.activity.confirmFastOrder();
        } else {
            // Confirming starts from the order-number lookup, whose reply in CoNumResponseHandler
            // decides which load follows.
            deleteOwner.activity.loadCurrentOrderNumber();
        }
        dialog.dismiss();
    }
}
