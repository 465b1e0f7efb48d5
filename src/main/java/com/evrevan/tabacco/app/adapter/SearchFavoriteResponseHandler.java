/*
 * Handles the server reply to a favorite request sent from the shopping cart. It logs and counts
 * the reply, then parses it into a ResultFlag. On success the article's favorite flag is set to 1
 * and saved through the cart adapter's order helper. Either result shows a toast, and exceptions
 * are only printed.
 */
package com.evrevan.tabacco.app.adapter;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class SearchFavoriteResponseHandler extends AsyncHttpResponseHandler {
	/**
	 * owner.owner is the ShopCartAdapter, which provides context, activity and orderHelper.
	 */
	final SearchFavoriteClickListener owner;

	SearchFavoriteResponseHandler(SearchFavoriteClickListener aListener, Article aProduct) {
		owner = aListener;
		product = aProduct;
	}

	private final Article product;

	@Override
	public void onFailure(Throwable error) {
	}


	@Override
	public void onSuccess(String content) {
		// The raw reply body is logged under the tag "SearchAdapter".
		Log.d("SearchAdapter", content);
		try {
			AppUtil.countTraffic(owner.owner.context, "", content);
			
			AppUtil.countTraffic(owner.owner.context, "", content);
			ResultFlag result = ResultFlag.parse(content);

			if (result.isSuccess()) {
				// The flag changes before updateArticle so that the stored article records it.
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
