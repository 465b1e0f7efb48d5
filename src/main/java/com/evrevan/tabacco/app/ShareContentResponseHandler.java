/*
 * Fetches share text from the server and opens the system share chooser with it as plain text. The
 * same toast is shown on a transport failure and on a non-success flag.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareContentResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler
{
	ShareContentResponseHandler(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFailure(Throwable error, String content)
	{
		super.onFailure(error, content);
		Toast.makeText(activity, "获取分享内容失败", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public final void onSuccess(String content)
	{
		ResultFlag flag = ResultFlag.parse(content);
		if (flag.isSuccess()) {
			String shareContent = "";
			try {
				JSONObject jSonObject = new JSONObject(content);
				shareContent = jSonObject.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent("android.intent.action.SEND");
			intent.setType("text/plain"); // 纯文本
			intent.putExtra("android.intent.extra.TEXT", shareContent);
			// The NEW_TASK flag starts the share target in its own task, separate from the
			// settings activity's back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "获取分享内容失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

	final SettingActivity activity;

}
