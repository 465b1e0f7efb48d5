/*
 * Background task that sends the stored username and password with one game's app id through
 * AccountRequests.buildLoginUrl and, if a token comes back, launches that game with an implicit
 * intent built from the app id. doInBackground stores the parsed ResultFlag in a field.
 * onPostExecute reads that field on the UI thread to choose an error message when no token is
 * returned. Every branch of onPostExecute dismisses the activity's progress dialog.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.GameInfo;
import com.evrevan.tabacco.app.model.ResultFlag;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameCenterLaunchTask extends
		AsyncTask<Object, String, Object> {
	GameCenterActivity activity;
	GameInfo game;
	ResultFlag response;

	public GameCenterLaunchTask(GameCenterActivity activity,
			GameInfo gameInfo) {
		this.activity = activity;
		this.game = gameInfo;
	}

	private String fetchAuthToken() {
		AccountRequests.getInstance();
		String content = AccountRequests.buildLoginUrl(game.getAppId(),
				PreferenceStore.getInstance().getUsername(activity),
				PreferenceStore.getInstance().getPassword(activity));
		// Kept in a field so that onPostExecute can tell a server reply from a lost connection.
		response = ResultFlag.parse(content);
		Log.d("GameCenterActivity", "Flag is "
				+ response.getFlag() + "msg is " + response.getMessage());
		if (response.isSuccess()) {
			try {
				JSONObject jObject = new JSONObject(content);
				return jObject.getString("data");
			} catch (JSONException e) {
				Log.e("GameCenterActivity", "JSONException", e);
			}
		}
		// Null means no token: either the flag was not a success or the reply had no string data
		// field.
		return null;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return fetchAuthToken();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String authToken = (String) result;
		if (authToken != null) {
			try {
				activity.progressDialog.setMessage("授权成功");
				Intent intent = new Intent();
				// The app id serves as both the URI scheme and the suffix of the intent action,
				// and the token travels as the "data" extra.
				String scheme = game.getAppId() + "://sampleapp.example:8888/";
				Uri uri = Uri.parse(scheme);
				intent.setAction("android.intent.action." + game.getAppId());
				intent.putExtra("data", authToken);
				intent.putExtra("flag", "SAMPLEAPP");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.setData(uri);
				activity.startActivity(intent);
				activity.progressDialog.dismiss();
			} catch (Exception e) {
				Log.d("GameCenterActivity", "Exception", e);
				Toast.makeText(activity, "打开游戏发生错误请联系管理员!",
						Toast.LENGTH_SHORT).show();
				activity.progressDialog.dismiss();
			}
		} else {
			activity.progressDialog.dismiss();
			// A flag text and a message mean the server replied, which is reported as 验证失败;
			// otherwise a toast shows only when there is no network, and a connected device with
			// no reply gets no message.
			if (response.getFlagText() != null && response.getMessage() != null) {
				Toast.makeText(activity, "验证失败", Toast.LENGTH_SHORT).show();
			} else if (AppUtil.getNetworkType(activity) == -1) {
				Toast.makeText(activity, "请检查您的网络连接！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	protected final void onProgressUpdate(String... message) {
		// Only the first message passed in is shown.
		activity.progressDialog.setMessage(message[0]);
	}
}
