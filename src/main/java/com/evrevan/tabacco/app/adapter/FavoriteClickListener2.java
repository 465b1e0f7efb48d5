/*
 * Adds one article to the server-side favorites when tapped: it builds a form-style request naming
 * a single article (count 1, code and name at index 0), sends it through ScRequests with the
 * stored login's security code, and lets FavoriteResponseHandler2 handle the reply.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.View;
import android.widget.Toast;

import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Article;

final class FavoriteClickListener2 implements View.OnClickListener {
  private final Article item;

  final ArticleListAdapter shopCart;

  FavoriteClickListener2(ArticleListAdapter shopCart, Article item) {
    this.shopCart = shopCart;
    this.item = item;
  }

  @Override
  public void onClick(View v) {

    String reqParam = "list_fav_count=1";
    reqParam += "&cgt_code_0=" + item.code;
    reqParam += "&cgt_name_0=" + item.name;

    // Any exception while starting the request shows the failure toast.
    try {
      ScRequests.getInstance().submitReqCode14(
          shopCart.context,
          PreferenceStore.getInstance().loadLoginResult(shopCart.context).getSecurityCode(),
          reqParam, new FavoriteResponseHandler2(this, item));
    } catch (Exception e) {
      Toast.makeText(shopCart.activity, "收藏失败", Toast.LENGTH_SHORT).show();
    }
  }
}
