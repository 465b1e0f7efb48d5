package com.evrevan.tabacco.app.adapter;

import android.app.Dialog;
import android.view.View;

import com.evrevan.tabacco.app.common.AppUtil;

/**
 * Closes the quantity dialog without touching the cart totals or the article.
 */
final class DialogCloseListener2 implements View.OnClickListener {

  private final Dialog dialog;

  final QuantityDialogListener2 parent;

  DialogCloseListener2(QuantityDialogListener2 parent, Dialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // The keyboard is hidden first because it was shown for the dialog's input.
    AppUtil.hideKeyboard(parent.shopCart.context);
    dialog.dismiss();
  }
}
