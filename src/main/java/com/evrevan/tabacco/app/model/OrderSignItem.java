/*
 * Parses the list of orders awaiting sign-off from data.orderList into OrderSignItem objects. Each
 * object holds seven strings read by camelCase keys and exposed through final getters.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order waiting for sign-off (API 38). All values are kept as the strings the server sent.
 */
public final class OrderSignItem {

    private String confirm;     // 签收标记：0未签收，1已关闭签收，2已签收
    private String coNum;       // 订单号
    private String orderDate;   // 订单日期
    private String typeCount;   // 品种数
    private String totalCount;  // 总数量
    private String totalMoney;  // 总金额
    private String orderState;  // 订单状态

    /**
     * The fields stay null until parseList fills them.
     */
    public OrderSignItem() {
    }

    public final String getConfirm() {
        return this.confirm;
    }

    public final String getCoNum() {
        return this.coNum;
    }

    public final String getOrderDate() {
        return this.orderDate;
    }

    public final String getTypeCount() {
        return this.typeCount;
    }

    public final String getTotalCount() {
        return this.totalCount;
    }

    public final String getTotalMoney() {
        return this.totalMoney;
    }

    public final String getOrderState() {
        return this.orderState;
    }

    /**
     * Parses "data.orderList"; on a JSONException the orders parsed so far are returned.
     */
    public static List parseList(String json) {
        // This list is returned even when parsing fails, so callers get an empty or partial list
        // rather than null.
        List items = new ArrayList();
        try {
            JSONObject dataObj = new JSONObject(json).getJSONObject("data");
            JSONArray array = dataObj.getJSONArray("orderList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject a = array.getJSONObject(i);
                OrderSignItem item = new OrderSignItem();
                // confirm is kept as text, so a check against the codes listed on its field must
                // compare strings such as "2", not numbers.
                item.confirm = a.getString("confirm");
                item.coNum = a.getString("coNum");
                item.orderDate = a.getString("orderDate");
                item.typeCount = a.getString("typeCount");
                item.totalCount = a.getString("totalCount");
                item.totalMoney = a.getString("totalMoney");
                item.orderState = a.getString("orderState");
                // An order is added only after all seven keys were read. A missing key throws,
                // which keeps the earlier orders and drops this one and the rest.
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
}
