/*
 * Opens DetailActivity for a cart row's article. It first sets the static
 * ShopCartActivity.cartCount to 1, then passes the article code as the "com_cgt_code" extra.
 */
package com.evrevan.tabacco.app.adapter;

import android.content.Intent;
import android.view.View;

import com.evrevan.tabacco.app.DetailActivity;
import com.evrevan.tabacco.app.ShopCartActivity;
import com.evrevan.tabacco.app.model.Article;

final class SearchMessageClickListener implements
		View.OnClickListener {
	private final Article product;
	final ShopCartAdapter owner;

	SearchMessageClickListener(ShopCartAdapter aAdapter, Article aProduct) {
		owner = aAdapter;
		product = aProduct;

	}

	@Override
	public void onClick(View v) {
		// The static is written before startActivity, so it already holds 1 when the detail screen
		// starts.
		ShopCartActivity.cartCount = 1;
		Intent intent = new Intent(owner.context, DetailActivity.class);
		// A null article code throws here, and the detail screen does not open.
		intent.putExtra("com_cgt_code", product.code.toString());
		owner.context.startActivity(intent);
	}
}
