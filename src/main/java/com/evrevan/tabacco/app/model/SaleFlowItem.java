/*
 * Parses sale-flow rows into SaleFlowItem objects, one per inner array, converting every value to
 * text. The rows arrive as positional arrays under data.PRODUCT_LIST.items.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sale or return line of the sale flow list (API 37), parsed from a positional item array.
 */
public final class SaleFlowItem {

	private String name;
	private String time;
	private String type;
	private String price;
	private String count;
	private String unit;
	private String money;
	private String costing;
	private String profit;

	public SaleFlowItem() {
	}

	/**
	 * Expects data.PRODUCT_LIST.items, an array of arrays holding name, time, type, price, count,
	 * unit, money, costing and profit in that order. On a JSONException the items parsed so far
	 * are returned.
	 */
	@SuppressWarnings("unchecked")
	public static List parseList(String sJsons) {
		List items = new ArrayList();
		try {
			JSONObject jobj = new JSONObject(sJsons);
			jobj = jobj.getJSONObject("data");
			// Both nested objects must exist; if either is missing, the method returns an empty
			// list.
			jobj = jobj.getJSONObject("PRODUCT_LIST");

			JSONArray arrays = jobj.getJSONArray("items");
			for (int i = 0; i < arrays.length(); i++) {
				// Each element must itself be an array. An element that is an object throws and
				// ends the loop.
				JSONArray item = arrays.getJSONArray(i);
				SaleFlowItem flow = new SaleFlowItem();
				// toString turns any JSON value into text, so 12.5 becomes "12.5" and JSON null
				// becomes "null". An inner array with fewer than nine entries throws at the first
				// missing index.
				flow.name = item.get(0).toString();
				flow.time = item.get(1).toString();
				flow.type = item.get(2).toString();
				flow.price = item.get(3).toString();
				flow.count = item.get(4).toString();
				flow.unit = item.get(5).toString();
				flow.money = item.get(6).toString();
				flow.costing = item.get(7).toString();
				flow.profit = item.get(8).toString();
				items.add(flow);
			}
		} catch (JSONException e) {
			// The message goes to standard output besides the stack trace, and the partial list is
			// still returned.
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
		return items;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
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
