/*
 * Acts only on a success flag. A JSON error after that is printed and leaves both preferences and
 * the game list untouched.
 */
package com.evrevan.tabacco.app;

import android.util.Log;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.GameInfo;
import com.evrevan.tabacco.app.model.ResultFlag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the "data" string from a successful auth response in preferences and shows it in row 0.
 */
final class GameCenterAuthHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final GameCenterActivity activity;

	GameCenterAuthHandler(GameCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		ResultFlag flag = ResultFlag.parse(response);
		Log.d("GameCenterActivity", "response is " + response + "Flag is "
				+ flag.getFlag() + "msg is " + flag.getMessage());
		if (flag.isSuccess()) {
			try {
				JSONObject jObject = new JSONObject(response);
				String data = jObject.getString("data");
				PreferenceStore.getInstance().setLianliankan(activity, data);
				((GameInfo) activity.games.get(0)).setRankingFlag(data);
				activity.adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
