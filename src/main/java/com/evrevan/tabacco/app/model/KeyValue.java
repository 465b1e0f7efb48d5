/*
 * Turns a JSON root whose "data" is an array of two-element arrays into an ordered list of
 * key-value string pairs.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data struct for key-value type data.
 */
public final class KeyValue {

    private String key;
    private String value;

    /**
     * Each inner array supplies the key from index 0 and the value from index 1, both via
     * toString, so numbers become text: [3,"a"] gives key "3" and value "a". A JSONException stops
     * the loop but keeps the pairs already read, so a malformed third pair leaves two. A missing
     * "data" gives an empty list.
     */
    public static List parseList(String json) {
        List foundOrders = new ArrayList();
        KeyValue foundOrder;

        try {
            JSONObject rootObj = new JSONObject(json);

            JSONArray array = rootObj.getJSONArray("data");

            for (int i = 0; i < array.length(); i++) {
                JSONArray a = array.getJSONArray(i);

                foundOrder = new KeyValue();

                foundOrder.key = a.get(0).toString();
                foundOrder.value = a.get(1).toString();
                foundOrders.add(foundOrder);
            }
        } catch (JSONException e) {
            System.out.println("Jsons parse error !");
            e.printStackTrace();
        }

        return foundOrders;
    }

    public KeyValue() {
    }

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }
}
