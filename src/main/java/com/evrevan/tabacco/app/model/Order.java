/*
 * Models one order or cart line for a product, parsed from the "orderList" array under "data".
 * Most keys are prefixed "order_", and the image and recommendation keys are not. Every value,
 * amounts, quantities and prices included, is kept as the server's string.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Order {

    private String cgtcartPromote;  // 是否推荐
    private String brdTypeName; // 品牌类别名称
    private String cgtCode; // 商品编码
    private String cgtName; // 商品名称
    private String cgtShortCode;    // 商品简码
    private String isCoLmt; // 是否公司限量
    private String isCoMulti; // 是否公司整箱
    private String isMulti; // 是否整箱
    private String mfrName; // 制造商名称
    /**
     * Amounts, quantities and prices are strings here, so arithmetic on getPrice, getOrdQty or
     * getQtyLmt needs an explicit parse.
     */
    private String ordAmt;  // 商品金额
    private String ordQty;  // 商品数量
    private String price;   // 商品价格
    private String qtyLmt;  // 限购数量
    private String reqQty;  // 需求量
    private String rtlPrice;    // 零售价格
    private String umSaleName;  // 销售商品的单位名称

    /**
     * 图片URL
     */
    private String imageUrl;
    /**
     * 图片版本号
     */
    private String imageVersion;
    /**
     * 图片名称
     */
    private String imageName;

    /**
     * 推荐标记
     */
    private String recommendFlag;

    public final String getCgtcartPromote() {
        return this.cgtcartPromote;
    }

    /**
     * The only setter in the class, so isCoMulti is the one value that can change after parsing.
     */
    public final void setIsCoMulti(String isCoMulti) {
        this.isCoMulti = isCoMulti;
    }

    public final String getBrdTypeName() {
        return this.brdTypeName;
    }

    public final String getCgtCode() {
        return this.cgtCode;
    }

    public final String getCgtName() {
        return this.cgtName;
    }

    public final String getIsCoMulti() {
        return this.isCoMulti;
    }

    public final String getOrdQty() {
        return this.ordQty;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getQtyLmt() {
        return this.qtyLmt;
    }

    public final String getUmSaleName() {
        return this.umSaleName;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getImageVersion() {
        return this.imageVersion;
    }

    public final String getImageName() {
        return this.imageName;
    }

    public final String getRecommendFlag() {
        return this.recommendFlag;
    }

    /**
     * Returns a raw List of Order in array order. Every key below is required. A missing key
     * throws, ends the loop and returns the orders already added, and the half-filled one is
     * dropped. For example, if the second entry lacks "image_name", the list holds one order. An
     * empty "orderList", or a missing "data" or "orderList", gives an empty list. A JSONException
     * prints a message and the stack trace rather than reaching the caller.
     */
    public static List parseList(String json) {
        List foundOrders = new ArrayList();
        Order foundOrder;

        try {
            JSONObject rootObj = new JSONObject(json);
            JSONObject dataObj = rootObj.getJSONObject("data");
            JSONArray array = dataObj.getJSONArray("orderList");

            for (int i = 0; i < array.length(); i++) {
                foundOrder = new Order();

                JSONObject a = (JSONObject) array.opt(i);
                // Keys are read in field order, so a failure leaves the earlier fields of this
                // discarded instance set and the later ones null.
                foundOrder.cgtcartPromote = a.getString("cgtcart_promote");
                foundOrder.brdTypeName = a.getString("order_brd_type_name");
                foundOrder.cgtCode = a.getString("order_cgt_code");
                foundOrder.cgtName = a.getString("order_cgt_name");
                foundOrder.cgtShortCode = a.getString("order_cgt_short_code");
                foundOrder.isCoLmt = a.getString("order_is_co_lmt");
                foundOrder.isCoMulti = a.getString("order_is_co_multi");
                foundOrder.isMulti = a.getString("order_is_multi");
                foundOrder.mfrName = a.getString("order_mfr_name");
                foundOrder.ordAmt = a.getString("order_ord_amt");
                foundOrder.ordQty = a.getString("order_ord_qty");
                foundOrder.price = a.getString("order_price");
                foundOrder.qtyLmt = a.getString("order_qty_lmt");
                foundOrder.reqQty = a.getString("order_req_qty");
                foundOrder.rtlPrice = a.getString("order_rtl_price");
                foundOrder.umSaleName = a.getString("order_um_sale_name");
                // The image URL, version and name are required here just like the order fields, so
                // an entry without image data ends the parse.
                foundOrder.imageUrl = a.getString("image_url");
                foundOrder.imageVersion = a.getString("image_version");
                foundOrder.imageName = a.getString("image_name");

                foundOrder.recommendFlag = a.getString("recommend_flag");
                foundOrders.add(foundOrder);
            }
        } catch (JSONException e) {
            System.out.println("Jsons parse error !");
            e.printStackTrace();
        }

        return foundOrders;
    }

    public Order() {
    }
}
