/*
 * Handles the response to a single-item request. A success flag passes the whole response to
 * applyCartData. A failed flag closes the progress dialog and shows a toast that combines the flag
 * text with the loading_data_failed string. A transport failure only logs and closes the dialog.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;

/**
 * 选择单品服务端响应
 */
final class CartResponseCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    CartResponseCallback(ShopCartActivity activity) {
        this.activity = activity;
    }

    final ShopCartActivity activity;

    @Override
    public void onFailure(Throwable error) {
        Log.d("ShopCartActivity", "响应错误");
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(String response) {
        try {
            ResultFlag flag = ResultFlag.parse(response);
            Log.d("ShopCartActivity", "response is " + response + "Flag is "
                    + flag.getFlag() + "msg is " + flag.getMessage());
            if (flag.isSuccess()) {
                activity.applyCartData(response);
            } else {
                activity.progressDialog.dismiss();
                Toast.makeText(
                        activity,
                        flag.getFlagText()
                                + ": "
                                + activity.getResources().getString(
                                        R.string.loading_data_failed),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Exceptions from parsing or applying the data are only printed.
            e.printStackTrace();
        }
    }
}
