/*
 * Applies the quantity typed into the order dialog. The row's old ordered quantity left the
 * adapter's running totals when the dialog opened, so this adds the new one back, refreshes the
 * cart summary labels, saves the article and dismisses the dialog.
 */
package com.evrevan.tabacco.app.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.ShopCartActivity;
import com.evrevan.tabacco.app.model.Article;

final class QuantityConfirmListener implements View.OnClickListener {

  private final EditText input;
  private final Dialog dialog;
  private final Article item;
  /**
   * Receives the row view that QuantityDialogListener2 calls quantityView, the ordered quantity it
   * removed from the totals, while quantityView here receives that listener's totalView, the
   * demand shown as the hint.
   */
  private final TextView totalView;
  private final TextView quantityView;

  final QuantityDialogListener2 parent;

  QuantityConfirmListener(QuantityDialogListener2 parent, EditText input, TextView quantityView,
      Article item, TextView totalView, Dialog dialog) {
    this.parent = parent;
    this.input = input;
    this.quantityView = quantityView;
    this.item = item;
    this.totalView = totalView;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    if (input.getText() != null
        && !"".equals(input.getText().toString().trim())) {


      // Text beyond the int range keeps the dialog open.
      int inputQuantity;
      try {
        inputQuantity = Integer.valueOf(input.getText().toString());
      } catch (NumberFormatException e) {
        Toast.makeText(parent.shopCart.context, "请输入需求量", Toast.LENGTH_SHORT).show();
        return;
      }
      quantityView.setText(input.getText());

      // The ordered quantity is the demand capped at item.restrict: with restrict 50, an input of
      // 80 gives 50 and an input of 30 gives 30.
      if (item.restrict - inputQuantity <= 0) {
        totalView.setText(item.restrict + "");
      } else {
        totalView.setText(inputQuantity+"");
      }


      // Adding back the capped quantity restores the totals: a tabMode of 100 with 20 ordered
      // drops to 80 when the dialog opens and becomes 110 after confirming 30.
      parent.shopCart.tabMode = parent.shopCart.tabMode + Integer.valueOf(totalView.getText().toString()) ;

      if(parent.shopCart.pendingText!=null && parent.shopCart.context.getResources().getString(R.string.is_co_multi).equals(parent.shopCart.pendingText) && !"".equals(parent.shopCart.pendingText)){
        parent.shopCart.tabIndex = parent.shopCart.tabIndex + Integer.valueOf(totalView.getText().toString());
      }

      ArticleListAdapter.unitPrice = ArticleListAdapter.unitPrice + Integer.valueOf(totalView.getText().toString())* item.price;

      // tabMode minus tabIndex leaves the quantity of articles whose co-multi text does not match
      // is_co_multi.
      parent.shopCart.summaryView.setText( parent.shopCart.context.getResources().getString(R.string.shop_cart_fyxydgl)
          +(parent.shopCart.tabMode - parent.shopCart.tabIndex) + "条");
      parent.shopCart.amountView.setText(parent.shopCart.context.getResources().getString(R.string.shop_cart_jezj)
          + parent.shopCart.priceFormat.format(ArticleListAdapter.unitPrice) );

      // The remaining-quantity label shows monRemainQty minus tabMode.
      parent.shopCart.quantityView.setText(parent.shopCart.context.getResources().getString(R.string.shop_cart_syl) + (ShopCartActivity.monRemainQty - parent.shopCart.tabMode) + "条");

      parent.shopCart.totalView.setText(parent.shopCart.context.getResources().getString(R.string.shop_cart_dglhj) + parent.shopCart.tabMode + "条");

      // quantityDemanded keeps the raw input while orderQuantity keeps the capped value.
      item.quantityDemanded = Integer.valueOf(input.getText().toString());
      item.orderQuantity = Integer.valueOf(totalView.getText().toString());
      parent.shopCart.orderHelper.updateArticle(item);
      dialog.dismiss();
    } else {
      Toast.makeText(parent.shopCart.context, "请输入需求量",
          Toast.LENGTH_SHORT).show();
    }
  }
}
