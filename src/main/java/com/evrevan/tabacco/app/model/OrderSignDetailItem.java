/*
 * Parses the lines of an order awaiting sign-off from data.lineList into OrderSignDetailItem
 * objects with name, price, quantity and amount, all read through final getters.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of an order waiting for sign-off (API 39). All values are kept as the strings the
 * server sent.
 */
public final class OrderSignDetailItem {

    private String cgtName; // 商品名称
    private String price;   // 商品价格
    private String qty;     // 商品数量
    private String amount;  // 商品金额

    /**
     * The fields stay null until parseList fills them.
     */
    public OrderSignDetailItem() {
    }

    public final String getCgtName() {
        return this.cgtName;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getQty() {
        return this.qty;
    }

    public final String getAmount() {
        return this.amount;
    }

    /**
     * Parses "data.lineList"; on a JSONException the lines parsed so far are returned.
     */
    public static List parseList(String json) {
        // The raw List holds OrderSignDetailItem elements. It is returned empty or partial, never
        // null, when the reply fails to parse.
        List items = new ArrayList();
        try {
            JSONObject dataObj = new JSONObject(json).getJSONObject("data");
            JSONArray array = dataObj.getJSONArray("lineList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject a = array.getJSONObject(i);
                OrderSignDetailItem item = new OrderSignDetailItem();
                // The keys here are camelCase (cgtName, price, qty, amount), unlike the snake_case
                // keys of the other order replies. A missing key ends the loop.
                item.cgtName = a.getString("cgtName");
                item.price = a.getString("price");
                item.qty = a.getString("qty");
                item.amount = a.getString("amount");
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
}
