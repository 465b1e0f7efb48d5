/*
 * Handles the server reply that lists the user's favorites. A flag of 1 hands the raw response to
 * a FavoriteLoadTask for parsing. A flag of 0 shows the empty-state layout. Any other flag runs
 * FavoriteLoadTask with a fixed failure text, which that task checks for in onPostExecute.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class FavoriteListResponseHandler extends AsyncHttpResponseHandler {
    final FavoriteActivity activity;

    FavoriteListResponseHandler(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable arg0) {
        // A transport failure closes the dialog and shows the loading_data_failed toast.
        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(String response) {
        try {
            ResultFlag resultFlag = ResultFlag.parse(response);
            Log.d("FavoriteActivity", "response is "+response
                    + "Flag is " + resultFlag.getFlag()
                    + "msg is " + resultFlag.getMessage());
            if (resultFlag.getFlag() == 1) {
                // The running task is stored in activity.itemAdapter.
                activity.itemAdapter = new FavoriteLoadTask(activity, response);
                activity.itemAdapter.execute(new String[0]);
                Log.d("FavoriteActivity", "Flag is "
                        + resultFlag.getFlag() + "msg is "
                        + resultFlag.getMessage());
            } else if (resultFlag.getFlag() == 0) {
                activity.threeLayout.setVisibility(View.GONE);
                activity.layoutFour.setVisibility(View.VISIBLE);
                activity.progressDialog.dismiss();
            } else {
                // The response is replaced with the exact text FavoriteLoadTask compares against
                // to pick its failure branch.
                response="获取收藏夹数据失败";
                activity.itemAdapter = new FavoriteLoadTask(activity, response);
                activity.itemAdapter.execute(new String[0]);
                // The dialog is closed here while the task may still be running, and the task
                // dismisses it again when it finishes.
                activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
