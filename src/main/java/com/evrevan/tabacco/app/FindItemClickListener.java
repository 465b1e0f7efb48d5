/*
 * Handles a tap on a search result. Items whose type id is not "1" go straight to the cart
 * animation. Type "1" items are first checked against stock: the tap totals how much of the item's
 * stock the cached cart already uses, converting between the item and its reference barcode with
 * getNumber(), and then allows the add only if one more unit still fits in getTotalStock().
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.DecimalMath;
import com.evrevan.tabacco.app.model.Goods;

import java.util.List;

final class FindItemClickListener implements AdapterView.OnItemClickListener {
	final FindActivity activity;

	FindItemClickListener(FindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// Positions at or past the size of searchResults do nothing.
		if (position < activity.searchResults.size()) {
			Goods findProductBean = activity.searchResults.get(position);
			if (!findProductBean.getTypeId().equals("1")) {
				Log.d("FindActivity", "BarCode" + findProductBean.getBarCode());
				activity.animateToCart(findProductBean, view);
			} else {
				// 统计购物车中已占用的库存

				Double saleStock = 0.0;
				// This is the same cached cart list that the cart animation listener adds to.
				List<Goods> orderGoods = activity.application.getCachedItems();
				for (Goods goods : orderGoods) {
					// When the tapped barcode equals its reference barcode, cart entries with the
					// same barcode add their full count, and entries sharing the reference add
					// count divided by their getNumber(); otherwise these two roles are swapped.
					if (findProductBean.getBarCode().equals(
							findProductBean.getReferBarCode())) {
						if (findProductBean.getBarCode().equals(
								goods.getBarCode())) {
							saleStock += goods.getCount();
						} else if (findProductBean.getReferBarCode().equals(
								goods.getReferBarCode())) {
							saleStock += goods.getCount() / goods.getNumber();
						}
					} else {
						if (findProductBean.getBarCode().equals(
								goods.getBarCode())) {
							saleStock += goods.getCount() / goods.getNumber();
							Log.d("FindActivity", "我有包saleStock is "
									+ saleStock);
						} else if (findProductBean.getReferBarCode().equals(
								goods.getReferBarCode())) {
							saleStock += goods.getCount();
							Log.d("FindActivity", "我有条saleStock is "
									+ saleStock);
						}
					}
				}

				Log.d("FindActivity", "findProductBean.getTotalStock() is "
						+ findProductBean.getTotalStock() + "saleStock is "
						+ saleStock + " findProductBean.getBarCode()  is "
						+ findProductBean.getBarCode());

				if (findProductBean.getBarCode().equals(
						findProductBean.getReferBarCode())) {
					// Reference items need total stock minus (used + 1) to stay at or above zero:
					// with total 5, 4 used allows the add, while 5 used shows the 库存不足 toast.
					if (Double.valueOf(findProductBean.getTotalStock())
							- (saleStock + 1) < 0) {
						Toast.makeText(activity, "库存不足", 100).show();
					} else {
						activity.animateToCart(findProductBean, view);
					}
				} else {
					// Other items use 1/getNumber() of the reference stock, added with
					// DecimalMath.add2: with total 2, number 10 and 1.95 used, the sum is about
					// 2.05, so the toast shows.
					if (findProductBean.getTotalStock()
							- DecimalMath.add2(saleStock,
									(1.0 / findProductBean.getNumber())) < 0) {
						Toast.makeText(activity, "库存不足", 100).show();
					} else {
						activity.animateToCart(findProductBean, view);
					}
				}

			}
		}

	}
}
