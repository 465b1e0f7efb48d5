/*
 * Handles the reply to the repeated fast-order query. It branches on the flag the same way as
 * FastOrderQueryHandler: 1 starts a FastOrderDetailLoadTask, 0 closes the dialog and other flags
 * also toast. onFailure is not overridden, so a transport failure reaches only the superclass and
 * progressDialog stays shown.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;

final class FastOrderQueryRetryHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final FastOrderDetailActivity activity;

    FastOrderQueryRetryHandler( FastOrderDetailActivity fastOrderDetailActivity) {
        this.activity = fastOrderDetailActivity;
    }

    @Override
    public void onSuccess(String response) {

        try {
            ResultFlag rf = ResultFlag.parse(response);
            Log.d("FastOrderActivity", "response is " + response + "Flag is " + rf.getFlag() + "msg is "
                    + rf.getMessage());
            // The task is stored in activity.listAdapter, replacing any task kept from an earlier
            // reply.
            if (rf.getFlag() == 1) {

                activity.listAdapter = new FastOrderDetailLoadTask(activity, response);
                activity.listAdapter.execute(new String[0]);

                Log.d("FastOrderActivity", "Flag is " + rf.getFlag() + "msg is " + rf.getMessage());
            } else if (rf.getFlag() == 0) {

                activity.progressDialog.dismiss();
            } else {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
