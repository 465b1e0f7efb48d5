/*
 * Parses the data.orderList array of a JSON reply into order lines, each holding a product code,
 * requested quantity, ordered quantity and amount, all kept as strings. Items read before a
 * JSONException are returned and later ones are dropped. A malformed root gives an empty list.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderItem {

	private String orderCode;
	private String reqQty;
	private String ordQty;
	private String ordAmt;
	

	public String getOrderCode() {
		return orderCode;
	}


	public OrderItem() {
	}



	@SuppressWarnings("unchecked")
	public static List parseOrderItems(String sJsons) {
		List packs = new ArrayList();
		try {
			JSONObject jobj = new JSONObject(sJsons);
			jobj = jobj.getJSONObject("data");
			
			JSONArray arrays = jobj.getJSONArray("orderList");
			for (int i = 0; i < arrays.length(); i++) {
				OrderItem odi = new OrderItem();
				JSONObject jsonobj = (JSONObject) arrays.opt(i);
				odi.orderCode = jsonobj.getString("order_cgt_code");
				odi.reqQty = jsonobj.getString("order_req_qty");
				odi.ordQty = jsonobj.getString("order_ord_qty");
				odi.ordAmt = jsonobj.getString("order_ord_amt");
				// An item is added only after all four of its keys have been read, so a failing
				// item is never half-filled in the list.
				packs.add(odi);
			}
			return packs;
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
		return packs;
	}

	public String getReqQty() {
		return reqQty;
	}


	public String getOrdQty() {
		return ordQty;
	}


}
