/*
 * Shows the activity's otherOrderLayout only when the reply's "data" and "flag" are both the
 * string "1". A missing key leaves an empty string, which does not match. Parse errors are printed
 * and ignored. This code never hides the layout. The base onSuccess runs afterwards in every case.
 */
package com.evrevan.tabacco.app;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

final class HomeBannerCallback extends AsyncHttpResponseHandler {
    HomeBannerCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String content) {
        try {
            final JSONObject jsonObject = new JSONObject(content);
            String data = "";
            if (jsonObject.has("data")) {
                data = jsonObject.getString("data");
            }
            String flag = "";
            if (jsonObject.has("flag")) {
                flag = jsonObject.getString("flag");
            }
            if (data.equals("1") && flag.equals("1") && this.activity.otherOrderLayout != null) {
                this.activity.otherOrderLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSuccess(content);
    }

    final MainActivity activity;
}
