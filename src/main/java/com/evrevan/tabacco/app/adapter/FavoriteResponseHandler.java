/*
 * Handles the reply to a favorite request. The reply is counted for traffic and parsed into a
 * ResultFlag. On success the article's favorite flag becomes 1 and the article is saved through
 * the adapter's order helper; a toast reports success or failure either way. Any exception during
 * handling is only printed.
 */
package com.evrevan.tabacco.app.adapter;

import android.widget.Toast;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class FavoriteResponseHandler extends AsyncHttpResponseHandler {
	private final Article product;
	/**
	 * owner.owner is the SearchAdapter that built the click listener, and it supplies the context,
	 * activity and order helper.
	 */
	final FavoriteClickListener owner;

	FavoriteResponseHandler(FavoriteClickListener aListener, Article aProduct) {
		owner = aListener;
		product = aProduct;
	}

	@Override
	public void onFailure(Throwable error) {
	}

	@Override
	public void onSuccess(String content) {
		try {
			AppUtil.countTraffic(owner.owner.context, "", content);

			ResultFlag result = ResultFlag.parse(content);

			if (result.isSuccess()) {
				// The flag is set before updateArticle so that the saved article carries it.
				product.favorite = 1;
				owner.owner.orderHelper.updateArticle(product);
				Toast.makeText(owner.owner.activity, "收藏成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(owner.owner.activity, "收藏失败",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
