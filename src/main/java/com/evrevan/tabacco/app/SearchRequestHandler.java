/*
 * Handles the HTTP reply to SearchActivity's article search. If the parsed result flag reports
 * success, the raw reply goes to a LoadDataTask, kept on activity.loadTask, which parses and saves
 * the articles and then starts the cart load. Otherwise the progress dialog is dismissed and the
 * loading-failed toast is shown.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;

final class SearchRequestHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final SearchActivity activity;

    SearchRequestHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable error) {
        // On failure a log line is written, the progress dialog is dismissed and the user is told.
        Log.d("SearchActivity", "响应错误");
        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(String response) {
        try {
            ResultFlag resultflag = ResultFlag.parse(response);
            Log.d("SearchActivity",
                    "response is " + response + "Flag is " + resultflag.getFlag() + "msg is " + resultflag.getMessage());
            if (resultflag.isSuccess()) {
                // The progress dialog is left open here, because the task's progress messages and
                // the later cart load keep using it.
                activity.loadTask = new LoadDataTask(activity, response);
                activity.loadTask.execute(new String[]{});
                Log.d("SearchActivity",
                        "Flag is " + resultflag.getFlag() + "msg is " + resultflag.getMessage());
            } else {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            // Exceptions from parsing or from starting the task are only printed, with no toast.
            e1.printStackTrace();
        }
    }
}
