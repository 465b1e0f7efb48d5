/*
 * Click listener that dismisses the Dialog given to its constructor, keeping a reference to its
 * PurchaseClickListener owner.
 */
package com.evrevan.tabacco.app.common;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

    final PurchaseClickListener owner;

    private final Dialog dialog;

    DialogDismissListener(PurchaseClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
