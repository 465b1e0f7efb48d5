/*
 * Handles the server's reply to a support request from the main activity. On success it closes
 * loadingDialog and shows a thank-you toast. On failure it keeps the dialog open and re-enables
 * sureButton so the request can be sent again, then shows the server's message.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class DonateCallback extends AsyncHttpResponseHandler {
    DonateCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String content) {
        final ResultFlag donateResult = ResultFlag.parse(content);
        Log.d("MainActivity", "content is " + content + "Flag is " + donateResult.getFlag() + "msg is " + donateResult.getMessage());
        if (donateResult.isSuccess()) {
            this.activity.loadingDialog.dismiss();
            Toast.makeText(this.activity, "感谢你的支持", Toast.LENGTH_SHORT).show();
        } else {
            this.activity.sureButton.setEnabled(true);
            Toast.makeText(this.activity, donateResult.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    final MainActivity activity;
}
