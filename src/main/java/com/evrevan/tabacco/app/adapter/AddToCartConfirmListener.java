/*
 * Confirms the add-to-cart dialog. When the typed demand is not blank, it copies text between the
 * dialog's views and adds the parsed order quantity to the owning adapter's running order count.
 * It then stores that count as a preference, writes both quantities onto the article through the
 * adapter's order helper, dismisses the dialog and shows a toast. Blank input only shows a prompt
 * toast.
 */
package com.evrevan.tabacco.app.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Article;

final class AddToCartConfirmListener implements
		View.OnClickListener {
	private final EditText quantityInput;
	private final TextView nameView;
	private final TextView quantityView;
	private final TextView priceView;
	private final Article product;
	private final Dialog dialog;
	/**
	 * Reaches the adapter's context, order count and order helper through owner.adapter.
	 */
	final AllowNumberClickListener owner;

	AddToCartConfirmListener(AllowNumberClickListener aListener,
			EditText aQuantity, TextView aName, TextView aQuantityView,
			TextView aPrice, Article aProduct, Dialog aDialog) {
		owner = aListener;
		quantityInput = aQuantity;
		nameView = aName;
		quantityView = aQuantityView;
		priceView = aPrice;
		product = aProduct;
		dialog = aDialog;
	}

	@Override
	public void onClick(View v) {
		String quantity = quantityInput.getText().toString()
				.trim();
		// After trim() the text cannot be null, so only emptiness matters here; input made only of
		// spaces counts as blank.
		if (quantity != null && !"".equals(quantity)) {
			nameView.setText(quantityInput.getText());

			// From here on, quantityView holds the price view's text, and that text is what gets
			// parsed as the order quantity.
			quantityView.setText(priceView.getText());

			// Text that is not an integer, such as "12.50", makes Integer.valueOf throw here,
			// before the count, the preference or the dialog change.
			owner.adapter.orderNumber = owner.adapter.orderNumber
					+ Integer.valueOf(quantityView.getText().toString())
							.intValue();

			PreferenceStore store = PreferenceStore.getInstance();
			store.setIntPref(owner.adapter.context,
					"panel_ordernumbercount",
					owner.adapter.orderNumber);

			// This parses the untrimmed input, so " 5 " passes the blank check above yet throws
			// here.
			product.quantityDemanded = Integer.valueOf(
					quantityInput.getText().toString());
			product.orderQuantity = Integer.valueOf(
					quantityView.getText().toString());

			owner.adapter.orderHelper.updateArticle(product);

			dialog.dismiss();
			Toast.makeText(owner.adapter.context,
					"购物车添加成功,订购量为：" + quantityView.getText(),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.adapter.context, "请输入需求量",
					Toast.LENGTH_SHORT).show();
		}

	}
}
