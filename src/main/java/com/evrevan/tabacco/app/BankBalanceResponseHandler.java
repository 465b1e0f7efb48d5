/*
 * Handles the reply to a bank balance request made for PickOrderActivity. It counts the reply's
 * traffic, parses the result flag, and writes a balance line into the activity's cartTab6 text
 * view. A success line shows the balance label, a value and the yuan suffix. A failure line shows
 * the label followed by a failed-to-get-balance message.
 */
package com.evrevan.tabacco.app;

import android.util.Log;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.BankAccount;
import com.evrevan.tabacco.app.model.ResultFlag;

/**
 * 获取银行余额请求回调类
 *
 */
final class BankBalanceResponseHandler extends  com.loopj.android.http.AsyncHttpResponseHandler {

	final PickOrderActivity activity;
	
	BankBalanceResponseHandler(PickOrderActivity paramPickOrderActivity) {
		this.activity = paramPickOrderActivity;
	}

	public final void onFailure(Throwable paramThrowable, String paramString) {
		super.onFailure(paramThrowable, paramString);
	}

	/**
	 * Traffic is counted before the flag is checked, so failed replies are counted too. On success
	 * the shown value is whatever getAccountNumber returns. Transport failures go to onFailure,
	 * which leaves cartTab6 unchanged.
	 */
	public final void onSuccess(String paramString) {
		AppUtil.countTraffic(this.activity, "", paramString);
		ResultFlag resultFlag = ResultFlag.parse(paramString);
		if (resultFlag.isSuccess()) {
			Log.d("PickOrderActivity","获取银行余额成功");
			BankAccount bankAccount = BankAccount.parseBankAccount(paramString);
			Log.i("PickOrderActivity","bankInfo.getBank_acc():"+bankAccount.getAccountNumber());
			String balance= bankAccount.getAccountNumber();
			
			activity.cartTab6.setText(activity.getResources()
					.getString(R.string.shop_cart_zhye)+balance+"元");
		} else {
			activity.cartTab6.setText(activity.getResources()
					.getString(R.string.shop_cart_zhye)+"获取余额失败");
			Log.d("PickOrderActivity","获取银行余额失败");
		}
	}
}
