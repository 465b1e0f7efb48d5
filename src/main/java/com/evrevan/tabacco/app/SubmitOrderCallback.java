/*
 * First step of order submission. On a success flag it relabels and shows the progress dialog,
 * then sends the stored order data with the login security code through
 * ScRequests.submitScWithLog, and the second response goes to SubmitOrderResultCallback. A failed
 * flag closes the dialog and shows the flag text and message in a toast. A transport failure logs,
 * closes the dialog and shows a failure toast. SubmitOrderResultCallback reaches the activity
 * through this object's activity field.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.ResultFlag;

/**
 * 提交订单服务端接收
 */
final class SubmitOrderCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    /**
     * Order payload, held until the cart step succeeds and then sent in the second request.
     */
    private final String orderData;

    SubmitOrderCallback(ShopCartActivity activity, String orderData) {
        this.activity = activity;
        this.orderData = orderData;
    }

    final ShopCartActivity activity;

    /**
     * Transport failure is logged; the progress dialog closes and the user is told.
     */
    @Override
    public void onFailure(Throwable error) {
        Log.d("ShopCartActivity", "响应错误");
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "提交订单失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String response) {

        try {
            ResultFlag flag = ResultFlag.parse(response);
            Log.d("ShopCartActivity", "response is " + response + "Flag is "
                    + flag.getFlag() + "msg is " + flag.getMessage());
            // A successful cart submit starts the second step, sending the order with the
            // logged-in user's sc.
            if (flag.isSuccess()) {
                Log.d("ShopCartActivity", "提交购物车成功");
                activity.progressDialog.setMessage(activity.getString(R.string.commit_order));
                activity.progressDialog.show();
                ScRequests.getInstance().submitScWithLog(activity,
                        PreferenceStore.getInstance().loadLoginResult(activity).getSecurityCode(), orderData,
                        new SubmitOrderResultCallback(this));

            } else {
                Log.d("ShopCartActivity", " 提交购物车失败");
                activity.progressDialog.setMessage("提交订单失败");
                activity.progressDialog.dismiss();
                Toast.makeText(
                        activity,
                        flag.getFlagText() + ": " + flag.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Exceptions are only printed.
            e.printStackTrace();
        }

    }
}
