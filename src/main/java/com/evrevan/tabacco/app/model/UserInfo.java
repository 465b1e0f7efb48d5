/*
 * Holds a user's profile, parsed from the root's "data" object: ids, codes, names, client settings
 * and a set of tags. It implements Serializable, and its fields are Strings and a LinkedHashSet.
 * The LinkedHashSet keeps each tag once, in first-seen order.
 */
package com.evrevan.tabacco.app.model;

import java.io.Serializable;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfo implements Serializable {
    private String userId; // 用户名
    private String securityCode = ""; // 安全编码
    private String comName;
    private String orgCode;
    private String custCode; // 客户键值
    private String nickName; // 昵称
    private String alias; // 别名
    private String posClientType;
    private String orderType;
    private String clientUrl; //客户端地址
    private LinkedHashSet tagList = new LinkedHashSet();
    private String comId; // 公司值
    /**
     * Stays "0" unless "newFlag" is successfully read.
     */
    private String newFlag = "0";

    public UserInfo() {
    }

    /**
     * Required keys are read in order from "user_id" to "newFlag". The first missing one stops
     * parsing, leaving the later fields at their initial values and no tags read. "tagList" is
     * optional: if it is absent or not an array, the set stays empty. Duplicate tags collapse, so
     * ["a","b","a"] gives the set {a, b}. Returns the partly filled object rather than null on
     * JSONException.
     */
    public static UserInfo parse(String json) {
        UserInfo foundUser = new UserInfo();
        JSONObject rootObj = null;
        JSONObject userObj = null;
        try {
            rootObj = new JSONObject(json);
            userObj = rootObj.getJSONObject("data");

            foundUser.userId = userObj.getString("user_id");
            foundUser.securityCode = userObj.getString("sc");
            foundUser.comName = userObj.getString("com_name");
            foundUser.orgCode = userObj.getString("org_code");
            foundUser.custCode = userObj.getString("cust_code");
            foundUser.nickName = userObj.getString("nick_name");
            foundUser.alias = userObj.getString("alias");
            foundUser.posClientType = userObj.getString("posClientType");
            foundUser.orderType = userObj.getString("orderType");
            foundUser.clientUrl = userObj.getString("clientUrl");
            foundUser.comId = userObj.getString("comId");
            foundUser.newFlag = userObj.getString("newFlag");
            JSONArray tagArray = userObj.optJSONArray("tagList");

            if (tagArray != null) {

                for (int i_tag = 0; i_tag < tagArray.length(); i_tag++) {
                    // optString converts non-string elements to text, so numeric tags are stored
                    // as strings.
                    String tag = tagArray.optString(i_tag);
                    foundUser.tagList.add(tag);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return foundUser;
    }

    public final String getOrderType() {
        return this.orderType;
    }

    public final String getPosClientType() {
        return this.posClientType;
    }

    public final String getSecurityCode() {
        return this.securityCode;
    }

    public final String getOrgCode() {
        return this.orgCode;
    }

    public final String getComName() {
        return this.comName;
    }

    public final String getCustCode() {
        return this.custCode;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getAlias() {
        return this.alias;
    }

    /**
     * Returns the field itself, so callers that modify the set change this user's tags.
     */
    public final LinkedHashSet getTagList() {
        return this.tagList;
    }

    public final String getComId() {
        return this.comId;
    }

    public final String getNewFlag() {
        return this.newFlag;
    }
}
