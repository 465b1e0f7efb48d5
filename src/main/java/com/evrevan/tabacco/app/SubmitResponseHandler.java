/*
 * Reports the outcome of a submission from MessageContentActivity with a short toast, chosen
 * solely by the ResultFlag check on the response body; request failures fall to the base handler
 * and show nothing here.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 提交http回调
 */
final class SubmitResponseHandler extends AsyncHttpResponseHandler {

    /**
     * activity
     */
    final MessageContentActivity activity;

    /**
     * 构造
     *
     * @param activity
     */
    SubmitResponseHandler(MessageContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String content) {
        Log.d("MessageContentActivity", "content is " + content);
        if (ResultFlag.parse(content).isSuccess()) {
            // 提交成功
            Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
        } else {
            // 提交失败
            Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

}
