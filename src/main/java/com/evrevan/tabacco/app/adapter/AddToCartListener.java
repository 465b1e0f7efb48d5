/*
 * Reads the row's quantity text into the product's orderQuantity, saves the product through the
 * adapter's orderHelper, then shows a toast. The adapter's orderNumber total is left unchanged.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.Article;

final class AddToCartListener implements android.view.View.OnClickListener {	//订货按钮的点击事件
	final SearchAdapter adapter;
	private final Article product;	//商品
	private final TextView quantityView;	//订货量

	AddToCartListener(SearchAdapter adapter,Article product,TextView quantityView) {
		this.adapter = adapter;
		this.product = product;
		this.quantityView = quantityView;
	}

	public final void onClick(View view) {
		// Integer.valueOf needs the text to be a whole number; SearchAdapter fills this view from
		// orderQuantity.
		product.orderQuantity =  Integer.valueOf(quantityView.getText().toString());
		adapter.orderHelper.updateArticle(product);
		Toast.makeText(adapter.context, "购物车添加成功,订购量为："+quantityView.getText(), Toast.LENGTH_SHORT).show();
	}
}
