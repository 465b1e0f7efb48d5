/*
 * Handles the version-check response on the settings screen. On success it reads the version name,
 * download URL, app name and release text from the "data" object into activity fields. If the
 * server's version name differs from the installed one, it shows an update dialog whose buttons
 * are handled by the activity; otherwise it reports that no new version exists. Failure paths set
 * a message on CustomProgressDialog and dismiss the activity's progress dialog.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.model.ResultFlag;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionCheckResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler
{
	VersionCheckResponseHandler(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFailure(Throwable error, String content)
	{
		super.onFailure(error, content);
		// The message is set through a static method on CustomProgressDialog, not through the
		// activity's dialog instance.
		CustomProgressDialog.setMessage("检查新版本失败");
		activity.progressDialog.dismiss();
	}

	@Override
	public final void onSuccess(String content)
	{
		ResultFlag flag = ResultFlag.parse(content);
		if (flag.isSuccess()) {
			Log.d("SettingActivity", "content is " + content);
			try {
				JSONObject jSonObject = new JSONObject(content);
				// optJSONObject gives null when "data" is not an object. The next getString calls
				// then need a real object, and they throw JSONException for any of the four
				// missing keys.
				JSONObject optJSONObject = jSonObject.optJSONObject("data");
				String versionName = optJSONObject.getString("versionName");
				activity.versionUrl = optJSONObject.getString("versionUrl");
				activity.appName = optJSONObject.getString("appName");
				// The server's "content" text is kept in sessionCode and rendered as HTML in the
				// update dialog below.
				activity.sessionCode = optJSONObject.getString("content");

				// This is a plain string inequality, not an ordering, so any different version
				// name, older or newer, shows the update prompt.
				if (!versionName.equals(AppUtil.getVersionName(activity))) {
					activity.progressDialog.dismiss();
					LayoutInflater inflater = LayoutInflater
							.from(activity);
					View textEntryView = inflater.inflate(
							R.layout.update_dialog, null);
					TextView textView = (TextView) textEntryView
							.findViewById(R.id.update_dialog_title);
					TextView contentText = (TextView) textEntryView
							.findViewById(R.id.update_dialog_content);
					textView.setText("更新提示");
					contentText.setText(Html
							.fromHtml(activity.sessionCode));
					Button sure = (Button) textEntryView
							.findViewById(R.id.update_dialog_sure);
					// Both the confirm and cancel buttons use the activity as their click
					// listener, so the activity has to tell them apart by view.
					sure.setOnClickListener(activity);
					Button cancle = (Button) textEntryView
							.findViewById(R.id.update_dialog_cancle);
					// The dialog is stored on the activity so the activity's click handling can
					// reach it after this handler returns.
					activity.updateDialog = new Dialog(activity,
							R.style.Dialog);
					cancle.setOnClickListener(activity);
					activity.updateDialog.setContentView(textEntryView);
					activity.updateDialog.show();
				} else {
					// Clearing the static message before dismissing means a later progress dialog
					// does not show a stale failure text.
					CustomProgressDialog.clearMessage();
					activity.progressDialog.dismiss();
					Toast.makeText(activity, "没有新版本", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			CustomProgressDialog.setMessage("检查新版本失败");
			activity.progressDialog.dismiss();
		}
	}

	final SettingActivity activity;
}
