/*
 * Parses the lines of one past order from data.orderList into HistoryOrderDetail objects, reading
 * seven keys with the order_ prefix from each element.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of a past order (API 26). All values are kept as the strings the server sent.
 */
public final class HistoryOrderDetail {

	private String code;
	private String name;
	private String price;
	private String quantityDemanded;
	private String orderQuantity;
	private String amount;
	private String count;

	/**
	 * Expects {"data":{"orderList":[...]}}. On a JSONException the lines parsed so far are
	 * returned.
	 */
	public static List parseDetails(String sJsons) {
		// The raw List holds HistoryOrderDetail elements. It is empty or partial, never null, when
		// the reply does not parse.
		List details = new ArrayList();
		try {
			JSONObject jobj = new JSONObject(sJsons);
			jobj = jobj.getJSONObject("data");

			JSONArray arrays = jobj.getJSONArray("orderList");
			for (int i = 0; i < arrays.length(); i++) {
				HistoryOrderDetail detail = new HistoryOrderDetail();
				JSONObject jsonobj = arrays.getJSONObject(i);
				// order_cgt_code maps to code and order_cgt_name to name. order_price,
				// order_req_qty, order_ord_qty, order_ord_amt and order_count fill the remaining
				// fields in order. A missing key ends the loop, and the earlier lines are kept.
				detail.code = jsonobj.getString("order_cgt_code");
				detail.name = jsonobj.getString("order_cgt_name");
				detail.price = jsonobj.getString("order_price");
				detail.quantityDemanded = jsonobj.getString("order_req_qty");
				detail.orderQuantity = jsonobj.getString("order_ord_qty");
				detail.amount = jsonobj.getString("order_ord_amt");
				detail.count = jsonobj.getString("order_count");
				// A detail is added only when all seven keys were present.
				details.add(detail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return details;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getQuantityDemanded() {
		return quantityDemanded;
	}

	public String getOrderQuantity() {
		return orderQuantity;
	}

	public String getAmount() {
		return amount;
	}

	public String getCount() {
		return count;
	}
}
