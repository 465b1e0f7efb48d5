/*
 * Handles the HTTP reply to the cart request made from SearchActivity. A failure only dismisses
 * the shared progress dialog. If the parsed result flag reports success, the dialog stays up with
 * a new message, and the whole reply body goes to a CouponUpdateTask, which merges cart quantities
 * into the stored articles. Any other flag dismisses the dialog and shows the loading-failed
 * toast.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;

final class CartRequestHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final SearchActivity activity;

    CartRequestHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable error) {
        Log.d("SearchActivity", "响应错误");
        activity.progressDialog.dismiss();
    }

    @Override
    public final void onSuccess(String response) {
        try {
            ResultFlag resultflag = ResultFlag.parse(response);
            Log.d("SearchActivity",
                    "response is " + response + "Flag is " + resultflag.getFlag() + "msg is " + resultflag
                            .getMessage());
            if (resultflag.isSuccess()) {
                activity.progressDialog.setMessage("获取购物车数据成功");
                activity.progressDialog.show();
                // The task is stored on activity.adapter and gets the raw reply text, not the
                // parsed flag object.
                activity.adapter = new CouponUpdateTask(activity, response);
                activity.adapter.execute(new String[]{});
                Log.d("SearchActivity",
                        "Flag is " + resultflag.getFlag() + "msg is " + resultflag.getMessage());
            } else {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            // Exceptions from parsing or from starting the task are only printed. No dialog or
            // toast handling happens on this path.
            e1.printStackTrace();
        }
    }
}
