/*
 * Parses a quick-order template into OrderItem2 lines, each holding a product code from cgt_code
 * and a quantity from qty.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of a quick-order template (API 24): the product code and its quantity.
 */
public final class OrderItem2 {

	public String code;
	public Integer quantity;

	/**
	 * Expects {"data":{"quickOrderList":[...]}}. On a JSONException the lines parsed so far are
	 * returned.
	 */
	public static List<OrderItem2> parse(String sJsons) {
		List<OrderItem2> items = new ArrayList<OrderItem2>();
		try {
			JSONObject jobj = new JSONObject(sJsons);
			jobj = jobj.getJSONObject("data");

			JSONArray arrays = jobj.getJSONArray("quickOrderList");
			for (int i = 0; i < arrays.length(); i++) {
				OrderItem2 item = new OrderItem2();
				JSONObject jsonobj = arrays.getJSONObject(i);
				item.code = jsonobj.getString("cgt_code");
				// getInt turns a numeric string such as "5" into 5. Non-numeric text throws and
				// ends parsing. The value is boxed because the field is an Integer.
				item.quantity = Integer.valueOf(jsonobj.getInt("qty"));
				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}
}
