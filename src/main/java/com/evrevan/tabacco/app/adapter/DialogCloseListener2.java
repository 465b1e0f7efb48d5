package com.evrevan.tabacco.app.adapter;

import android.app.Dialog;
import android.view.View;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.common.AppUtil;

/**
 * Closes the quantity dialog without touching the article. The article's quantity, taken out of the
 * cart totals when the dialog opened, is added back.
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
    parent.shopCart.tabMode = parent.shopCart.tabMode + Integer.valueOf(parent.quantityView.getText().toString());
    if(parent.shopCart.pendingText!=null && parent.shopCart.context.getResources().getString(R.string.is_co_multi).equals(parent.shopCart.pendingText) && !"".equals(parent.shopCart.pendingText)){
      parent.shopCart.tabIndex = parent.shopCart.tabIndex + Integer.valueOf(parent.quantityView.getText().toString());
    }
    ArticleListAdapter.unitPrice = ArticleListAdapter.unitPrice + Integer.valueOf(parent.quantityView.getText().toString())*parent.item.price;
    dialog.dismiss();
  }
}
