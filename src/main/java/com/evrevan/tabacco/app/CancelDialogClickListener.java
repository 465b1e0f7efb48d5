/*
 * Closes the confirmation dialog that SubmitOrderClickListener builds when its cancel button is
 * pressed, and does nothing else.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;

final class CancelDialogClickListener implements android.view.View.OnClickListener {
    private final Dialog dialog;
    final SubmitOrderClickListener owner;
    CancelDialogClickListener(SubmitOrderClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
