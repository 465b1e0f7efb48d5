/*
 * Receives the reply to the account query that OrderAdapter sends after loading the order list,
 * and writes the result into the activity's tab6 label. The reply is parsed twice on success:
 * ResultFlag reads the status and BankAccount reads the account fields. Both branches start the
 * label with the shop_cart_zhye string.
 */
package com.evrevan.tabacco.app;

import android.util.Log;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.BankAccount;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class AccountBalanceResponseHandler extends AsyncHttpResponseHandler
{

    final HistoryOrderDetailsActivity activity;

    AccountBalanceResponseHandler(HistoryOrderDetailsActivity historyorderdetailsactivity)
    {
        super();
        activity = historyorderdetailsactivity;
    }

    /**
     * Failure only defers to the library handler, so tab6 keeps the bare shop_cart_zhye text that
     * OrderAdapter set before sending the query.
     */
    public final void onFailure(Throwable throwable, String s)
    {
        super.onFailure(throwable, s);
    }

    public final void onSuccess(String s)
    {
        // The raw reply goes to AppUtil.countTraffic before any parsing, so it is passed on
        // whether or not the flag reports success.
        AppUtil.countTraffic(activity, "", s);
        if (ResultFlag.parse(s).isSuccess())
        {
            Log.d("HistoryOrdersActivity", "\u83B7\u53D6\u94F6\u884C\u4F59\u989D\u6210\u529F");
            BankAccount bankaccount = BankAccount.parseBankAccount(s);
            Log.i("HistoryOrdersActivity", (new StringBuilder("bankInfo.getBank_acc():")).append(bankaccount.getAccountNumber()).toString());
            // The text placed after the label is whatever getAccountNumber returns, followed by a
            // fixed suffix string.
            String accountNumber = bankaccount.getAccountNumber();
            activity.tab6.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_zhye)))).append(accountNumber).append("\u5143").toString());
        } else
        {
            activity.tab6.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_zhye)))).append("\u83B7\u53D6\u4F59\u989D\u5931\u8D25").toString());
            Log.d("HistoryOrdersActivity", "\u83B7\u53D6\u94F6\u884C\u4F59\u989D\u5931\u8D25");
        }
    }
}
