/*
 * Parses an order-history reply into CouponInfo objects, one per element of data.orderList, and
 * exposes each value through read-only getters.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One past order of the order history (API 11): its number, date (yyyyMMdd), payment status
 * ("0" to "3"), total quantity, number of kinds and amount.
 */
public final class CouponInfo {

	private String orderNumber;
	private String orderDate;
	private String status;
	private String count;
	private String shopCount;
	private String amount;

	/**
	 * Every field stays null until parseList fills it; nothing else in the class sets them.
	 */
	public CouponInfo() {
	}

	/**
	 * Expects {"data":{"orderList":[{"co_num","crt_date","status","qty_sum","cgt_count","amt_sum"}...]}}.
	 * On a JSONException the orders parsed so far are returned.
	 */
	public static List parseList(String sJsons) {
		// The raw List holds CouponInfo elements, and callers cast them on the way out.
		List orders = new ArrayList();
		try {
			JSONObject jobj = new JSONObject(sJsons);
			jobj = jobj.getJSONObject("data");

			JSONArray arrays = jobj.getJSONArray("orderList");
			for (int i = 0; i < arrays.length(); i++) {
				CouponInfo info = new CouponInfo();
				JSONObject jsonobj = arrays.getJSONObject(i);
				// A missing key throws and ends parsing, keeping the earlier orders and dropping
				// the rest. Numeric values come back as text through getString.
				info.orderNumber = jsonobj.getString("co_num");
				info.orderDate = jsonobj.getString("crt_date");
				info.status = jsonobj.getString("status");
				info.count = jsonobj.getString("qty_sum");
				info.shopCount = jsonobj.getString("cgt_count");
				info.amount = jsonobj.getString("amt_sum");
				orders.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orders;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getStatus() {
		return status;
	}

	public String getCount() {
		return count;
	}

	public String getShopCount() {
		return shopCount;
	}

	public String getAmount() {
		return amount;
	}
}
