/*
 * Opens the quantity dialog for one cart row. Before showing it, the row's current ordered
 * quantity is taken out of the adapter's running count tabMode, out of tabIndex for co-multi
 * articles, and out of the static unitPrice sum shared by every adapter instance. Each way of
 * leaving the dialog adds a quantity back: confirming adds the new capped quantity through
 * QuantityConfirmListener, while the close button and cancelling add the old one back through
 * DialogCloseListener2 and the cancel listener.
 */
package com.evrevan.tabacco.app.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.Article;

final class QuantityDialogListener2 implements View.OnClickListener {
  private final TextView totalView;
  final TextView quantityView;
  final Article item;

  final ArticleListAdapter shopCart;

  QuantityDialogListener2(ArticleListAdapter shopCart, Article item, TextView quantityView, TextView totalView) {
    this.shopCart = shopCart;
    this.item = item;
    this.quantityView = quantityView;
    this.totalView = totalView;
  }

  @Override
  public void onClick(View v) {
    try {
      // A failure here, such as a null isCoMulti, is only logged, and pendingText keeps its
      // previous value.
      shopCart.pendingText = item.isCoMulti.trim();
    }  catch (Exception e){
      Log.e("HistoryOrderDetailsAdapter","Exception", e);
    }

    // Captured once so the cancel path restores exactly the quantity removed here.
    final int openedQuantity = Integer.valueOf(quantityView.getText().toString());
    shopCart.tabMode = shopCart.tabMode - Integer.valueOf(quantityView.getText().toString());

    final boolean coMulti = shopCart.pendingText!=null && shopCart.context.getResources().getString(R.string.is_co_multi).equals(shopCart.pendingText) && !"".equals(shopCart.pendingText);
    if(coMulti){
      shopCart.tabIndex = shopCart.tabIndex - Integer.valueOf(quantityView.getText().toString());
    }
    ArticleListAdapter.unitPrice = ArticleListAdapter.unitPrice - Integer.valueOf(quantityView.getText().toString())*item.price;


    final View searchShopCartbox = shopCart.inflater.inflate(R.layout.dialog_search_xuqiu, null);
    final ImageView jiaView = (ImageView) searchShopCartbox
        .findViewById(R.id.dialog_seatch_shopcart_plus);
    final ImageView jianView = (ImageView) searchShopCartbox
        .findViewById(R.id.dialog_seatch_shopcart_minus);
    jiaView.setVisibility(View.GONE);
    jianView.setVisibility(View.GONE);

    final EditText searchShopCartQuantity = (EditText) searchShopCartbox
        .findViewById(R.id.search_eidtext_shopcart_condition2);

    // The row's demand becomes the hint, and the capped-quantity label starts at min(restrict,
    // demand): a restrict of 50 with a demand of 80 shows 50.
    searchShopCartQuantity.setHint(totalView.getText()+"");
    searchShopCartQuantity.requestFocus();

    final TextView jxc = (TextView) searchShopCartbox
        .findViewById(R.id.search_eidtext_shopcart_condition1);

    String quantityDemandString = searchShopCartQuantity.getHint().toString();
    Long quantityDemandOrder = Long.valueOf(quantityDemandString);
    Long ku= item.restrict- quantityDemandOrder;

    if (ku<=0) {
      jxc.setText(item.restrict + "");
    } else {
      jxc.setText(quantityDemandOrder + "");
    }



    searchShopCartQuantity.addTextChangedListener(new QuantityTextWatcher2(this,
        searchShopCartQuantity, jxc, item));


    Button sureBtn = (Button) searchShopCartbox
        .findViewById(R.id.dialog_search_shopcart_sure);
    sureBtn.setText("确定");

    Button closeBtn = (Button) searchShopCartbox
        .findViewById(R.id.dialog_search_shopcart_btnClose);

    Dialog dialog = new Dialog(shopCart.activity, R.style.Dialog);
    dialog.setContentView(searchShopCartbox);
    // Dialog.dismiss does not fire this listener, so only real cancels such as the back key
    // restore the totals here, and the confirm and close paths are not counted twice.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface d) {
        shopCart.tabMode = shopCart.tabMode + openedQuantity;
        if (coMulti) {
          shopCart.tabIndex = shopCart.tabIndex + openedQuantity;
        }
        ArticleListAdapter.unitPrice = ArticleListAdapter.unitPrice + openedQuantity*item.price;
      }
    });

    dialog.show();
    AppUtil.scheduleShowKeyboard(searchShopCartQuantity);

    // The row views are passed crosswise: the confirm listener's quantityView is this totalView
    // and its totalView is this quantityView, so it writes the new demand and the capped order
    // into the matching labels.
    sureBtn.setOnClickListener(
        new QuantityConfirmListener(this, searchShopCartQuantity, totalView, item, quantityView, dialog));
    closeBtn.setOnClickListener(new DialogCloseListener2(this, dialog));
  }
}
