/*
 * Closes the store-edit dialog without applying anything typed into it, then hides the soft
 * keyboard through the adapter's context.
 */
package com.evrevan.tabacco.app.adapter;

import android.app.Dialog;
import android.view.View;

import com.evrevan.tabacco.app.common.AppUtil;

final class StoreCloseClickListener implements View.OnClickListener {
    final StoreEditClickListener holder;
    private final Dialog dialog;

    StoreCloseClickListener(StoreEditClickListener holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        AppUtil.hideKeyboard(holder.adapter.context);
    }
}
