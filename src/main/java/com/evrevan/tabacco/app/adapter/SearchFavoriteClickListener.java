/*
 * Sends a one-item favorite request for a cart row's article. The parameter string is built from
 * the article code and name and submitted through ScRequests with the stored login security code.
 * SearchFavoriteResponseHandler handles the reply.
 */
package com.evrevan.tabacco.app.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Article;

final class SearchFavoriteClickListener implements
		View.OnClickListener {
	private final Article product;
	final  ShopCartAdapter owner;

	SearchFavoriteClickListener(ShopCartAdapter aAdapter, Article aProduct) {
		owner = aAdapter;
		product = aProduct;
	}

	@Override
	public void onClick(View v) {
		try {
			// For code "A1" and name "B" this gives "list_fav_count=1&cgt_code_0=A1&cgt_name_0=B".
			String para = "list_fav_count=1&" + "cgt_code_0="
					+ product.code + "&" + "cgt_name_0=" + product.name;

			// Logs under the adapter's tag whether the adapter currently holds an application
			// reference.
			Log.d(owner.tag, "application is " + owner.application);

			if (owner.application == null) {
				owner.application = owner.getApplication();
			}

			ScRequests
					.getInstance()
					.submitReqCode14(
							owner.context,
							PreferenceStore
									.getInstance().loadLoginResult(owner.context)
									.getSecurityCode(), para,
							new SearchFavoriteResponseHandler(this, product));

		} catch (Exception e) {
			// Any exception thrown while building or submitting the request ends here and shows
			// the failure toast, so the click does not crash.
			Toast.makeText(owner.activity, "收藏失败", Toast.LENGTH_SHORT)
					.show();
		}

	}
}
