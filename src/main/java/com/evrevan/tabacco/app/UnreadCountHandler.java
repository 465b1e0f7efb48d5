/*
 * Updates the unread message badge on MainActivity from a response whose data field is an integer
 * count: a positive count is shown as text, while zero or below hides the badge.
 */
package com.evrevan.tabacco.app;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取未读消息个数http回调
 */
final class UnreadCountHandler extends AsyncHttpResponseHandler {

    /**
     * activity
     */
    final MainActivity activity;

    /**
     * 构造
     */
    UnreadCountHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

    @Override
    public final void onSuccess(String content) {
        try {
            JSONObject object = new JSONObject(content);
            // getInt throws if data is missing or not numeric, and the catch then leaves the badge
            // as it was.
            int count = object.getInt("data");
            if (count > 0) {
                activity.messageNoticeView.setVisibility(View.VISIBLE);
                activity.messageNoticeView.setText(String.valueOf(count));
            } else {
                activity.messageNoticeView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
