/*
 * Back-end stand-in: the order core (product detail, cart, current order, pick list, product limit).
 * State (stubs/data/products.json), per user keyed by loginId:
 * - products: the catalogue, one object per product holding the cgtList keys of Article.parseArticles (com_cgt_*,
 *   recommend_flag, top_flag, image_version), the real limit qty_lmt (com_cgt_qty_lmt "" = unknown to lists), and the
 *   detail keys of Product.parse (short_name, com_cgt_carton_code, ..., type_code, desc, images = image file names).
 *   cgtItem(...) builds a cgtList entry of a product for a user; product(...) finds one by code.
 * - orderPeriods.<loginId>: begin_date_time/end_date_time ("yyyyMMdd HH:mm"), mon_rem_qty, showCart; period(...)
 *   answers them with canSubmitCo worked out from the clock ("0" before, "1" within, "2" after the window).
 * - carts.<loginId>: [{cgt_code, req_qty, ord_qty}], answered as is by API 4 in data.cartList.
 * - currentOrders.<loginId>: {co_num, crt_date, busiState (0 open, other = being processed),
 *   lines: [{code, req_qty, ord_qty}]}; absent = no order this period. orderSeq numbers the orders.
 * - pickLists.<loginId>: {adjustNumber, lines: [{code, ngty_old, chaparm, lmt, whse, sold, msold, ngty_oldest}]}.
 * Request strings (reqStr) are parsed with reqStr(...).
 */
