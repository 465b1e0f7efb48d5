/*
 * Reads and writes the game's private preferences. getToken fetches and caches a token the first
 * time an account needs one, while the score and time helpers only read or overwrite integers.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;

import org.json.JSONObject;

/**
 * 连连看的本地存储（"token_info"）：各账号的游戏服务 token，以及最高分和最短过关用时。
 */
final class UserPrefs {

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("token_info", Context.MODE_PRIVATE);
	}

	/** 登录账号没有 token 时，像游戏中心启动游戏那样用保存的账号密码经游戏登录接口（API 57）取得，按账号保存 */
	static synchronized String getToken(Context context) {
		// Keying by username keeps the tokens of different accounts on one device apart. The
		// method is synchronized so concurrent callers cannot run the fetch at the same time.
		String key = PreferenceStore.getUsername(context) + "token";
		String token = getPrefs(context).getString(key, null);
		// When the fetch fails, nothing is stored and null is returned, so the next call tries
		// again.
		if (token == null) {
			try {
				token = new JSONObject(AccountRequests.buildLoginUrl("YOUR_APP_ID", PreferenceStore.getUsername(context),
						PreferenceStore.getPassword(context))).getString("data");
				getPrefs(context).edit().putString(key, token).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return token;
	}

	static int getMaxScore(Context context) {
		return getPrefs(context).getInt("user_max_score", 0);
	}

	/**
	 * Overwrites unconditionally; nothing here compares the new value with getMaxScore.
	 */
	static void saveMaxScore(Context context, int maxScore) {
		getPrefs(context).edit().putInt("user_max_score", maxScore).commit();
	}

	static void saveShortestWinTime(Context context, int time) {
		getPrefs(context).edit().putInt("user_win_shortest_time", time).commit();
	}

}
