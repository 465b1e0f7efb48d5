/*
 * Second step of order submission: it reports the final order result through the progress dialog
 * and a toast, reaching the activity through the SubmitOrderCallback that created it. The dialog
 * is closed on every path, including transport failure and parse errors.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.ResultFlag;

/**
 * 提交订单结果返回
 */
final class SubmitOrderResultCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    SubmitOrderResultCallback(SubmitOrderCallback callback) {
        this.callback = callback;
    }

    final SubmitOrderCallback callback;

    @Override
    public void onFailure(Throwable error) {
        Log.d("ShopCartActivity", "响应错误");
        callback.activity.progressDialog.dismiss();
        Toast.makeText(callback.activity, "提交订单失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String response) {

        try {
            ResultFlag flag = ResultFlag.parse(response);
            Log.d("ShopCartActivity", "response is " + response + "Flag is "
                    + flag.getFlag() + "msg is " + flag.getMessage());
            if (flag.isSuccess()) {
                Log.d("ShopCartActivity", " 提交订单成功");
                callback.activity.progressDialog.setMessage("提交订单成功");

                callback.activity.progressDialog.dismiss();
                callback.activity.progressDialog.cancel();
                // Only a successful order resets isgotoshopcart to 0; AddToCartClickListener sets
                // it back to 1 after a change.
                PreferenceStore.getInstance().saveIntPref(callback.activity, "isgotoshopcart", 0);
                Toast.makeText(callback.activity, "提交订单成功", Toast.LENGTH_SHORT).show();
            } else {
                Log.d("ShopCartActivity", " 提交订单失败");
                callback.activity.progressDialog.setMessage("提交订单失败");
                callback.activity.progressDialog.dismiss();
                callback.activity.progressDialog.cancel();
                Toast.makeText(
                        callback.activity,
                        flag.getFlagText() + ": " + flag.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A parse error closes the dialog without a toast.
            e.printStackTrace();
            callback.activity.progressDialog.setMessage("提交订单失败");
            callback.activity.progressDialog.dismiss();
            callback.activity.progressDialog.cancel();

        }
    }
}
