package com.evrevan.tabacco.app.game.lianliankan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 连连看的本地存储（"token_info"）：游戏服务的 token、最高分和最短过关用时。
 */
final class UserPrefs {

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("token_info", Context.MODE_PRIVATE);
	}

	static String getToken(Context context) {
		return getPrefs(context).getString("token", null);
	}

	static int getMaxScore(Context context) {
		return getPrefs(context).getInt("user_max_score", 0);
	}

	static void saveMaxScore(Context context, int maxScore) {
		getPrefs(context).edit().putInt("user_max_score", maxScore).commit();
	}

	static void saveShortestWinTime(Context context, int time) {
		getPrefs(context).edit().putInt("user_win_shortest_time", time).commit();
	}

}
