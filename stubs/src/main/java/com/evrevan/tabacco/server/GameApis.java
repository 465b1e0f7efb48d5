/* Back-end stand-in: the lianliankan game's level API. */
package com.evrevan.tabacco.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads each level's layouts from the shared state and answers, per level key, the comma-joined
 * cell strings board builds, one per layout.
 */
final class GameApis {

	private GameApis() {
	}

	static void register(final BackendStub stub) {
		// Every level's layouts, each as the 56 cell kinds LevelLoader.parseBoard reads.
		stub.api("service/get_lianliankan_levels.do", (p, u) -> {
			JSONObject levels = stub.state.getJSONObject("lianliankanLevels");
			JSONObject data = new JSONObject();
			for (Iterator<String> it = levels.keys(); it.hasNext();) {
				String level = it.next();
				JSONArray layouts = levels.getJSONArray(level);
				JSONArray boards = new JSONArray();
				for (int i = 0; i < layouts.length(); i++) {
					boards.put(board(layouts.getJSONArray(i)));
				}
				data.put(level, boards);
			}
			return BackendStub.ok(data);
		});
	}

	/**
	 * A layout holds the 5x6 playfield as rows of five kinds (0 empty; rows left out are empty). It
	 * is framed by an empty ring into 7 columns of 8 cells and listed column by column.
	 */
	private static String board(JSONArray rows) throws JSONException {
		StringBuilder cells = new StringBuilder();
		for (int x = 0; x < 7; x++) {
			for (int y = 0; y < 8; y++) {
				String kind = "0";
				if (x >= 1 && x <= 5 && y >= 1 && y - 1 < Math.min(6, rows.length())) {
					kind = rows.getString(y - 1).trim().split(" +")[x - 1];
				}
				cells.append(cells.length() == 0 ? "" : ",").append(kind);
			}
		}
		return cells.toString();
	}
}
