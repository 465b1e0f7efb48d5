/*
 * Stand-in for the game service SDK (com.gameservice.api.net.GameUtil), which can't be had here.
 * It answers the four calls the lianliankan game makes, in memory: each token's submitted scores
 * are kept per app, and checkRank is computed from them. A null or empty token is refused
 * (flag "0"), as no player is signed in then.
 */
package com.gameservice.api.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game service calls; each returns the JSON reply as a String: {flag:"1"|"0", msg, data}.
 */
public final class GameUtil {

	/** appId -> token -> submitted scores */
	private static final Map<String, Map<String, List<Integer>>> SCORES = new HashMap<String, Map<String, List<Integer>>>();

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
		if (isEmpty(token)) {
			return reply(token, null);
		}
		int value;
		try {
			value = Integer.parseInt(score.trim());
		} catch (RuntimeException e) {
			return failure("score must be an integer");
		}
		Map<String, List<Integer>> app = SCORES.get(appId);
		if (app == null) {
			app = new HashMap<String, List<Integer>>();
			SCORES.put(appId, app);
		}
		List<Integer> list = app.get(token);
		if (list == null) {
			list = new ArrayList<Integer>();
			app.put(token, list);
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
	 * The ranking by each token's best score, highest first: {flag, data:{user_rank (0 when the
	 * token has no score), user_max_score, app_score_list:[{score, userName, selfFlag}] or ""}}.
	 */
	public static synchronized String checkRank(String appId, String token) {
		if (isEmpty(token)) {
			return reply(token, null);
		}
		final Map<String, Integer> best = new HashMap<String, Integer>();
		Map<String, List<Integer>> app = SCORES.get(appId);
		if (app != null) {
			for (Map.Entry<String, List<Integer>> e : app.entrySet()) {
				best.put(e.getKey(), Collections.max(e.getValue()));
			}
		}
		List<String> tokens = new ArrayList<String>(best.keySet());
		Collections.sort(tokens, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return best.get(b).compareTo(best.get(a));
			}
		});
		try {
			JSONObject data = new JSONObject();
			int rank = 0;
			JSONArray list = new JSONArray();
			for (int i = 0; i < tokens.size(); i++) {
				String t = tokens.get(i);
				boolean self = t.equals(token);
				if (self) {
					rank = i + 1;
				}
				JSONObject entry = new JSONObject();
				entry.put("score", String.valueOf(best.get(t)));
				entry.put("userName", t);
				entry.put("selfFlag", self ? "1" : "0");
				list.put(entry);
			}
			data.put("user_rank", rank);
			data.put("user_max_score", best.containsKey(token) ? best.get(token) : 0);
			data.put("app_score_list", list.length() == 0 ? (Object) "" : list);
			return reply(token, data);
		} catch (JSONException e) {
			return failure(e.getMessage());
		}
	}

	private static boolean isEmpty(String token) {
		return token == null || token.length() == 0;
	}

	private static String reply(String token, JSONObject data) {
		if (isEmpty(token)) {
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
