/*
 * Reads the status envelope of a server reply: an integer "flag" and a "msg" text. isSuccess is
 * true only when flag equals 1.
 */
package com.evrevan.tabacco.app.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultFlag {

    /**
     * -1 marks that no flag was read, so a null, flagless or unparseable reply never counts as
     * success.
     */
    private int flag = -1;
    private String message;
    private String flagText;

    public ResultFlag() {
    }

    /**
     * Never returns null, because resultFlag is created before any parsing. A null json yields the
     * defaults, and malformed JSON prints the error and returns whatever was set. For example,
     * {"flag":1,"msg":"ok"} gives flag 1, message "ok" and flagText "1". A flag of "1" as a string
     * still converts through getInt. A non-numeric flag throws there, leaving flag at -1 and
     * message and flagText null.
     */
    public static ResultFlag parse(String json) {
        ResultFlag resultFlag = null;


        try {
            resultFlag = new ResultFlag();
            if (json == null) {
                return resultFlag;
            }

            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("flag")) {
                resultFlag.flag = jsonObject.getInt("flag");
            }
            if (!jsonObject.isNull("msg")) {
                resultFlag.message = jsonObject.getString("msg");
            }
            // flagText is read last, so it stays null whenever the numeric read above failed.
            if (!jsonObject.isNull("flag")) {
                resultFlag.flagText = jsonObject.optString("flag");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultFlag;
    }

    public final String getFlagText() {
        return this.flagText;
    }

    public final int getFlag() {
        return this.flag;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean isSuccess() {
        return this.flag == 1;
    }

    /**
     * flagText is not included in this text.
     */
    @Override
    public final String toString() {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("ResultMessageFlag [");
        stringbuffer.append("flag=")
                .append(this.flag).append(", message=")
                .append(this.message).append("]");
        return stringbuffer.toString();
    }
}
