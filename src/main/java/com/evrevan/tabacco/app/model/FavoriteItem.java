/*
 * Parses a favourites reply into FavoriteItem objects that hold only the product code taken from
 * fav_cgt_code.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the favourites list (API 13): the product code of a favourite.
 */
public final class FavoriteItem {

	public String code;

	/**
	 * Expects {"data":{"favList":[{"fav_cgt_code"}...]}}. On a JSONException the entries parsed
	 * so far are returned.
	 */
	public static List<FavoriteItem> parse(String sJsons) {
		// An empty list comes back when data or favList is absent, because the JSONException is
		// caught after the list was created.
		List<FavoriteItem> items = new ArrayList<FavoriteItem>();
		try {
			JSONObject jobj = new JSONObject(sJsons);
			jobj = jobj.getJSONObject("data");

			JSONArray arrays = jobj.getJSONArray("favList");
			for (int i = 0; i < arrays.length(); i++) {
				FavoriteItem item = new FavoriteItem();
				JSONObject jsonobj = arrays.getJSONObject(i);
				item.code = jsonobj.getString("fav_cgt_code");
				// Duplicate codes are kept, and the list follows the server's order.
				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}
}
