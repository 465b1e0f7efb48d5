/*
 * Routes the fast-order query reply by its flag. Flag 1 starts a FastOrderDetailLoadTask on the
 * response and keeps it in activity.listAdapter. Flag 0 only dismisses the dialog, and any other
 * flag or a transport failure dismisses it and shows the loading_data_failed toast. An exception
 * while handling the reply is only printed, so the progress dialog stays up.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;

final class FastOrderQueryHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final FastOrderDetailActivity activity;

    FastOrderQueryHandler( FastOrderDetailActivity fastOrderDetailActivity) {
        this.activity = fastOrderDetailActivity;
    }

    @Override
    public void onSuccess(String response) {

        try {
            ResultFlag rf = ResultFlag.parse(response);
            Log.d("FastOrderActivity", "response is " + response + "Flag is " + rf.getFlag() + "msg is "
                    + rf.getMessage());
            // Flag 1 leaves progressDialog open on this path; it is not dismissed here.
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

    @Override
    public void onFailure(Throwable error, String content) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed), Toast.LENGTH_SHORT)
                .show();
    }
}
