/*
 * Back-end stand-in: the cart screen's catalogue (API 29) and the favourites (APIs 13, 14, 15).
 * State (stubs/data/cart.json): favorites.<loginId> = the product codes the user keeps as favourites.
 */
package com.evrevan.tabacco.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class CartApis {

	private CartApis() {
	}

	static void register(final BackendStub stub) {
		final JSONObject state = stub.state;
		stub.api("service/super_market2.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			JSONArray favorites = favorites(state, u);
			JSONArray list = new JSONArray();
			JSONArray products = state.getJSONArray("products");
			for (int i = 0; i < products.length(); i++) {
				JSONObject item = OrderApis.cgtItem(stub, products.getJSONObject(i), u);
				list.put(item.put("fav_flag", indexOf(favorites, item.getString("com_cgt_code")) < 0 ? 0 : 1));
			}
			return BackendStub.ok(OrderApis.period(state, u).put("cgtList", list));
		});
		stub.api("service/get_cgt_fav.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			JSONArray favorites = favorites(state, u);
			JSONArray list = new JSONArray();
			for (int i = 0; i < favorites.length(); i++) {
				JSONObject pr = OrderApis.product(state, favorites.getString(i));
				list.put(new JSONObject().put("fav_cgt_code", favorites.getString(i)).put("fav_cgt_name", pr.getString("com_cgt_name")));
			}
			return BackendStub.ok(new JSONObject().put("favList", list));
		});
		stub.api("service/add_cgt_fav.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			Map<String, String> req = OrderApis.reqStr(p.get("reqStr"));
			int n = Integer.parseInt(req.getOrDefault("list_fav_count", "0"));
			for (int i = 0; i < n; i++) {
				if (OrderApis.product(state, req.getOrDefault("cgt_code_" + i, "")) == null) {
					return BackendStub.fail("没有该商品：" + req.get("cgt_code_" + i));
				}
			}
			JSONArray favorites = favorites(state, u);
			for (int i = 0; i < n; i++) {
				if (indexOf(favorites, req.get("cgt_code_" + i)) < 0) {
					favorites.put(req.get("cgt_code_" + i));
				}
			}
			return BackendStub.ok("");
		});
		stub.api("service/del_cgt_fav.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			Map<String, String> req = OrderApis.reqStr(p.get("reqStr"));
			JSONArray favorites = favorites(state, u);
			for (int i = 0; i < Integer.parseInt(req.getOrDefault("list_fav_count", "0")); i++) {
				int at = indexOf(favorites, req.get("cgt_code_" + i));
				if (at >= 0) {
					favorites.remove(at);
				}
			}
			return BackendStub.ok("");
		});
	}

	/** The user's favourite codes (created empty when the user has none yet). */
	private static JSONArray favorites(JSONObject state, JSONObject user) throws JSONException {
		JSONObject all = state.getJSONObject("favorites");
		if (!all.has(user.getString("loginId"))) {
			all.put(user.getString("loginId"), new JSONArray());
		}
		return all.getJSONArray(user.getString("loginId"));
	}

	private static int indexOf(JSONArray codes, String code) throws JSONException {
		for (int i = 0; i < codes.length(); i++) {
			if (codes.getString(i).equals(code)) {
				return i;
			}
		}
		return -1;
	}
}
