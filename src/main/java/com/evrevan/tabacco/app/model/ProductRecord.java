/*
 * Parses data.PRODUCT_LIST.items, where each product is a positional array of ten values, into
 * records of strings plus three int flags. At parse time, price, stock and brand are also copied
 * into separate fields. The setters change only the working fields and the flags, so the copies
 * keep the values as parsed. Items read before a JSONException are returned and later ones are
 * lost.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductRecord {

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
  private int flagOne;
  private int flagTwo;
  private int flagThree;
 
  private String priceCopy;
  private String stockCopy;
  private String brandCopy;
  
  public ProductRecord() {
  }



@SuppressWarnings("unchecked")
public static List parseProducts(String sJsons) {
    List packs = new ArrayList();
    try {
        JSONObject jobj = new JSONObject(sJsons);
        jobj = jobj.getJSONObject("data");
        jobj = jobj.getJSONObject("PRODUCT_LIST");
        
        JSONArray arrays = jobj.getJSONArray("items");
        for (int i = 0; i < arrays.length(); i++) {
        	// Positions 0 to 9 map to id, name, code, unit, spec, price, stock, brand, image and
        	// memo. A row with fewer than ten entries makes get throw, which ends the parse. A
        	// JSON null entry becomes the string "null".
        	JSONArray item = arrays.getJSONArray(i);
        	ProductRecord pack = new ProductRecord();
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
        	// The flags always start at 0 for a freshly parsed record.
        	pack.flagOne = 0;
        	pack.flagTwo = 0;
        	pack.flagThree = 0;

        	// Reads the same positions as productPrice, productStock and productBrand, so until a
        	// setter is called each copy equals its working field.
        	pack.priceCopy = item.get(5).toString();
        	pack.stockCopy = item.get(6).toString();
        	pack.brandCopy = item.get(7).toString();
        	packs.add(pack);    
        }
        return packs;
    } catch (JSONException e) {
      System.out.println("Jsons parse error !");
      e.printStackTrace();
    }
    return packs;
  }



public String getPriceCopy() {
	return priceCopy;
}



public void setFlagOne(int flagOne) {
	this.flagOne = flagOne;
}



/**
 * Changes only the working price; getPriceCopy still returns the parsed value.
 */
public void setProductPrice(String productPrice) {
	this.productPrice = productPrice;
}



public String getStockCopy() {
	return stockCopy;
}



public void setFlagTwo(int flagTwo) {
	this.flagTwo = flagTwo;
}



public void setProductStock(String productStock) {
	this.productStock = productStock;
}



public String getBrandCopy() {
	return brandCopy;
}



public void setFlagThree(int flagThree) {
	this.flagThree = flagThree;
}



public void setProductBrand(String productBrand) {
	this.productBrand = productBrand;
}



public int getFlagOne() {
	return flagOne;
}



public void setProductImage(String productImage) {
	this.productImage = productImage;
}



public int getFlagTwo() {
	return flagTwo;
}



public int getFlagThree() {
	return flagThree;
}



public String getProductId() {
	return productId;
}



public String getProductName() {
	return productName;
}



public String getProductUnit() {
	return productUnit;
}



public String getProductSpec() {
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



public String getProductMemo() {
	return productMemo;
}


}
