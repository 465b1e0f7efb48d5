/*
 * Opens DetailActivity for the row's article. The article code goes into the "com_cgt_code" extra,
 * and the adapter's context starts the activity.
 */
package com.evrevan.tabacco.app.adapter;

import android.content.Intent;
import android.view.View;

import com.evrevan.tabacco.app.DetailActivity;
import com.evrevan.tabacco.app.model.Article;

final class ItemDetailClickListener implements
		View.OnClickListener {
	private final Article product;
	final SearchAdapter owner;

	ItemDetailClickListener(SearchAdapter aAdapter, Article aProduct) {
		owner = aAdapter;
		product = aProduct;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, DetailActivity.class);
		// A null code would throw here, and the activity would not start.
		intent.putExtra("com_cgt_code", product.code.toString());
		owner.context.startActivity(intent);
	}

}
