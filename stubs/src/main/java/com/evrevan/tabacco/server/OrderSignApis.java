/*
 * Back-end stand-in: the order sign-off APIs (38, 39, 41, 42). State (stubs/data/ordersign.json):
 * signOrders.<loginId> = {stockLocked, orders: [{coNum, orderDate, orderState, confirm (0 open, 1 closed, 2 signed),
 * lines: [{code, cgtName, price, qty}]}]}; signStock.<loginId>.<code> = the quantity stocked in by signing.
 */
package com.evrevan.tabacco.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

final class OrderSignApis {

	/** The order states that may be signed for or closed (as OrderSignItemClickListener checks them). */
	private static final List<String> VALID = Arrays.asList("记账订单", "送货订单", "确认订单", "已审订单");

	private OrderSignApis() {
	}

	static void register(final BackendStub stub) {
		final JSONObject state = stub.state;
		stub.api("service/vitf_co_info.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			JSONObject mine = signOrders(state, u);
			JSONArray list = new JSONArray();
			JSONArray orders = mine.getJSONArray("orders");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject o = orders.getJSONObject(i);
				JSONArray lines = o.getJSONArray("lines");
				int count = 0;
				double money = 0;
				for (int j = 0; j < lines.length(); j++) {
					count += lines.getJSONObject(j).getInt("qty");
					money += lines.getJSONObject(j).getInt("qty") * lines.getJSONObject(j).getDouble("price");
				}
				list.put(new JSONObject().put("coNum", o.getString("coNum")).put("orderDate", o.getString("orderDate"))
						.put("orderState", o.getString("orderState")).put("confirm", o.getString("confirm"))
						.put("typeCount", String.valueOf(lines.length())).put("totalCount", String.valueOf(count))
						.put("totalMoney", OrderApis.money(money)));
			}
			return BackendStub.ok(new JSONObject().put("stockLocked", mine.getString("stockLocked")).put("orderList", list));
		});
		stub.api("service/vitf_co_line_info.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			JSONObject o = order(state, u, p.get("coNum"));
			if (o == null) {
				return BackendStub.fail("订单不存在");
			}
			JSONArray list = new JSONArray();
			JSONArray lines = o.getJSONArray("lines");
			for (int j = 0; j < lines.length(); j++) {
				JSONObject l = lines.getJSONObject(j);
				list.put(new JSONObject().put("cgtName", l.getString("cgtName")).put("price", l.getString("price"))
						.put("qty", String.valueOf(l.getInt("qty"))).put("amount", OrderApis.money(l.getInt("qty") * l.getDouble("price"))));
			}
			return BackendStub.ok(new JSONObject().put("lineList", list));
		});
		// Sign for the order: stocks its lines in. Refused when signed already or in a state that can't be signed.
		stub.api("service/order_confirm.do", (p, u) -> {
			JSONObject o = u == null || !u.getString("comId").equals(p.get("comId")) ? null : order(state, u, p.get("coNum"));
			if (o == null) {
				return BackendStub.fail("订单不存在");
			}
			if ("2".equals(o.getString("confirm"))) {
				return BackendStub.fail("该订单已签收");
			}
			if (!VALID.contains(o.getString("orderState"))) {
				return BackendStub.fail("该订单状态不能签收");
			}
			if (!state.getJSONObject("signStock").has(u.getString("loginId"))) {
				state.getJSONObject("signStock").put(u.getString("loginId"), new JSONObject());
			}
			JSONObject stock = state.getJSONObject("signStock").getJSONObject(u.getString("loginId"));
			JSONArray lines = o.getJSONArray("lines");
			for (int j = 0; j < lines.length(); j++) {
				String code = lines.getJSONObject(j).getString("code");
				stock.put(code, stock.optInt(code) + lines.getJSONObject(j).getInt("qty"));
			}
			o.put("confirm", "2");
			return BackendStub.ok("");
		});
		// Close signing without stocking in: only an open order of a store whose stock is not locked.
		stub.api("service/order_mark.do", (p, u) -> {
			JSONObject o = u == null || !u.getString("comId").equals(p.get("comId")) ? null : order(state, u, p.get("coNum"));
			if (o == null) {
				return BackendStub.fail("订单不存在");
			}
			if ("1".equals(signOrders(state, u).getString("stockLocked"))) {
				return BackendStub.fail("库存已锁定，只能整单签收");
			}
			if (!"0".equals(o.getString("confirm"))) {
				return BackendStub.fail("2".equals(o.getString("confirm")) ? "该订单已签收" : "该订单已关闭签收");
			}
			if (!VALID.contains(o.getString("orderState"))) {
				return BackendStub.fail("该订单状态不能关闭签收");
			}
			o.put("confirm", "1");
			return BackendStub.ok("");
		});
	}

	private static JSONObject signOrders(JSONObject state, JSONObject user) throws JSONException {
		JSONObject mine = state.getJSONObject("signOrders").optJSONObject(user.getString("loginId"));
		return mine != null ? mine : new JSONObject().put("stockLocked", "0").put("orders", new JSONArray());
	}

	private static JSONObject order(JSONObject state, JSONObject user, String coNum) throws JSONException {
		JSONArray orders = signOrders(state, user).getJSONArray("orders");
		for (int i = 0; i < orders.length(); i++) {
			if (orders.getJSONObject(i).getString("coNum").equals(coNum)) {
				return orders.getJSONObject(i);
			}
		}
		return null;
	}
}
