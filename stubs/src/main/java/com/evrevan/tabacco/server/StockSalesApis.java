/*
 * Back-end stand-in: the shop stock and sales APIs (31, 32, 36, 37, 40, 48, 49, 53, 54). State (stubs/data/stock.json):
 * stockCategories = [[typeId, name]]; shopStock.<loginId> = {locked ("1": cigarette stock and cost can't be edited),
 * products: [{id, barCode, name, brand, pymCode, specifics, unit, typeId ("1" cigarettes), price, costPrice, stock, and for a
 * product sold by the pack: referBarCode (its carton's bar code) and number (the packs a carton holds)}]};
 * shopSales.<loginId> = [{time, productId, type ("0" sale, "1" return), price, count, costPrice}]. A sale (API 49)
 * lowers the stock and joins the sale flow.
 */
package com.evrevan.tabacco.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StockSalesApis {

	private static final int PAGE_SIZE = 5;

	private StockSalesApis() {
	}

	static void register(final BackendStub stub) {
		final JSONObject state = stub.state;
		stub.api("service/product_category_list.do", (p, u) -> u == null ? BackendStub.fail("请重新登录") : BackendStub.ok(state.getJSONArray("stockCategories")));
		// The stock sheet: every product of the filter, with the shop's totals.
		stub.api("service/shop_stock_info.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			List<JSONObject> found = filter(products(state, u), p.get("typeId"), p.get("productName"));
			double cost = 0;
			double cgtStock = 0;
			for (JSONObject o : found) {
				cost += o.getDouble("stock") * o.getDouble("costPrice");
				cgtStock += "1".equals(o.getString("typeId")) ? o.getDouble("stock") : 0;
			}
			return BackendStub.ok(new JSONObject().put("PRODUCT_LIST", stockPage(found, p.get("page"), shop(state, u).getString("locked")))
					.put("PRODUCT_COST_PRICE", cost).put("CGT_STOCK_NUMBER", cgtStock).put("PRODUCT_TYPE_NUMBER", found.size()));
		});
		// The stock summary: the products in stock, the largest stock value first.
		stub.api("service/shop_stock_info_gather.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject o : filter(products(state, u), p.get("typeId"), p.get("productName"))) {
				if (o.getDouble("stock") > 0) {
					found.add(o);
				}
			}
			found.sort((a, b) -> Double.compare(b.optDouble("stock") * b.optDouble("costPrice"), a.optDouble("stock") * a.optDouble("costPrice")));
			return BackendStub.ok(new JSONObject().put("PRODUCT_LIST", stockPage(found, p.get("page"), shop(state, u).getString("locked"))));
		});
		// Submitted stock sheet: sets each listed product's stock, sale price and cost price.
		stub.api("service/update_shop_stock.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			Map<String, String> req = OrderApis.reqStr(p.get("reqStr"));
			String[][] fields = {{"stockSize", "stockId", "stockCount", "stock"}, {"refPriceSize", "refPriceId", "refPrice", "price"},
					{"copstPriceSize", "copstPriceId", "costprice", "costPrice"}};
			List<Object[]> changes = new ArrayList<Object[]>();
			for (String[] f : fields) {
				int size = Integer.parseInt(req.getOrDefault(f[0], "0"));
				for (int i = 0; i < size; i++) {
					JSONObject product = product(state, u, "id", req.get(f[1] + i));
					Double value = number(req.get(f[2] + i));
					if (product == null || value == null || value < 0) {
						return BackendStub.fail("盘点数据有误");
					}
					changes.add(new Object[] {product, f[3], value});
				}
			}
			for (Object[] c : changes) {
				((JSONObject) c[0]).put((String) c[1], c[2]);
			}
			return BackendStub.ok("");
		});
		// One product by its bar code.
		stub.api("service/get_product_info.do", (p, u) -> {
			JSONObject product = u == null ? null : product(state, u, "barCode", p.get("packBar"));
			return product == null ? BackendStub.fail("商品不存在") : BackendStub.ok(goods(products(state, u), product));
		});
		// The shop's products found by name, spelling code or bar code, a page at a time.
		stub.api("service/get_shop_product_page.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			List<JSONObject> found = filter(products(state, u), null, p.get("productName"));
			JSONArray items = new JSONArray();
			for (int i : page(found.size(), p.get("page"))) {
				items.put(goods(products(state, u), found.get(i)));
			}
			return BackendStub.ok(new JSONObject().put("pageCount", pageCount(found.size())).put("items", items));
		});
		// A sale: every line must be in stock, a pack-sold product opening cartons of its reference into packs
		// when its own packs run short; then the stock goes down and the lines join the sale flow.
		stub.api("service/sell_product.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			Map<String, String> req = OrderApis.reqStr(p.get("reqStr"));
			int size = Integer.parseInt(req.getOrDefault("list_cgt_count", "0"));
			JSONArray before = new JSONArray(shop(state, u).getJSONArray("products").toString());
			List<JSONObject> lines = new ArrayList<JSONObject>();
			String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			for (int i = 0; i < size; i++) {
				JSONObject product = product(state, u, "id", req.get("product_id_" + i));
				Double count = number(req.get("count_" + i));
				Double price = number(req.get("price_" + i));
				Double cost = number(req.get("cost_price_" + i));
				if (product == null || count == null || count <= 0 || price == null || cost == null) {
					shop(state, u).put("products", before);
					return BackendStub.fail("销售数据有误");
				}
				JSONObject carton = product(state, u, "barCode", product.optString("referBarCode", product.getString("barCode")));
				while (carton != null && carton != product && count > product.getDouble("stock") && carton.getDouble("stock") >= 1) {
					carton.put("stock", carton.getDouble("stock") - 1);
					product.put("stock", product.getDouble("stock") + product.optDouble("number", 1));
				}
				if (count > product.getDouble("stock")) {
					shop(state, u).put("products", before);
					return BackendStub.fail(product.getString("name") + "库存不足");
				}
				product.put("stock", product.getDouble("stock") - count);
				lines.add(new JSONObject().put("time", time).put("productId", product.getString("id")).put("type", "0")
						.put("price", price).put("count", count).put("costPrice", cost));
			}
			if (lines.isEmpty()) {
				return BackendStub.fail("商品不能为空");
			}
			for (JSONObject line : lines) {
				sales(state, u).put(line);
			}
			return BackendStub.ok("");
		});
		// The sale flow: each sale or return line of the filter, newest first, with the totals.
		stub.api("service/sale_item_list.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			List<JSONObject[]> found = saleLines(state, u, p);
			double[] totals = new double[4];
			JSONArray items = new JSONArray();
			for (JSONObject[] l : found) {
				double sign = "0".equals(l[0].getString("type")) ? 1 : -1;
				double money = l[0].getDouble("price") * l[0].getDouble("count");
				double profit = money - l[0].getDouble("costPrice") * l[0].getDouble("count");
				totals[0] += sign * money;
				totals[1] += sign * profit;
				if ("1".equals(l[1].getString("typeId"))) {
					totals[2] += sign * money;
					totals[3] += sign * profit;
				}
			}
			for (int i : page(found.size(), p.get("page"))) {
				JSONObject s = found.get(i)[0];
				JSONObject product = found.get(i)[1];
				double count = s.getDouble("count");
				items.put(new JSONArray().put(product.getString("name")).put(s.getString("time")).put(s.getString("type"))
						.put(OrderApis.money(s.getDouble("price"))).put(amount(count)).put(product.getString("unit"))
						.put(OrderApis.money(s.getDouble("price") * count)).put(OrderApis.money(s.getDouble("costPrice") * count))
						.put(OrderApis.money((s.getDouble("price") - s.getDouble("costPrice")) * count)));
			}
			return BackendStub.ok(new JSONObject().put("PRODUCT_LIST", new JSONObject().put("pageCount", pageCount(found.size())).put("items", items))
					.put("MONEY", totals[0]).put("PROFIT", totals[1]).put("CGT_MONEY", totals[2]).put("CGT_PROFIT", totals[3]));
		});
		// Sales per product over the filter (returns taken off), in the order first sold.
		stub.api("service/sale_item_info.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			Map<JSONObject, double[]> sums = new LinkedHashMap<JSONObject, double[]>();
			List<JSONObject[]> found = saleLines(state, u, p);
			for (int i = found.size() - 1; i >= 0; i--) {
				JSONObject s = found.get(i)[0];
				double sign = "0".equals(s.getString("type")) ? 1 : -1;
				double count = sign * s.getDouble("count");
				double[] sum = sums.computeIfAbsent(found.get(i)[1], k -> new double[3]);
				sum[0] += count;
				sum[1] += count * s.getDouble("price");
				sum[2] += count * s.getDouble("costPrice");
			}
			List<JSONObject> products = new ArrayList<JSONObject>(sums.keySet());
			JSONArray items = new JSONArray();
			for (int i : page(products.size(), p.get("page"))) {
				double[] sum = sums.get(products.get(i));
				items.put(new JSONArray().put(products.get(i).getString("name")).put(amount(sum[0])).put(products.get(i).getString("unit"))
						.put(OrderApis.money(sum[1])).put(OrderApis.money(sum[2])).put(OrderApis.money(sum[1] - sum[2])));
			}
			return BackendStub.ok(new JSONObject().put("PRODUCT_LIST", new JSONObject().put("pageCount", pageCount(products.size())).put("items", items)));
		});
	}

	private static JSONObject shop(JSONObject state, JSONObject user) throws JSONException {
		JSONObject shops = state.getJSONObject("shopStock");
		if (!shops.has(user.getString("loginId"))) {
			shops.put(user.getString("loginId"), new JSONObject().put("locked", "0").put("products", new JSONArray()));
		}
		return shops.getJSONObject(user.getString("loginId"));
	}

	private static List<JSONObject> products(JSONObject state, JSONObject user) throws JSONException {
		JSONArray all = shop(state, user).getJSONArray("products");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			list.add(all.getJSONObject(i));
		}
		return list;
	}

	private static JSONObject product(JSONObject state, JSONObject user, String key, String value) throws JSONException {
		for (JSONObject o : products(state, user)) {
			if (o.getString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static JSONArray sales(JSONObject state, JSONObject user) throws JSONException {
		JSONObject sales = state.getJSONObject("shopSales");
		if (!sales.has(user.getString("loginId"))) {
			sales.put(user.getString("loginId"), new JSONArray());
		}
		return sales.getJSONArray(user.getString("loginId"));
	}

	/** Products of the category (none or "-1" for all) whose name or spelling code holds the keyword, or whose bar code is it. */
	private static List<JSONObject> filter(List<JSONObject> products, String typeId, String keyword) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : products) {
			if (matches(o, typeId, keyword)) {
				found.add(o);
			}
		}
		return found;
	}

	private static boolean matches(JSONObject o, String typeId, String keyword) throws JSONException {
		boolean type = typeId == null || "-1".equals(typeId) || typeId.equals(o.getString("typeId"));
		return type && (keyword == null || keyword.isEmpty() || o.getString("name").contains(keyword)
				|| o.getString("pymCode").contains(keyword.toUpperCase(Locale.ROOT)) || o.getString("barCode").equals(keyword));
	}

	/** The sale lines of the filter as {sale, product}, newest first; dates are "y-m-d", both ends included. */
	private static List<JSONObject[]> saleLines(JSONObject state, JSONObject user, Map<String, String> p) throws JSONException {
		LocalDate start = date(p.get("startTime"));
		LocalDate end = date(p.get("endTime"));
		List<JSONObject[]> found = new ArrayList<JSONObject[]>();
		JSONArray sales = sales(state, user);
		for (int i = sales.length() - 1; i >= 0; i--) {
			JSONObject s = sales.getJSONObject(i);
			JSONObject product = product(state, user, "id", s.getString("productId"));
			LocalDate day = LocalDate.parse(s.getString("time").substring(0, 10));
			if (matches(product, p.get("typeId"), p.get("productName")) && (start == null || !day.isBefore(start)) && (end == null || !day.isAfter(end))) {
				found.add(new JSONObject[] {s, product});
			}
		}
		found.sort((a, b) -> b[0].optString("time").compareTo(a[0].optString("time")));
		return found;
	}

	private static LocalDate date(String ymd) {
		if (ymd == null || ymd.isEmpty()) {
			return null;
		}
		String[] part = ymd.split("-");
		return LocalDate.of(Integer.parseInt(part[0]), Integer.parseInt(part[1]), Integer.parseInt(part[2]));
	}

	/** The stock sheet row: [id, cigarette flag, bar code, name, unit, price, stock, cost price, stock cost, locked]. */
	private static JSONObject stockPage(List<JSONObject> found, String page, String locked) throws JSONException {
		JSONArray items = new JSONArray();
		for (int i : page(found.size(), page)) {
			JSONObject o = found.get(i);
			items.put(new JSONArray().put(o.getString("id")).put("1".equals(o.getString("typeId")) ? "1" : "0").put(o.getString("barCode"))
					.put(o.getString("name")).put(o.getString("unit")).put(OrderApis.money(o.getDouble("price"))).put(amount(o.getDouble("stock")))
					.put(OrderApis.money(o.getDouble("costPrice"))).put(OrderApis.money(o.getDouble("stock") * o.getDouble("costPrice"))).put(locked));
		}
		return new JSONObject().put("pageCount", pageCount(found.size())).put("items", items);
	}

	/** A product as Goods.parse reads it; a carton is its own reference, and totalStock is the cartons of the reference in stock, packs included. */
	private static JSONObject goods(List<JSONObject> products, JSONObject o) throws JSONException {
		String refer = o.optString("referBarCode", o.getString("barCode"));
		double totalStock = 0;
		for (JSONObject p : products) {
			totalStock += refer.equals(p.optString("referBarCode", p.getString("barCode"))) ? p.getDouble("stock") / p.optDouble("number", 1) : 0;
		}
		return new JSONObject().put("barCode", o.getString("barCode")).put("brand", o.getString("brand"))
				.put("costPrice", OrderApis.money(o.getDouble("costPrice"))).put("id", o.getString("id")).put("name", o.getString("name"))
				.put("price", OrderApis.money(o.getDouble("price"))).put("pymCode", o.getString("pymCode")).put("specifics", o.getString("specifics"))
				.put("stock", amount(o.getDouble("stock"))).put("typeId", o.getString("typeId")).put("unit", o.getString("unit"))
				.put("referBarCode", refer).put("totalStock", totalStock).put("number", o.optDouble("number", 1));
	}

	/** The indexes on the given page (from 1; none or a bad value is page 1). */
	private static List<Integer> page(int size, String page) {
		Double n = number(page);
		int from = (n == null || n < 1 ? 0 : n.intValue() - 1) * PAGE_SIZE;
		List<Integer> list = new ArrayList<Integer>();
		for (int i = from; i < Math.min(size, from + PAGE_SIZE); i++) {
			list.add(i);
		}
		return list;
	}

	private static int pageCount(int size) {
		return (size + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	private static Double number(String s) {
		try {
			return s == null ? null : Double.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String amount(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}
}
