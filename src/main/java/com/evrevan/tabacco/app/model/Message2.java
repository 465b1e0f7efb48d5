/*
 * Holds one message entry parsed from a JSON object, the type that Category keeps in its item
 * list. Setters let the id, title, read state and type be changed locally after parsing;
 * createTime can only be read.
 */
package com.evrevan.tabacco.app.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Message2 {
    private int id;
    private String title;
    private String read;
    private String type;
    private String createTime;

    public Message2() {
    }

    /**
     * Reads "id", "message_title", "is_read", "type" and "createTime" in that order. A missing key
     * prints the stack trace and returns the entry with the earlier fields set, so id stays 0 if
     * "id" is absent. The read state is kept as the server's string, not as a boolean. The result
     * is the partly filled entry rather than null.
     */
    public static Message2 parse(JSONObject object) {

        Message2 notice = new Message2();
        try {

            notice.id = object.getInt("id");
            notice.title = object.getString("message_title");
            notice.read = object.getString("is_read");
            notice.type = object.getString("type");
            notice.createTime = object.getString("createTime");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return notice;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setRead(String read) {
        this.read = read;
    }

    public final String getRead() {
        return this.read;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }

    public final String getCreateTime() {
        return this.createTime;
    }
}
