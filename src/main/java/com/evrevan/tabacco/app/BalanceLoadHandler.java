/*
 * Shows the result of the account query that PickOrderLoadHandler starts. When the response flag
 * is success, it parses a BankAccount from the body and writes the value with a unit suffix into
 * rightText3. Otherwise it writes a fixed failure text, and transport failures go only to the base
 * handler.
 */
package com.evrevan.tabacco.app;

import com.evrevan.tabacco.app.model.BankAccount;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class BalanceLoadHandler extends
		AsyncHttpResponseHandler {
	final PickCurrentOrderActivity activity;

	BalanceLoadHandler(PickCurrentOrderActivity activity) {
		this.activity = activity;
	}

	public final void onFailure(Throwable throwable, String s) {
		super.onFailure(throwable, s);
	}

	public final void onSuccess(String s) {
		if (ResultFlag.parse(s).isSuccess()) {
			BankAccount bankaccount = BankAccount.parseBankAccount(s);
			String balance = bankaccount.getAccountNumber();
			activity.rightText3.setText((new StringBuilder(
					String.valueOf(balance))).append("元").toString());
		} else {
			activity.rightText3.setText("获取余额失败");
		}
	}
}
