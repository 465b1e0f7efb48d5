/*
 * Fills the store-credit label on the settings screen from the points request. It reads the JSON
 * "data" field as a string, keeps it on the activity and adds the 分 unit suffix.
 */
package com.evrevan.tabacco.app;

import android.util.Log;

import com.evrevan.tabacco.app.model.ResultFlag;

import org.json.JSONException;
import org.json.JSONObject;

final class PointsResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler
{

	final SettingActivity activity;
	PointsResponseHandler(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String content) {
		ResultFlag flag = ResultFlag.parse(content);
		Log.d("SettingActivity", "content is " + content + "Flag is " + flag.getFlag() + "msg is " + flag.getMessage());
		if (flag.isSuccess()) {
			try {
				JSONObject jSonObject = new JSONObject(content);
				// The raw string is kept in activity.creditValue, so other activity code can read
				// the last fetched points value.
				activity.creditValue = jSonObject.getString("data");
				activity.storeCreditText.setText(activity.creditValue + "分");
			} catch (JSONException e) {
				// A missing or non-string "data" field and a non-success flag both fall back to
				// the same 0分 text.
				activity.storeCreditText.setText("0分");
				Log.d("SettingActivity", e.toString());
			}
		} else {
			activity.storeCreditText.setText("0分");
		}
	}
}
