/*
 * Parses the quick-order list reply into FastOrderBean objects, one per element of data.quickList,
 * each keeping six strings that only getters expose.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One quick-order template from the quick-order list (API 23): its title, kind and item counts,
 * total price, and the type code and name that open its detail.
 */
public final class FastOrderBean {

	private String title;
	private String kindCount;
	private String totalCount;
	private String totalPrice;
	private String quickType;
	private String quickTypeName;

	/**
	 * Expects {"data":{"quickList":[...]}}. On a JSONException the templates parsed so far are
	 * returned.
	 */
	public static List parseList(String sJsons) {
		// This list is returned even when parsing fails, so callers get an empty or partial list,
		// never null.
		List beans = new ArrayList();
		try {
			JSONObject jobj = new JSONObject(sJsons);
			jobj = jobj.getJSONObject("data");

			JSONArray arrays = jobj.getJSONArray("quickList");
			for (int i = 0; i < arrays.length(); i++) {
				FastOrderBean bean = new FastOrderBean();
				JSONObject jsonobj = arrays.getJSONObject(i);
				// The keys read are title, kind_count, total_count, total_price, quick_type and
				// quick_type_name. The counts and the price stay strings, so any arithmetic on
				// them needs a parse first.
				bean.title = jsonobj.getString("title");
				bean.kindCount = jsonobj.getString("kind_count");
				bean.totalCount = jsonobj.getString("total_count");
				bean.totalPrice = jsonobj.getString("total_price");
				bean.quickType = jsonobj.getString("quick_type");
				bean.quickTypeName = jsonobj.getString("quick_type_name");
				// A bean is added only after all six keys were read, so a half-filled template
				// never enters the list.
				beans.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	public String getTitle() {
		return title;
	}

	public String getKindCount() {
		return kindCount;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getQuickType() {
		return quickType;
	}

	public String getQuickTypeName() {
		return quickTypeName;
	}
}
