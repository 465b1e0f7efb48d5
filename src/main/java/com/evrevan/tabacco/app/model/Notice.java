/*
 * Parses a notice detail from the root's "data" object. The text fields are read leniently, and
 * one optional Param is read from a "params" string that holds a JSON array.
 */
package com.evrevan.tabacco.app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知消息 for detail
 */
public final class Notice {
    private String title;
    private String time;
    private String content;
    private String question;
    Param param;

    public Notice() {
    }

    /**
     * optString yields "" for a missing title, time, question or content. So only malformed JSON
     * in the root, in "data" or in "params" ends the parse early. In every case the partly filled
     * Notice is returned rather than null.
     */
    public static Notice parse(String json) {
        Notice category = new Notice();
        JSONObject obj = null;
        JSONObject data = null;
        try {
            obj = new JSONObject(json);
            data = obj.getJSONObject("data");
            category.title = data.optString("title");
            category.time = data.optString("time");
            category.question = data.optString("messageContentQuestion");
            category.content = data.optString("content");
            // 参数
            if (!data.isNull("params")) {
                String paramsStr = data.optString("params");
                if (paramsStr != null && !paramsStr.equals("")) {
                    // Backslashes are removed before the string is parsed as an array. Only
                    // element 0 becomes param, and any later elements are ignored.
                    paramsStr = paramsStr.replaceAll("\\\\", "");

                    JSONArray array = new JSONArray(paramsStr);
                    // For an empty array, optJSONObject(0) is null. Param.parse then catches the
                    // resulting exception and returns a Param with null fields.
                    category.param = Param.parse(array.optJSONObject(0));

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return category;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getContent() {
        return this.content;
    }

    public final Param getParam() {
        return this.param;
    }
}
