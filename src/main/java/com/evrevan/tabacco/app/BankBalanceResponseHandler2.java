/*
 * Handles the reply to a bank balance request for CurrentOrdersActivity and writes the outcome
 * into its tab6Text label. Each reply is first passed to AppUtil.countTraffic and then parsed with
 * ResultFlag. On success a BankAccount is parsed from the same response and shown after the
 * balance label; otherwise the label gets a fetch-failed suffix.
 */
package com.evrevan.tabacco.app;

import android.util.Log;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.BankAccount;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class BankBalanceResponseHandler2 extends AsyncHttpResponseHandler {
	final CurrentOrdersActivity activity;

	BankBalanceResponseHandler2(CurrentOrdersActivity currentOrdersActivity) {
		activity = currentOrdersActivity;
	}

	@Override
	public final void onFailure(Throwable error, String responseString) {
		// Failure only runs the library default, so tab6Text keeps whatever text it already had.
		super.onFailure(error, responseString);
	}

	@Override
	public final void onSuccess(String response) {

		AppUtil.countTraffic(this.activity,
				"", response);
		ResultFlag res = ResultFlag.parse(response);

		if (res.isSuccess()) {
			Log.d("CurrentOrdersActivity", "获取银行余额成功");
			BankAccount bankInfo = BankAccount.parseBankAccount(response);
			Log.i("CurrentOrdersActivity", "bankInfo.getBank_acc():"
					+ bankInfo.getAccountNumber());
			// The figure shown after the balance label is whatever getAccountNumber returns for
			// the parsed account.
			String balance = bankInfo.getAccountNumber();
			this.activity.tab6Text.setText(this.activity.getResources()
					.getString(R.string.shop_cart_zhye)
					+ balance + "元");
		} else {
			this.activity.tab6Text.setText(this.activity.getResources()
					.getString(R.string.shop_cart_zhye)
					+ "获取余额失败");
			Log.d("CurrentOrdersActivity", "获取银行余额失败");

		}
	}
}
