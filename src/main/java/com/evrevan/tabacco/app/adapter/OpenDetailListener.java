/*
 * Opens DetailActivity for the tapped article, passing the article code as a string under the
 * "com_cgt_code" extra and starting it from the adapter's context.
 */
package com.evrevan.tabacco.app.adapter;

import android.content.Intent;
import android.view.View;

import com.evrevan.tabacco.app.DetailActivity;
import com.evrevan.tabacco.app.model.Article;

final class OpenDetailListener implements View.OnClickListener {

  private final Article item;

  final ArticleListAdapter shopCart;

  OpenDetailListener(ArticleListAdapter shopCart, Article item) {
    this.shopCart = shopCart;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(shopCart.context,
        DetailActivity.class);
    intent.putExtra("com_cgt_code", item.code.toString());
    shopCart.context.startActivity(intent);
  }
}
