/*
 * Stand-in for the game service SDK (com.gameservice.api.net.GameUtil), which can't be had here.
 * It answers the four calls the lianliankan game makes, in memory: each player's submitted scores
 * are kept per app, and checkRank is computed from them. The player is the user the back-end
 * stand-in's game sign-in (API 57) issued the token to, named by the shop's name; any other token
 * is refused (flag "0"), as no player is signed in then.
 */
package com.gameservice.api.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.evrevan.tabacco.server.BackendStub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game service calls; each returns the JSON reply as a String: {flag:"1"|"0", msg, data}.
 */
public final class GameUtil {

	/** appId -> player (the user behind the token) -> submitted scores */
	private static final Map<String, Map<JSONObject, List<Integer>>> SCORES = new HashMap<String, Map<JSONObject, List<Integer>>>();

	private GameUtil() {
	}

	/** Opens a round: {flag}. */
	public static synchronized String startGame(String appId, String token) {
		return reply(token, null);
	}

	/** Closes the round: {flag}. */
	public static synchronized String endGame(String appId, String token) {
		return reply(token, null);
	}

	/** Stores a score: {flag, data:{user_max_score}}. */
	public static synchronized String submitUserScore(String appId, String token, String score) {
		JSONObject user = BackendStub.gameUser(token);
		if (user == null) {
			return reply(token, null);
		}
		int value;
		try {
			value = Integer.parseInt(score.trim());
		} catch (RuntimeException e) {
			return failure("score must be an integer");
		}
		Map<JSONObject, List<Integer>> app = SCORES.get(appId);
		if (app == null) {
			app = new HashMap<JSONObject, List<Integer>>();
			SCORES.put(appId, app);
		}
		List<Integer> list = app.get(user);
		if (list == null) {
			list = new ArrayList<Integer>();
			app.put(user, list);
		}
		list.add(value);
		try {
			JSONObject data = new JSONObject();
			data.put("user_max_score", Collections.max(list));
			return reply(token, data);
		} catch (JSONException e) {
			return failure(e.getMessage());
		}
	}

	/**
	 * The ranking by each player's best score, highest first: {flag, data:{user_rank (0 when the
	 * player has no score), user_max_score, app_score_list:[{score, userName, selfFlag}] or ""}}.
	 */
	public static synchronized String checkRank(String appId, String token) {
		JSONObject user = BackendStub.gameUser(token);
		if (user == null) {
			return reply(token, null);
		}
		final Map<JSONObject, Integer> best = new HashMap<JSONObject, Integer>();
		Map<JSONObject, List<Integer>> app = SCORES.get(appId);
		if (app != null) {
			for (Map.Entry<JSONObject, List<Integer>> e : app.entrySet()) {
				best.put(e.getKey(), Collections.max(e.getValue()));
			}
		}
		List<JSONObject> players = new ArrayList<JSONObject>(best.keySet());
		Collections.sort(players, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return best.get(b).compareTo(best.get(a));
			}
		});
		try {
			JSONObject data = new JSONObject();
			int rank = 0;
			JSONArray list = new JSONArray();
			for (int i = 0; i < players.size(); i++) {
				JSONObject p = players.get(i);
				boolean self = p == user;
				if (self) {
					rank = i + 1;
				}
				JSONObject entry = new JSONObject();
				entry.put("score", String.valueOf(best.get(p)));
				entry.put("userName", p.getString("com_name"));
				entry.put("selfFlag", self ? "1" : "0");
				list.put(entry);
			}
			data.put("user_rank", rank);
			data.put("user_max_score", best.containsKey(user) ? best.get(user) : 0);
			data.put("app_score_list", list.length() == 0 ? (Object) "" : list);
			return reply(token, data);
		} catch (JSONException e) {
			return failure(e.getMessage());
		}
	}

	private static String reply(String token, JSONObject data) {
		if (BackendStub.gameUser(token) == null) {
			return failure("not signed in");
		}
		try {
			JSONObject json = new JSONObject();
			json.put("flag", "1");
			json.put("msg", "");
			if (data != null) {
				json.put("data", data);
			}
			return json.toString();
		} catch (JSONException e) {
			return failure(e.getMessage());
		}
	}

	private static String failure(String msg) {
		try {
			JSONObject json = new JSONObject();
			json.put("flag", "0");
			json.put("msg", msg);
			return json.toString();
		} catch (JSONException e) {
			return "{\"flag\":\"0\"}";
		}
	}

}
