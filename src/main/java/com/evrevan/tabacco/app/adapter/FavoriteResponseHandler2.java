/*
 * Handles the server reply to a favorite request: the response is passed to AppUtil.countTraffic
 * and then parsed with ResultFlag; on success the article is marked favorite and saved through the
 * adapter's orderHelper, and a toast reports success or failure.
 */
package com.evrevan.tabacco.app.adapter;

import android.widget.Toast;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class FavoriteResponseHandler2 extends AsyncHttpResponseHandler {

  private final Article item;

  final FavoriteClickListener2 parent;

  FavoriteResponseHandler2(FavoriteClickListener2 parent, Article item) {
    this.parent = parent;
    this.item = item;
  }

  @Override
  public void onSuccess(String response) {
    AppUtil.countTraffic(parent.shopCart.context, "", response);
    if (ResultFlag.parse(response).isSuccess()) {
      // Only a successful reply sets the local flag, so otherwise the stored article stays
      // unmarked.
      item.favorite = 1;
      parent.shopCart.orderHelper.updateArticle(item);
      Toast.makeText(parent.shopCart.activity, "收藏成功",
          Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(parent.shopCart.activity, "收藏失败",
          Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onFailure(Throwable error) {

  }
}
