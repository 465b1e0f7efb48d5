/*
 * Parses the same data.PRODUCT_LIST.items layout as ProductRecord, where each item is a positional
 * array of ten values, into summaries that store those values as strings and offer no setters.
 * Items read before a JSONException are returned and the rest are dropped. A malformed root gives
 * an empty list.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductSummary {

	private String productId;
	private String productName;
	private String productCode;
	private String productUnit;
	private String productSpec;
	private String productPrice;
	private String productStock;
	private String productBrand;
	private String productImage;
	private String productMemo;

	public String getProductCode() {
		return productUnit;
	}


	public ProductSummary() {
	}



	@SuppressWarnings("unchecked")
	public static List parseProductSummaries(String sJsons) {
		List packs = new ArrayList();
		try {
			JSONObject jobj = new JSONObject(sJsons);
			jobj = jobj.getJSONObject("data");
			jobj = jobj.getJSONObject("PRODUCT_LIST");

			JSONArray arrays = jobj.getJSONArray("items");
			for (int i = 0; i < arrays.length(); i++) {
				// Positions 0 to 9 map to id, name, code, unit, spec, price, stock, brand, image
				// and memo. A row with fewer than ten entries makes get throw.
				JSONArray item = arrays.getJSONArray(i);
				ProductSummary pack = new ProductSummary();
				pack.productId = item.get(0).toString();
				pack.productName = item.get(1).toString();
				pack.productCode = item.get(2).toString();
				pack.productUnit = item.get(3).toString();
				pack.productSpec = item.get(4).toString();
				pack.productPrice = item.get(5).toString();
				pack.productStock = item.get(6).toString();
				pack.productBrand = item.get(7).toString();
				pack.productImage = item.get(8).toString();
				pack.productMemo = item.get(9).toString();
				packs.add(pack);  
			}
			return packs;
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
		return packs;
	}

	public String getProductName() {
		return productSpec;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public String getProductStock() {
		return productStock;
	}

	public String getProductBrand() {
		return productBrand;
	}

	public String getProductImage() {
		return productImage;
	}

}
