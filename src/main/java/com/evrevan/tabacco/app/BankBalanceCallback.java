/*
 * Receives the bank balance response and writes it into the tab6Text label. On a success flag, the
 * parsed account's getAccountNumber value is shown followed by "元"; on a failed flag, a failure
 * text is shown instead. Transport failures go to the base handler and leave the label unchanged.
 */
package com.evrevan.tabacco.app;

import android.util.Log;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.BankAccount;
import com.evrevan.tabacco.app.model.ResultFlag;

/**
 * 获取银行余额服务端返回
 */
final class BankBalanceCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    BankBalanceCallback(ShopCartActivity activity) {
        this.activity = activity;
    }

    final ShopCartActivity activity;

    @Override
    public void onSuccess(String text) {
        // The raw response is passed to AppUtil.countTraffic before it is parsed.
        AppUtil.countTraffic(activity, "", text);
        ResultFlag flag = ResultFlag.parse(text);

        if (flag.isSuccess()) {
            Log.d("ShopCartActivity", "获取银行余额成功");
            BankAccount bankInfo = BankAccount.parseBankAccount(text);
            Log.i("ShopCartActivity",
                    "bankInfo.getBank_acc():" + bankInfo.getAccountNumber());
            String bankText = bankInfo.getAccountNumber();
            activity.tab6Text.setText(activity.getResources().getString(
                    R.string.shop_cart_zhye)
                    + bankText + "元");
        } else {
            activity.tab6Text.setText(activity.getResources().getString(
                    R.string.shop_cart_zhye)
                    + "获取余额失败");
            Log.d("ShopCartActivity", "获取银行余额失败");
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

}
