/*
 * Parses a product detail from the root's "data" object into string fields plus a list of image
 * descriptors. Each image entry is stored as a LabeledValue: imageName becomes its value,
 * imageVersion its label and imageUrl its note. Readers of getImageList must cast its elements and
 * use that mapping. Prices stay strings.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Product {

    private String code;
    private String name;
    private String color;
    private String shortName;
    private String cartonCode;
    private String packetCode;
    private String filterColor;
    private String tarValue;
    private String gasNicotine;
    private String coCont;
    private String pakKind;
    private String typeName;
    private String brandName;
    private String mfrName;
    private String price;
    private String rtlPrice;
    private String desc;
    /**
     * A raw list of LabeledValue that starts empty, so a Product whose parse failed still returns
     * an empty list, not null.
     */
    private List imageList = new ArrayList();

    public Product() {
    }

    /**
     * Scalar keys are read in order, and a missing one stops parsing there. The Product is then
     * returned with the earlier fields set and the later ones null. The image list is read only
     * after every scalar key was found. Within it, an entry with a missing key ends the loop, and
     * earlier images stay; if the third image lacks "imageUrl", two remain. Returns the partly
     * filled Product rather than null.
     */
    public static Product parse(String json) {
        Product foundProduct = new Product();
        JSONObject rootObj = null;
        JSONObject dataObj = null;
        try {
            rootObj = new JSONObject(json);
            dataObj = rootObj.getJSONObject("data");

            foundProduct.code = dataObj.getString("cgt_code");
            foundProduct.name = dataObj.getString("cgt_name");
            foundProduct.shortName = dataObj.getString("short_name");
            foundProduct.cartonCode = dataObj.getString("com_cgt_carton_code");
            foundProduct.packetCode = dataObj.getString("com_cgt_packet_code");
            foundProduct.filterColor = dataObj.getString("com_cgt_filter_color");
            foundProduct.tarValue = dataObj.getString("com_cgt_tar_val");
            foundProduct.gasNicotine = dataObj.getString("com_cgt_gas_nicotine");
            foundProduct.coCont = dataObj.getString("com_cgt_co_cont");
            foundProduct.color = dataObj.getString("com_cgt_color");
            foundProduct.pakKind = dataObj.getString("com_cgt_pak_kind");
            foundProduct.typeName = dataObj.getString("com_cgt_type_name");
            foundProduct.brandName = dataObj.getString("com_cgt_brand_name");
            foundProduct.mfrName = dataObj.getString("com_cgt_mfr_name");
            foundProduct.price = dataObj.getString("com_cgt_price");
            foundProduct.rtlPrice = dataObj.getString("com_cgt_rtl_price");
            foundProduct.desc = dataObj.getString("desc");

            JSONArray array = dataObj.getJSONArray("imageList");
            for (int i = 0; i < array.length(); i++) {
                // Each LabeledValue is added only after all three of its keys were read, so a
                // half-built entry never reaches the list.
                LabeledValue li = new LabeledValue();
                JSONObject a = (JSONObject) array.get(i);
                li.setValue(a.getString("imageName"));
                li.setLabel(a.getString("imageVersion"));
                li.setNote(a.getString("imageUrl"));

                foundProduct.imageList.add(li);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return foundProduct;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getName() {
        return this.name;
    }

    public final String getShortName() {
        return this.shortName;
    }

    public final String getCartonCode() {
        return this.cartonCode;
    }

    public final String getPacketCode() {
        return this.packetCode;
    }

    public final String getFilterColor() {
        return this.filterColor;
    }

    public final String getTarValue() {
        return this.tarValue;
    }

    public final String getGasNicotine() {
        return this.gasNicotine;
    }

    public final String getCoCont() {
        return this.coCont;
    }

    public final String getColor() {
        return this.color;
    }

    public final String getPakKind() {
        return this.pakKind;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    public final String getBrandName() {
        return this.brandName;
    }

    public final String getMfrName() {
        return this.mfrName;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getRtlPrice() {
        return this.rtlPrice;
    }

    public final String getDesc() {
        return this.desc;
    }

    /**
     * Returns the field itself, so callers that modify the list change this Product's images.
     */
    public final List getImageList() {
        return this.imageList;
    }
}
