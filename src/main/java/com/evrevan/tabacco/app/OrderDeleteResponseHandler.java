/*
 * Handles the reply to deleting the current order in CurrentOrdersActivity. On a successful flag
 * it resets the screen to an empty order. A new empty list and CurrentAdapter are bound to the
 * list view, and the counters and tab labels go back to zero-value texts. It also clears
 * orderNumber, shows the empty-state layout and disables the delete button. A rejected reply or a
 * failure only closes the progress dialog, and any exception thrown while updating is caught and
 * printed.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.view.View;

import com.evrevan.tabacco.app.adapter.CurrentAdapter;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

final class OrderDeleteResponseHandler extends AsyncHttpResponseHandler {

	final CurrentOrdersActivity activity;

	OrderDeleteResponseHandler(CurrentOrdersActivity currentOrdersActivity) {
		activity = currentOrdersActivity;
	}

	@Override
	public final void onFailure(Throwable arg0) {
		Log.d("CurrentOrdersActivity", "响应错误");
		this.activity.progressDialog.dismiss();
	}

	@Override
	public final void onSuccess(String arg0) {
		try {

			ResultFlag result = ResultFlag.parse(arg0);
			Log.d("CurrentOrdersActivity", "response is " + arg0 + "Flag is "
					+ result.getFlag() + "msg is " + result.getMessage());

			if (result.isSuccess()) {

				// A new list and adapter replace the old ones instead of clearing them, so no rows
				// of the deleted order remain bound to the list view.
				this.activity.orderItems = new ArrayList<>();

				this.activity.orderAdapter = new CurrentAdapter(this.activity,
						this.activity.orderItems, this.activity.getParent(),
						this.activity.app);

				this.activity.orderListView
						.setAdapter(this.activity.orderAdapter);

				this.activity.orderAdapter.notifyDataSetChanged();
				this.activity.listNumberText.setText("");
				this.activity.zhongNumberText.setText("0种");
				// tab1 and tab4 show ShopCartActivity.monRemainQty, a static shared with that
				// activity, while tab2 and tab5 are set to zero.
				this.activity.tab1Text.setText(this.activity.getResources()
						.getString(R.string.shop_cart_sdl)
						+ ShopCartActivity.monRemainQty + "条");
				this.activity.tab2Text.setText(this.activity.getResources()
						.getString(R.string.shop_cart_fyxydgl)
						+ "0条");
				this.activity.tab3Text.setText(this.activity.getResources()
						.getString(R.string.shop_cart_jezj));
				this.activity.tab4Text.setText(this.activity.getResources()
						.getString(R.string.shop_cart_syl)
						+ ShopCartActivity.monRemainQty + "条");
				this.activity.tab5Text.setText(this.activity.getResources()
						.getString(R.string.shop_cart_dglhj)
						+ "0条");
				this.activity.tab6Text.setText(R.string.shop_cart_zhye);
				this.activity.orderNumber = null;
				this.activity.nullLayout.setVisibility(View.VISIBLE);
				this.activity.deleteButton.setEnabled(false);
				this.activity.progressDialog.dismiss();

			} else {
				this.activity.progressDialog.setMessage("订单删除失败");
				this.activity.progressDialog.dismiss();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
