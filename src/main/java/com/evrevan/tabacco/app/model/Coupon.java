/*
 * Turns a cart reply into Coupon objects, one per element of data.cartList, copying three string
 * fields unchanged.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of the server cart (API 4): the product code with its demanded and ordered
 * quantities, kept as the strings the server sent.
 */
public final class Coupon {

	public String code;
	public String quantityDemanded;
	public String orderQuantity;

	/**
	 * Expects {"data":{"cartList":[{"cgt_code","req_qty","ord_qty"}...]}}. On a JSONException the
	 * lines parsed so far are returned.
	 */
	public static List<Coupon> parseCoupons(String sJsons) {
		// The list is created before parsing, so a malformed reply yields an empty or partial list
		// rather than null.
		List<Coupon> coupons = new ArrayList<Coupon>();
		try {
			JSONObject jobj = new JSONObject(sJsons);
			jobj = jobj.getJSONObject("data");

			JSONArray arrays = jobj.getJSONArray("cartList");
			for (int i = 0; i < arrays.length(); i++) {
				Coupon coupon = new Coupon();
				JSONObject jsonobj = arrays.getJSONObject(i);
				// getString throws when a key is missing. That stops the loop and drops this line
				// and every later one.
				coupon.code = jsonobj.getString("cgt_code");
				coupon.quantityDemanded = jsonobj.getString("req_qty");
				coupon.orderQuantity = jsonobj.getString("ord_qty");
				coupons.add(coupon);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return coupons;
	}
}
