/*
 * Handles the first cart load response. A success flag relabels the progress dialog, leaves it
 * open and hands the raw response to a new ShopCartLoadTask stored on the activity. A failed flag
 * closes the dialog and calls applyCartData with "FormBD". A transport failure only logs and
 * closes the dialog.
 */
package com.evrevan.tabacco.app;

import android.util.Log;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.ResultFlag;

/**
 * 第一次加载服务端响应
 */
final class CartLoadCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    CartLoadCallback(ShopCartActivity activity) {
        this.activity = activity;
    }

    final ShopCartActivity activity;

    /**
     * Transport failure is logged and the progress dialog is dismissed.
     */
    @Override
    public void onFailure(Throwable error) {
        Log.d("ShopCartActivity", "响应错误");
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(String response) {

        try {
            ResultFlag flag = ResultFlag.parse(response);
            Log.d("ShopCartActivity", "shopcart is " + response + "Flag is "
                    + flag.getFlag() + "msg is " + flag.getMessage());
            if (flag.isSuccess()) {
                activity.progressDialog.setMessage("正在加载数据");
                // isGetData is set to false before the task starts.
                PreferenceStore.getInstance().setBooleanPref(
                        activity, "isGetData", false);
                activity.pageTask = new ShopCartLoadTask(
                        activity, response);
                // The task runs with no arguments because the response is passed in through its
                // constructor.
                activity.pageTask
                        .execute(new String[0]);
                Log.d("ShopCartActivity", "Flag is " + flag.getFlag()
                        + "msg is " + flag.getMessage() );
            } else {
                activity.progressDialog.dismiss();
                activity.applyCartData("FormBD");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