package com.evrevan.tabacco.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class OrderApis {

	private OrderApis() {
	}

	static void register(final BackendStub stub) {
		final JSONObject state = stub.state;
		stub.api("service/product_detail.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			JSONObject pr = product(state, p.get("packBar"));
			if (pr == null) {
				return BackendStub.fail("没有该商品");
			}
			JSONObject data = new JSONObject().put("cgt_code", pr.getString("com_cgt_code")).put("cgt_name", pr.getString("com_cgt_name"))
					.put("com_cgt_type_name", pr.getString("type_code"));
			for (String key : new String[] {"short_name", "com_cgt_carton_code", "com_cgt_packet_code", "com_cgt_filter_color",
					"com_cgt_tar_val", "com_cgt_gas_nicotine", "com_cgt_co_cont", "com_cgt_color", "com_cgt_pak_kind",
					"com_cgt_brand_name", "com_cgt_mfr_name", "com_cgt_price", "com_cgt_rtl_price", "desc"}) {
				data.put(key, pr.getString(key));
			}
			JSONArray images = new JSONArray();
			JSONArray names = pr.getJSONArray("images");
			for (int i = 0; i < names.length(); i++) {
				images.put(new JSONObject().put("imageName", names.getString(i)).put("imageVersion", pr.getString("image_version"))
						.put("imageUrl", stub.baseUrl() + "images/" + names.getString(i)));
			}
			return BackendStub.ok(data.put("imageList", images));
		});
		stub.api("service/get_cgt_cart.do", (p, u) -> u == null ? BackendStub.fail("请重新登录")
				: BackendStub.ok(new JSONObject().put("cartList", cart(state, u))));
		stub.api("service/add_cgt_cart.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			Map<String, String> req = reqStr(p.get("reqStr"));
			int n = Integer.parseInt(req.getOrDefault("list_cgt_count", "0"));
			for (int i = 0; i < n; i++) {
				JSONObject pr = product(state, req.get("cgt_code_" + i));
				if (pr == null) {
					return BackendStub.fail("没有该商品：" + req.get("cgt_code_" + i));
				}
				if (Integer.parseInt(req.get("ord_qty_" + i)) > pr.getInt("qty_lmt")) {
					return BackendStub.fail(pr.getString("com_cgt_name") + "超过限量" + pr.getInt("qty_lmt"));
				}
			}
			// The cart becomes the lines that were sent.
			JSONArray cart = new JSONArray();
			state.getJSONObject("carts").put(u.getString("loginId"), cart);
			for (int i = 0; i < n; i++) {
				String code = req.get("cgt_code_" + i);
				if (Integer.parseInt(req.get("req_qty_" + i)) > 0 || Integer.parseInt(req.get("ord_qty_" + i)) > 0) {
					cart.put(new JSONObject().put("cgt_code", code)
							.put("req_qty", req.get("req_qty_" + i)).put("ord_qty", req.get("ord_qty_" + i)));
				}
			}
			return BackendStub.ok("");
		});
		stub.api("service/del_cgt_cart.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			Map<String, String> req = reqStr(p.get("reqStr"));
			JSONArray cart = cart(state, u);
			for (int i = 0; i < Integer.parseInt(req.getOrDefault("list_cgt_count", "0")); i++) {
				removeLine(cart, req.get("cgt_code_" + i));
			}
			return BackendStub.ok("");
		});
		stub.api("service/current_order.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			JSONObject order = state.getJSONObject("currentOrders").optJSONObject(u.getString("loginId"));
			JSONArray list = new JSONArray();
			int qty = 0;
			double amt = 0;
			for (int i = 0; order != null && i < order.getJSONArray("lines").length(); i++) {
				JSONObject line = order.getJSONArray("lines").getJSONObject(i);
				JSONObject pr = product(state, line.getString("code"));
				double lineAmt = line.getInt("ord_qty") * pr.getDouble("com_cgt_price");
				qty += line.getInt("ord_qty");
				amt += lineAmt;
				list.put(new JSONObject().put("cgtcart_promote", "".equals(pr.getString("com_cgt_promote")) ? "0" : "1")
						.put("order_brd_type_name", pr.getString("com_cgt_brd_name_type")).put("order_cgt_code", pr.getString("com_cgt_code"))
						.put("order_cgt_name", pr.getString("com_cgt_name")).put("order_cgt_short_code", pr.getString("com_cgt_short_code"))
						.put("order_is_co_lmt", pr.getString("com_cgt_is_co_lmt")).put("order_is_co_multi", pr.getString("com_cgt_is_co_multi"))
						.put("order_is_multi", pr.getString("com_cgt_is_multi")).put("order_mfr_name", pr.getString("com_cgt_mfr_name"))
						.put("order_ord_amt", money(lineAmt)).put("order_ord_qty", line.getString("ord_qty"))
						.put("order_price", pr.getString("com_cgt_price")).put("order_qty_lmt", String.valueOf(pr.getInt("qty_lmt")))
						.put("order_req_qty", line.getString("req_qty")).put("order_rtl_price", pr.getString("com_cgt_rtl_price"))
						.put("order_um_sale_name", pr.getString("com_cgt_um_sale_name")).put("image_url", imageUrl(stub, pr))
						.put("image_version", pr.getString("image_version")).put("image_name", pr.getJSONArray("images").getString(0))
						.put("recommend_flag", pr.getString("recommend_flag")));
			}
			return BackendStub.ok(new JSONObject().put("co_num", order == null ? "" : order.getString("co_num"))
					.put("crt_date", order == null ? "" : order.getString("crt_date")).put("orderList", list)
					.put("order_cgt_count", String.valueOf(list.length())).put("ord_qty_sum", String.valueOf(qty))
					.put("ord_amt_sum", money(amt)).put("mon_rem_qty", period(state, u).getString("mon_rem_qty")));
		});
		stub.api("service/submit_co.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			if (!"1".equals(period(state, u).getString("canSubmitCo"))) {
				return BackendStub.fail("不在本期订货时间内");
			}
			Map<String, String> req = reqStr(p.get("reqStr"));
			String loginId = u.getString("loginId");
			JSONObject order = state.getJSONObject("currentOrders").optJSONObject(loginId);
			JSONArray lines = new JSONArray();
			if (order != null && "1".equals(req.get("is_add"))) {
				lines = new JSONArray(order.getJSONArray("lines").toString());
			}
			for (int i = 0; i < Integer.parseInt(req.getOrDefault("List_cgt_count", "0")); i++) {
				String code = req.get("cgt_carton_code_" + i);
				JSONObject pr = product(state, code);
				if (pr == null) {
					return BackendStub.fail("没有该商品：" + code);
				}
				int qty = Integer.parseInt(req.get("qty_order_" + i));
				if (qty > pr.getInt("qty_lmt")) {
					return BackendStub.fail(pr.getString("com_cgt_name") + "超过限量" + pr.getInt("qty_lmt"));
				}
				removeLine(lines, code);
				if (qty > 0) {
					lines.put(new JSONObject().put("code", code).put("req_qty", req.get("qty_demand_" + i)).put("ord_qty", String.valueOf(qty)));
				}
			}
			int total = 0;
			for (int i = 0; i < lines.length(); i++) {
				total += lines.getJSONObject(i).getInt("ord_qty");
			}
			if (total == 0) {
				return BackendStub.fail("订购量为0");
			}
			if (total > period(state, u).getInt("mon_rem_qty")) {
				return BackendStub.fail("订购量超过商定量");
			}
			if (order == null) {
				int seq = state.getInt("orderSeq") + 1;
				state.put("orderSeq", seq);
				String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
				order = new JSONObject().put("co_num", String.format(Locale.US, "CO%s%04d", today, seq)).put("crt_date", today).put("busiState", 0);
				state.getJSONObject("currentOrders").put(loginId, order);
			}
			order.put("lines", lines);
			return BackendStub.ok(new JSONObject().put("rtn_code", "0").put("co_num", order.getString("co_num")));
		});
		stub.api("service/del_order.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			JSONObject order = state.getJSONObject("currentOrders").optJSONObject(u.getString("loginId"));
			if (order == null || !order.getString("co_num").equals(p.get("coNum"))) {
				return BackendStub.fail("订单不存在");
			}
			if (order.getInt("busiState") != 0) {
				return BackendStub.fail("订单已在处理中，不能删除");
			}
			state.getJSONObject("currentOrders").remove(u.getString("loginId"));
			return BackendStub.ok("");
		});
		// The flag says what the order is: 1 the user's current order, still open; 2 the current order, being processed;
		// 0 not the user's current order.
		stub.api("service/get_co_busiInfo.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			JSONObject order = state.getJSONObject("currentOrders").optJSONObject(u.getString("loginId"));
			if (order == null || !order.getString("co_num").equals(p.get("coNum"))) {
				return BackendStub.fail("订单不存在");
			}
			int busi = order.getInt("busiState");
			return new JSONObject().put("flag", busi == 0 ? "1" : "2").put("msg", busi == 0 ? "订单未处理" : "订单处理中")
					.put("data", new JSONObject().put("co_num", order.getString("co_num")).put("busiState", String.valueOf(busi)));
		});
		stub.api("service/fore_co2.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			if (!u.getString("cust_code").equals(p.get("custCode"))) {
				return BackendStub.fail("客户信息不符");
			}
			JSONObject pick = state.getJSONObject("pickLists").optJSONObject(u.getString("loginId"));
			JSONArray list = new JSONArray();
			for (int i = 0; pick != null && i < pick.getJSONArray("lines").length(); i++) {
				JSONObject line = pick.getJSONArray("lines").getJSONObject(i);
				JSONObject item = cgtItem(stub, product(state, line.getString("code")), u);
				for (String key : new String[] {"ngty_old", "chaparm", "lmt", "whse", "sold", "msold", "ngty_oldest", "cps"}) {
					item.put(key, line.get(key));
				}
				JSONObject inCart = line(cart(state, u), line.getString("code"));
				int nqty = inCart == null ? line.getInt("ngty_old") : inCart.getInt("ord_qty");
				list.put(item.put("nqty", nqty).put("cha", nqty - line.getInt("ngty_old")));
			}
			JSONObject data = period(state, u).put("cgtList", list).put("adjustNumber", pick == null ? 1000 : pick.getInt("adjustNumber"));
			return BackendStub.ok(data);
		});
		stub.api("service/cgt_lmt.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			JSONObject pr = product(state, p.get("barCode"));
			return pr == null ? BackendStub.fail("没有该商品") : BackendStub.ok(new JSONObject().put("qty_lmt", String.valueOf(pr.getInt("qty_lmt"))));
		});
	}

	/** The catalogue product with this code, or null. */
	static JSONObject product(JSONObject state, String code) throws JSONException {
		JSONArray products = state.getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			if (products.getJSONObject(i).getString("com_cgt_code").equals(code)) {
				return products.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * A cgtList entry of the product for the user: its catalogue keys, image_url/image_name, req_count/order_count
	 * from the user's cart, fav_flag 0 and zero pick values (API 44 puts the user's pick values over them).
	 */
	static JSONObject cgtItem(BackendStub stub, JSONObject product, JSONObject user) throws JSONException {
		JSONObject item = new JSONObject();
		for (String key : new String[] {"com_cgt_code", "com_cgt_name", "com_cgt_promote", "com_cgt_qty_lmt", "com_cgt_price",
				"com_cgt_rtl_price", "com_cgt_um_sale_name", "com_cgt_category", "com_cgt_is_multi", "com_cgt_is_co_multi",
				"com_cgt_is_co_lmt", "com_n_cgt_code", "com_cgt_short_code", "com_cgt_type_name", "com_cgt_mfr_name",
				"com_cgt_brd_name_type", "com_cgt_name_pinyin", "com_cgt_is_advise", "recommend_flag", "top_flag", "image_version"}) {
			item.put(key, product.getString(key));
		}
		JSONObject inCart = line(cart(stub.state, user), product.getString("com_cgt_code"));
		item.put("image_url", imageUrl(stub, product)).put("image_name", product.getJSONArray("images").getString(0)).put("fav_flag", 0)
				.put("req_count", inCart == null ? 0 : inCart.getInt("req_qty")).put("order_count", inCart == null ? 0 : inCart.getInt("ord_qty"));
		for (String key : new String[] {"cha", "nqty", "lmt", "ngty_old", "whse", "msold", "sold", "ngty_oldest", "cps"}) {
			item.put(key, 0);
		}
		return item.put("chaparm", "0");
	}

	/** The user's ordering window with canSubmitCo from the clock; a copy, mon_rem_qty as text. */
	static JSONObject period(JSONObject state, JSONObject user) throws JSONException {
		JSONObject src = state.getJSONObject("orderPeriods").getJSONObject(user.getString("loginId"));
		String now = new SimpleDateFormat("yyyyMMdd HH:mm", Locale.US).format(new Date());
		String begin = src.getString("begin_date_time");
		String end = src.getString("end_date_time");
		return new JSONObject().put("begin_date_time", begin).put("end_date_time", end).put("showCart", src.getString("showCart"))
				.put("mon_rem_qty", String.valueOf(src.getInt("mon_rem_qty")))
				.put("canSubmitCo", now.compareTo(begin) < 0 ? "0" : now.compareTo(end) > 0 ? "2" : "1");
	}

	/** The user's cart lines (created empty when the user has none yet). */
	static JSONArray cart(JSONObject state, JSONObject user) throws JSONException {
		JSONObject carts = state.getJSONObject("carts");
		if (!carts.has(user.getString("loginId"))) {
			carts.put(user.getString("loginId"), new JSONArray());
		}
		return carts.getJSONArray(user.getString("loginId"));
	}

	/** The name=value pairs of a request string (values not URL-encoded). */
	static Map<String, String> reqStr(String s) {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : (s == null ? "" : s).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				m.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return m;
	}

	private static JSONObject line(JSONArray lines, String code) throws JSONException {
		for (int i = 0; i < lines.length(); i++) {
			JSONObject l = lines.getJSONObject(i);
			if (code.equals(l.optString("cgt_code", l.optString("code")))) {
				return l;
			}
		}
		return null;
	}

	private static void removeLine(JSONArray lines, String code) throws JSONException {
		JSONObject l = line(lines, code);
		for (int i = 0; l != null && i < lines.length(); i++) {
			if (lines.get(i) == l) {
				lines.remove(i);
				return;
			}
		}
	}

	private static String imageUrl(BackendStub stub, JSONObject product) throws JSONException {
		return stub.baseUrl() + "images/" + product.getJSONArray("images").getString(0);
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}
}
