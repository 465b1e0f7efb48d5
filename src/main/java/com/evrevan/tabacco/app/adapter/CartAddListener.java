/*
 * Handles the add-to-cart tap for one article row by copying the row's shown quantity into the
 * article's order quantity, saving the article through the adapter's orderHelper, then confirming
 * with a toast.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.Article;

final class CartAddListener implements View.OnClickListener {

  private final TextView quantityView;

  private final Article item;

  final ArticleListAdapter shopCart;

  CartAddListener(ArticleListAdapter shopCart, Article item, TextView quantityView) {
    this.shopCart = shopCart;
    this.item = item;
    this.quantityView = quantityView;
  }

  @Override
  public void onClick(View v) {
    // Empty or non-numeric text throws here, before anything is saved.
    item.orderQuantity = Integer.valueOf(quantityView.getText().toString());
    shopCart.orderHelper.updateArticle(item);
    Toast.makeText(shopCart.context, "购物车添加成功,订购量为："
        + quantityView.getText(), Toast.LENGTH_SHORT).show();
  }
}
