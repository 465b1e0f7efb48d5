/*
 * Animation callback for a found product moving into the cart. On start it adds the product to the
 * application's cached cart list and shows the new total in the status bar. On end it shows a
 * toast and removes the animated view from its container, so the cart already holds the product
 * before the animation finishes.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.Goods;

import java.util.List;

final class CartAddAnimationListener implements Animation.AnimationListener {
	final FindActivity activity;
	private final ViewGroup container;
	private final View itemView;
	private final Goods product;

	CartAddAnimationListener(FindActivity activity,
			ViewGroup viewGroup, View convertView,
			Goods findProductBean) {
		this.itemView = convertView;
		this.container = viewGroup;
		this.product = findProductBean;
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		Toast.makeText(activity, "已加入购物车", Toast.LENGTH_SHORT).show();
		container.removeView(itemView);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		List<Goods> goodsList = activity.application.getCachedItems();
		boolean isAlreadyInCart = false;
		int counter = 0;
		// Adds up every cached count while looking for the product's barcode; a matching entry
		// gets its count raised by one instead of a new entry being added.
		for (int i = 0; i < goodsList.size(); i++) {
			counter += goodsList.get(i).getCount();
			if (goodsList.get(i).getBarCode().equals(product.getBarCode())) {
				int count = activity.application.getCachedItems().get(i).getCount() + 1;
				activity.application.getCachedItems().get(i).setCount(count);
				isAlreadyInCart = true;
			}
		}
		if (!isAlreadyInCart) {
			product.setCount(1);
			activity.application.getCachedItems().add(product);
		}
		// The sum was read before the increment, so one is added for the new unit: with cached
		// counts 2 and 3, the status bar shows 6.
		counter += 1;
		activity.statusBar.setCartNumber(counter);
	}
}
