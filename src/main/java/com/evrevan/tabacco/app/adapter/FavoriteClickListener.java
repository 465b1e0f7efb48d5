/*
 * Marks one article as a favorite on the server. It builds a form-style parameter string for a
 * single entry and submits it through ScRequests with the stored login security code.
 * FavoriteResponseHandler receives the reply.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.View;

import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Article;

final class FavoriteClickListener implements View.OnClickListener {
	private final Article product;
	final SearchAdapter owner;

	FavoriteClickListener(SearchAdapter aAdapter, Article aProduct) {
		owner = aAdapter;
		product = aProduct;
	}

	@Override
	public void onClick(View v) {

		// The clicked view's tag must be integer text; otherwise Integer.valueOf throws and no
		// request is sent.
		int id = Integer.valueOf(v.getTag().toString()).intValue();
		// For code "A1" and name "B" this yields "list_fav_count=1&cgt_code_0=A1&cgt_name_0=B";
		// the values are appended as they are.
		String para = "list_fav_count=1&" + "cgt_code_0=" + product.code
				+ "&" + "cgt_name_0=" + product.name;

		ScRequests.getInstance().submitReqCode14(
				owner.context,
				PreferenceStore.getInstance()
						.loadLoginResult(owner.context).getSecurityCode(), para,
				new FavoriteResponseHandler(this, product));
	}
}
