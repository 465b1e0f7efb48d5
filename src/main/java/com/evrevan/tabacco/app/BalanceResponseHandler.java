/*
 * Shows the bank balance on the settings screen when the HTTP balance request succeeds, and leaves
 * the text unchanged when the server does not report success.
 */
package com.evrevan.tabacco.app;

import com.evrevan.tabacco.app.model.BankAccount;
import com.evrevan.tabacco.app.model.ResultFlag;

final class BalanceResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler
{
	BalanceResponseHandler(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String content)
	{
		ResultFlag flag = ResultFlag.parse(content);
		if (flag.isSuccess()) {
			BankAccount ba = BankAccount.parseBankAccount(content);
			// The text is the value returned by getAccountNumber, followed by the 元 unit suffix.
			activity.bankCashText.setText(ba.getAccountNumber() + "元");
		}
	}

	final SettingActivity activity;
}
