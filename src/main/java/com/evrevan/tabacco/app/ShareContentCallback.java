/*
 * On a success reply, it sends the reply's "data" text through a plain-text share intent.
 * Otherwise it shows a toast saying the share content could not be fetched.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareContentCallback extends AsyncHttpResponseHandler {
    ShareContentCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String content) {
        final ResultFlag shareResult = ResultFlag.parse(content);
        Log.d("MainActivity", "content is " + content + "Flag is " + shareResult.getFlag() + "msg is " + shareResult.getMessage());
        if (shareResult.isSuccess()) {
            String shareContent = "";

            try {
                // If "data" is missing, shareContent stays empty and the share intent still
                // starts.
                shareContent = new JSONObject(content).getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", shareContent);
            // NEW_TASK lets the share activity start in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
        } else {
            Toast.makeText(this.activity, "获取分享内容失败", Toast.LENGTH_SHORT).show();
        }
    }

    final MainActivity activity;
}
