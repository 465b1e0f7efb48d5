/*
 * Handles the reply to submitting the shopping cart for an order number. On a success flag it
 * shows the progress dialog with the commit_order message. It then submits the order through
 * ScRequests with the stored security code, and a SubmitOrderResponseHandler built on this handler
 * receives that reply. A failure flag dismisses the dialog and shows the flag text and message in
 * a toast.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.ResultFlag;

final class PickOrderSubmitHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    PickOrderSubmitHandler(PickOrderActivity pickOrderActivity, String s) {
        activity = pickOrderActivity;
        orderNo = s;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        // A network failure is logged, the progress dialog is dismissed and the user is told in a toast.
        Log.d("PickOrderActivity", "\u54CD\u5E94\u9519\u8BEF");
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "提交订单失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(String s) {
        try {
            ResultFlag resultflag = ResultFlag.parse(s);
            Log.d("PickOrderActivity", (new StringBuilder("response is ")).append(s).append("Flag is ").append(resultflag.getFlag()).append("msg is ").append(resultflag.getMessage()).toString());
            if (resultflag.isSuccess()) {
                Log.d("PickOrderActivity", " 提交购物车成功");
                activity.progressDialog.setMessage(activity.getString(R.string.commit_order));
                activity.progressDialog.show();
                ScRequests screquests = ScRequests.getInstance();
                PreferenceStore.getInstance();
                // The order submission is only sent after the cart submission has returned a
                // success flag.
                screquests.submitScWithLog(activity, PreferenceStore.loadLoginResult(activity).getSecurityCode(), orderNo, new SubmitOrderResponseHandler(this));
            } else {
                Log.d("PickOrderActivity", " 提交购物车失败");
                activity.progressDialog.setMessage("提交订单失败");
                activity.progressDialog.dismiss();
                Toast.makeText(activity, (new StringBuilder(String.valueOf(resultflag.getFlagText()))).append(": ").append(resultflag.getMessage()).toString(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Exceptions from parsing the reply or starting the request are only printed; no
            // message is shown to the user.
            e.printStackTrace();
        }
    }

    final PickOrderActivity activity;
    private final String orderNo;
}
