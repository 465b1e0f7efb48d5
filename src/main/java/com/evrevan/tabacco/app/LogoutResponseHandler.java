/*
 * Ends the session after the logout request returns. In both the success and the failure branch it
 * clears the app's login state, overwrites the saved password and starts the login screen, so the
 * user is signed out locally whatever the server answered.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.util.Log;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.ResultFlag;

final class LogoutResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler
{
	LogoutResponseHandler(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String content)
	{
		ResultFlag flag = ResultFlag.parse(content);
		if (flag.isSuccess()) {
			activity.progressDialog.dismiss();
			activity.app.clearLoginState();
			PreferenceStore.getInstance()
					.setPassword(activity, "");
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		} else {
			Log.d("SettingActivity", "content is " + content + "Flag is "
					+ flag.getFlag() + "msg is " + flag.getMessage());
			activity.app.clearLoginState();
			PreferenceStore.getInstance()
					.setPassword(activity, "");
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.progressDialog.dismiss();
		}
	}

	final SettingActivity activity;
}
