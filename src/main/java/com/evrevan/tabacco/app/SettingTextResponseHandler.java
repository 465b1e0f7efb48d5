/*
 * Shows the invite code on the settings screen from the JSON "data" field of the response, or a
 * failure text when the request does not succeed.
 */
package com.evrevan.tabacco.app;

import android.util.Log;

import com.evrevan.tabacco.app.model.ResultFlag;

import org.json.JSONException;
import org.json.JSONObject;

final class SettingTextResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler
{
	final SettingActivity activity;
	SettingTextResponseHandler(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String content) {
		ResultFlag flag = ResultFlag.parse(content);
		Log.d("SettingActivity", "content is " + content + "Flag is " + flag.getFlag() + "msg is " + flag.getMessage());
		// The response is parsed twice: once by ResultFlag for the status, and again as a
		// JSONObject here to read the code.
		if (flag.isSuccess()) {
			String code = "";
			try {
				JSONObject jSonObject = new JSONObject(content);
				code = jSonObject.getString("data");
				activity.inviteCodeText.setText(code);
			} catch (JSONException e) {
				// A missing or non-string "data" field and a non-success flag produce the same
				// failure text, so the two cases look alike on screen.
				activity.inviteCodeText.setText("获取失败");
				Log.d("SettingActivity", e.toString());
			}
		} else {
			activity.inviteCodeText.setText("获取失败");
		}
	}

}
