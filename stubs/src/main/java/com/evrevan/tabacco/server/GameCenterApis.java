/* Back-end stand-in: the game centre APIs (game list, game detail, lianliankan rank from the scores the game submitted). */
package com.evrevan.tabacco.server;

import com.gameservice.api.net.GameUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the game list and game detail from the shared state's games array, whose players entries
 * carry loginId and score. byScore orders those entries highest score first; rank takes the user's
 * 1-based place from that order, and the detail looks up each player's display name through
 * stub.user. The lianliankan rank API asks the game service instead of reading that array.
 */
final class GameCenterApis {

	private GameCenterApis() {
	}

	static void register(final BackendStub stub) {
		final JSONObject state = stub.state;
		// The user's place among the scores the lianliankan game submitted to the game service (under the
		// appId the game passes), "0" when the user has none.
		stub.api("service/get_lianliankan.do", (p, u) -> u == null ? BackendStub.fail("请重新登录")
				: BackendStub.ok(String.valueOf(new JSONObject(GameUtil.checkRank("YOUR_APP_ID", BackendStub.gameToken("YOUR_APP_ID", u)))
						.getJSONObject("data").getInt("user_rank"))));
		stub.api("service/get_app_list.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			JSONArray list = new JSONArray();
			JSONArray games = state.getJSONArray("games");
			for (int i = 0; i < games.length(); i++) {
				JSONObject g = games.getJSONObject(i);
				JSONObject item = new JSONObject();
				for (String key : new String[] {"appId", "appName", "appPackageName", "apkName", "appVersionCode", "appVersionName",
						"appInfo", "appDesc"}) {
					item.put(key, g.getString(key));
				}
				list.put(item.put("appIco", stub.baseUrl() + "images/" + g.getString("appId") + "_icon.png")
						.put("appDownloadPath", stub.baseUrl() + "download/" + g.getString("apkName") + ".apk")
						.put("appUserCount", String.valueOf(g.getJSONArray("players").length()))
						.put("rankingFlag", rank(g.getJSONArray("players"), u.getString("loginId"))));
			}
			return BackendStub.ok(list);
		});
		stub.api("service/get_app_detail.do", (p, u) -> {
			JSONObject g = null;
			JSONArray games = state.getJSONArray("games");
			for (int i = 0; i < games.length(); i++) {
				if (games.getJSONObject(i).getString("appId").equals(p.get("appId"))) {
					g = games.getJSONObject(i);
				}
			}
			if (u == null || g == null) {
				return BackendStub.fail(u == null ? "请重新登录" : "游戏不存在");
			}
			JSONArray images = new JSONArray();
			for (int i = 0; i < g.getJSONArray("images").length(); i++) {
				images.put(new JSONObject().put("imagePath", stub.baseUrl() + "images/" + g.getJSONArray("images").getString(i)));
			}
			JSONArray scores = new JSONArray();
			for (JSONObject player : byScore(g.getJSONArray("players"))) {
				scores.put(new JSONObject().put("userName", stub.user(player.getString("loginId")).getString("com_name"))
						.put("score", String.valueOf(player.getInt("score"))));
			}
			return BackendStub.ok(new JSONObject().put("imageList", images).put("scoreList", scores));
		});
	}

	/** The entries, highest score first. */
	private static List<JSONObject> byScore(JSONArray scores) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < scores.length(); i++) {
			list.add(scores.getJSONObject(i));
		}
		list.sort((a, b) -> b.optInt("score") - a.optInt("score"));
		return list;
	}

	/** The user's place (1 = best) among the scores, "0" when the user has none. */
	private static String rank(JSONArray scores, String loginId) throws JSONException {
		List<JSONObject> list = byScore(scores);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getString("loginId").equals(loginId)) {
				return String.valueOf(i + 1);
			}
		}
		return "0";
	}
}
