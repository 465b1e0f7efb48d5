/*
 * Parses per-product sales rows into SaleManageItem objects holding six text values each. The rows
 * arrive as positional arrays under data.PRODUCT_LIST.items.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product row of the per-product sales list (API 36), parsed from a positional item array.
 */
public final class SaleManageItem {

	private String name;
	private String count;
	private String unit;
	private String money;
	private String costing;
	private String profit;

	public SaleManageItem() {
	}

	/**
	 * Expects data.PRODUCT_LIST.items, an array of arrays holding name, count, unit, money,
	 * costing and profit in that order. On a JSONException the items parsed so far are returned.
	 */
	@SuppressWarnings("unchecked")
	public static List parseList(String sJsons) {
		List items = new ArrayList();
		try {
			JSONObject jobj = new JSONObject(sJsons);
			jobj = jobj.getJSONObject("data");
			// data and PRODUCT_LIST must both be objects; otherwise the empty list is returned.
			jobj = jobj.getJSONObject("PRODUCT_LIST");

			JSONArray arrays = jobj.getJSONArray("items");
			for (int i = 0; i < arrays.length(); i++) {
				JSONArray item = arrays.getJSONArray(i);
				SaleManageItem sale = new SaleManageItem();
				// Positions 0 to 5 map to name, count, unit, money, costing and profit. A row with
				// fewer than six entries throws and stops parsing, while extra entries are
				// ignored.
				sale.name = item.get(0).toString();
				sale.count = item.get(1).toString();
				sale.unit = item.get(2).toString();
				sale.money = item.get(3).toString();
				sale.costing = item.get(4).toString();
				sale.profit = item.get(5).toString();
				items.add(sale);
			}
		} catch (JSONException e) {
			// The rows parsed before the error are still returned.
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
		return items;
	}

	public String getName() {
		return name;
	}

	public String getCount() {
		return count;
	}

	public String getUnit() {
		return unit;
	}

	public String getMoney() {
		return money;
	}

	public String getCosting() {
		return costing;
	}

	public String getProfit() {
		return profit;
	}
}
