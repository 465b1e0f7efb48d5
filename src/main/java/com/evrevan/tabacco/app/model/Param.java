/*
 * Holds one parameter read from a JSON object. Only paraValue is exposed.
 */
package com.evrevan.tabacco.app.model;

import org.json.JSONObject;

public final class Param {
    private String id;
    private String paraName;
    private String paraValue;

    public Param() {
    }

    /**
     * optString yields "" for absent keys, so the fields stay null only when object is null. In
     * that case the exception is printed and an empty Param is returned.
     */
    public static Param parse(JSONObject object) {

        Param foundParam = new Param();
        try {

            foundParam.id = object.optString("id");
            foundParam.paraName = object.optString("paraName");
            foundParam.paraValue = object.optString("paraValue");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return foundParam;
    }

    public final String getParaValue() {
        return this.paraValue;
    }
}
