/*
 * Click listener that dismisses the dialog it was given. The outer listener argument is accepted
 * but not kept.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogDismissListener(final DeleteOrderClickListener outer, final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        this.dialog.dismiss();
    }
}
