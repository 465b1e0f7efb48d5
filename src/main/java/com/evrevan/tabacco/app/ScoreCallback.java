/*
 * Shows the user's score from the reply's integer "data" in creditView, followed by a fixed
 * suffix, and keeps the value in pollCount. A failed reply or non-integer data writes 0 with the
 * same suffix. Only the success path makes the view visible.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.view.View;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class ScoreCallback extends AsyncHttpResponseHandler {
    ScoreCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String content) {
        final ResultFlag findResult = ResultFlag.parse(content);
        Log.d("MainActivity", "content is " + content + "Flag is " + findResult.getFlag() + "msg is " + findResult.getMessage());
        boolean success = findResult.isSuccess();
        if (success) {
            try {
                // getInt accepts a number or a numeric string, so "12" gives 12.
                activity.pollCount = (new JSONObject(content)).getInt("data");
                activity.creditView.setText(new StringBuilder(String.valueOf(activity.pollCount)).append("\u5206").toString());
                activity.creditView.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                activity.creditView.setText("0\u5206");
                Log.d("MainActivity", e.toString());
            }
        } else {
            activity.creditView.setText("0\u5206");
        }
    }

    final MainActivity activity;
}
