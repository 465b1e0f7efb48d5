/*
 * Handles the reply to an asynchronous request by writing a balance line into the activity's
 * tab6Text. On a success flag, the value from BankAccount.getAccountNumber is appended to the
 * resource prefix and a fixed suffix; otherwise a fixed failure text follows the prefix.
 */
package com.evrevan.tabacco.app;

import android.util.Log;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.BankAccount;
import com.evrevan.tabacco.app.model.ResultFlag;

final class BankBalanceHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final FastOrderDetailActivity activity;

    BankBalanceHandler( FastOrderDetailActivity fastOrderDetailActivity) {
        this.activity = fastOrderDetailActivity;
    }

    @Override
    public void onFailure(Throwable e, String response) {
        // Only the superclass runs on a transport failure, so tab6Text keeps whatever text it had
        // before.
        super.onFailure(e, response);
    }

    @Override
    public void onSuccess(String response) {

        // Traffic is counted before the flag is parsed, so replies with a failed flag are counted
        // too.
        AppUtil.countTraffic(activity, "", response);

        ResultFlag flag = ResultFlag.parse(response);
        if (flag.isSuccess()) {
            Log.d("FastOrderActivity", "\u83b7\u53d6\u94f6\u884c\u4f59\u989d\u6210\u529f");
            BankAccount bankInfo = BankAccount.parseBankAccount(response);
            Log.i("FastOrderActivity", "bankInfo.getBank_acc():" + bankInfo.getAccountNumber());

            String accountNumber = bankInfo.getAccountNumber();
            // The shown amount is the raw string from getAccountNumber, with no number formatting
            // applied.
            activity.tab6Text.setText(activity.getResources().getString(R.string.shop_cart_zhye) + accountNumber + "\u5143");

        } else {
            activity.tab6Text.setText(activity.getResources().getString(R.string.shop_cart_zhye) + "\u83b7\u53d6\u4f59\u989d\u5931\u8d25");
            Log.d("FastOrderActivity", "\u83b7\u53d6\u94f6\u884c\u4f59\u989d\u5931\u8d25");
        }
    }

}
