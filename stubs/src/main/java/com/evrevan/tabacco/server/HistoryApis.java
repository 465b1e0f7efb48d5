/*
 * Back-end stand-in: order history and quick-order templates (APIs 11, 23, 24, 26). State (stubs/data/history.json):
 * historyOrders.<loginId> = [{co_num, days_ago (its date is that many days before today), status ("0".."3"),
 * lines: [{code, req_qty, ord_qty}]}]; the user's current order (OrderApis' currentOrders) is listed with them, status "0".
 * quickOrders.<loginId> = [{quick_type, quick_type_name, title, lines: [{code, qty}]}]. Prices come from the catalogue.
 */
package com.evrevan.tabacco.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All four handlers need a logged-in user and only read the shared state. orders builds a fresh
 * list on every call: the current order from OrderApis' currentOrders comes first, then copies of
 * the past orders with crt_date worked out from days_ago and the clock, so the stored history
 * never changes. The list API keeps orders whose yyyyMMdd date falls within startDate..endDate by
 * string comparison, and it prices lines from the catalogue through OrderApis.product. The
 * quick-order APIs read the templates in the same way.
 */
final class HistoryApis {

	private HistoryApis() {
	}

	static void register(final BackendStub stub) {
		final JSONObject state = stub.state;
		stub.api("service/history_order.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			JSONArray list = new JSONArray();
			for (JSONObject o : orders(state, u)) {
				String date = o.getString("crt_date");
				if (date.compareTo(p.get("startDate")) < 0 || date.compareTo(p.get("endDate")) > 0) {
					continue;
				}
				JSONArray lines = o.getJSONArray("lines");
				int qty = 0;
				double amt = 0;
				for (int i = 0; i < lines.length(); i++) {
					JSONObject l = lines.getJSONObject(i);
					qty += l.getInt("ord_qty");
					amt += l.getInt("ord_qty") * OrderApis.product(state, l.getString("code")).getDouble("com_cgt_price");
				}
				list.put(new JSONObject().put("co_num", o.getString("co_num")).put("crt_date", date).put("status", o.getString("status"))
						.put("qty_sum", String.valueOf(qty)).put("cgt_count", String.valueOf(lines.length())).put("amt_sum", OrderApis.money(amt)));
			}
			return BackendStub.ok(new JSONObject().put("orderList", list));
		});
		stub.api("service/history_order_detail.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			for (JSONObject o : orders(state, u)) {
				if (!o.getString("co_num").equals(p.get("coNum"))) {
					continue;
				}
				JSONArray list = new JSONArray();
				JSONArray lines = o.getJSONArray("lines");
				for (int i = 0; i < lines.length(); i++) {
					JSONObject l = lines.getJSONObject(i);
					JSONObject pr = OrderApis.product(state, l.getString("code"));
					list.put(new JSONObject().put("order_cgt_code", l.getString("code")).put("order_cgt_name", pr.getString("com_cgt_name"))
							.put("order_price", pr.getString("com_cgt_price")).put("order_req_qty", String.valueOf(l.getInt("req_qty")))
							.put("order_ord_qty", String.valueOf(l.getInt("ord_qty"))).put("order_count", String.valueOf(l.getInt("ord_qty")))
							.put("order_ord_amt", OrderApis.money(l.getInt("ord_qty") * pr.getDouble("com_cgt_price"))));
				}
				return BackendStub.ok(new JSONObject().put("co_num", o.getString("co_num")).put("orderList", list));
			}
			return BackendStub.fail("订单不存在");
		});
		stub.api("service/quick_order.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			JSONArray list = new JSONArray();
			JSONArray templates = state.getJSONObject("quickOrders").optJSONArray(u.getString("loginId"));
			for (int i = 0; templates != null && i < templates.length(); i++) {
				JSONObject t = templates.getJSONObject(i);
				JSONArray lines = t.getJSONArray("lines");
				int qty = 0;
				double amt = 0;
				for (int j = 0; j < lines.length(); j++) {
					qty += lines.getJSONObject(j).getInt("qty");
					amt += lines.getJSONObject(j).getInt("qty") * OrderApis.product(state, lines.getJSONObject(j).getString("code")).getDouble("com_cgt_price");
				}
				list.put(new JSONObject().put("title", t.getString("title")).put("kind_count", String.valueOf(lines.length()))
						.put("total_count", String.valueOf(qty)).put("total_price", OrderApis.money(amt)).put("quick_type", t.getString("quick_type"))
						.put("quick_type_name", t.getString("quick_type_name")));
			}
			return BackendStub.ok(new JSONObject().put("quickList", list));
		});
		stub.api("service/quick_order_detail.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			JSONArray templates = state.getJSONObject("quickOrders").optJSONArray(u.getString("loginId"));
			for (int i = 0; templates != null && i < templates.length(); i++) {
				JSONObject t = templates.getJSONObject(i);
				if (t.getString("quick_type").equals(p.get("quickType"))) {
					JSONArray list = new JSONArray();
					for (int j = 0; j < t.getJSONArray("lines").length(); j++) {
						JSONObject l = t.getJSONArray("lines").getJSONObject(j);
						list.put(new JSONObject().put("cgt_code", l.getString("code")).put("qty", l.getInt("qty")));
					}
					return BackendStub.ok(new JSONObject().put("quickOrderList", list));
				}
			}
			return BackendStub.fail("没有该模版");
		});
	}

	/** The user's past orders with crt_date worked out, then the current order (status "0"), if any. */
	private static List<JSONObject> orders(JSONObject state, JSONObject user) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONObject current = state.getJSONObject("currentOrders").optJSONObject(user.getString("loginId"));
		if (current != null) {
			found.add(new JSONObject().put("co_num", current.getString("co_num")).put("crt_date", current.getString("crt_date"))
					.put("status", "0").put("lines", current.getJSONArray("lines")));
		}
		JSONArray past = state.getJSONObject("historyOrders").optJSONArray(user.getString("loginId"));
		for (int i = 0; past != null && i < past.length(); i++) {
			JSONObject o = past.getJSONObject(i);
			String date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() - o.getLong("days_ago") * 86400000L));
			found.add(new JSONObject(o.toString()).put("crt_date", date));
		}
		return found;
	}
}
