/*
 * Models a store item with barcode, brand, pricing and stock fields parsed from JSON responses.
 * The JSON holds either a single item under "data" or a list under "data.items". Most values stay
 * as the server's strings; only totalStock and number are read as doubles. count is a client-side
 * quantity, set and read through its accessors and never filled from JSON, and pageSize is fixed
 * at "10". Both parsers catch every exception and log it under one tag, so callers get a partly
 * filled object or a shorter list instead of an error.
 */
package com.evrevan.tabacco.app.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Goods {

    /**
     * 数量
     */
    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    // 条形码
    private String barCode;
    // 品牌
    private String brand;
    // 成本价格
    private String costPrice;
    private String goodsId;
    // 名称
    private String name;
    // 价格
    private String price;
    private String pymCode;
    // 规格
    private String specifics;
    // 库存数量
    private String stock;
    // 分类ID
    private String typeId;
    // 单位
    private String unit;

    private String referBarCode;

    /**
     * Boxed and left null when parsing stops before it, so unboxing needs a null check.
     */
    private Double totalStock;

    private String pageSize= "10";

    private Double number;

    /**
     * Fields are assigned in order, so if a key is missing, the fields before it are set and the
     * rest stay null. A malformed or null json string yields an empty Goods, because any exception
     * is caught and the object is still returned.
     */
    public static Goods parse(String json) {

         Goods foundProduct = new Goods();

        try {
            JSONObject rootObj = new JSONObject(json);

            JSONObject dataObj = rootObj.getJSONObject("data");
            foundProduct.barCode = dataObj.getString("barCode");
            foundProduct.brand = dataObj.getString("brand");
            foundProduct.costPrice = dataObj.getString("costPrice");
            foundProduct.goodsId = dataObj.getString("id");
            foundProduct.name = dataObj.getString("name");
            foundProduct.price = dataObj.getString("price");
            foundProduct.pymCode = dataObj.getString("pymCode");
            foundProduct.specifics = dataObj.getString("specifics");
            foundProduct.stock = dataObj.getString("stock");
            foundProduct.typeId = dataObj.getString("typeId");
            foundProduct.unit = dataObj.getString("unit");

            foundProduct.referBarCode = dataObj.getString("referBarCode");
            // getDouble accepts a JSON number or a numeric string. Anything else throws, leaving
            // totalStock and number null.
            foundProduct.totalStock = dataObj.getDouble("totalStock");
            foundProduct.number = dataObj.getDouble("number");
        } catch (Exception e) {
            Log.e("SaleManageCollevtiveData", "json prase Exception", e);
        }

        return foundProduct;
    }

    /**
     * Returns a raw List of Goods in "items" order. An exception on one element stops the loop but
     * keeps the items already added; the half-filled item is never added. For example, if the
     * third item lacks "unit", the list holds two items. A missing "data" or "items" gives an
     * empty list.
     */
    public static List parseList(String json) {
        List foundProducts = new ArrayList();
        Goods foundProduct;

        try {
            JSONObject rootObj = new JSONObject(json);

            JSONObject dataObj = rootObj.getJSONObject("data");
            JSONArray array = dataObj.getJSONArray("items");

            for (int i = 0; i < array.length(); i++) {
                // A non-object element makes this cast throw, and the broad catch turns that into
                // an early end of the list.
                JSONObject a = (JSONObject) array.opt(i);
                foundProduct = new Goods();
                foundProduct.barCode = a.getString("barCode");
                foundProduct.brand = a.getString("brand");
                foundProduct.costPrice = a.getString("costPrice");
                foundProduct.goodsId = a.getString("id");
                foundProduct.name = a.getString("name");
                foundProduct.price = a.getString("price");
                foundProduct.pymCode = a.getString("pymCode");
                foundProduct.specifics = a.getString("specifics");
                foundProduct.stock = a.getString("stock");
                foundProduct.typeId = a.getString("typeId");
                foundProduct.unit = a.getString("unit");

                foundProduct.referBarCode = a.getString("referBarCode");
                foundProduct.totalStock = a.getDouble("totalStock");
                foundProduct.number = a.getDouble("number");
                foundProducts.add(foundProduct);
            }


        } catch (Exception e) {
            Log.e("SaleManageCollevtiveData", "json prase Exception", e);
        }

        return foundProducts;
    }

    public final String getBarCode() {
        return this.barCode;
    }

    public final String getCostPrice() {
        return this.costPrice;
    }

    /**
     * Returns the JSON "id" value, which is stored in goodsId.
     */
    public final String getId() {
        return this.goodsId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPrice() {
        return this.price;
    }


    public final void setPrice(String price) {
        this.price = price;
    }

    public final String getSpecifics() {
        return this.specifics;
    }

    public final String getStock() {
        return this.stock;
    }

    public final String getTypeId() {
        return this.typeId;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final String getReferBarCode() {
        return this.referBarCode;
    }

    public final Double getTotalStock() {
        return this.totalStock;
    }

    public final Double getNumber() {
        return this.number;
    }
}
