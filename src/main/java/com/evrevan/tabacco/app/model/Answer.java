/*
 * Builds an answer choice from one JSON object and adds a selection flag that is never read from
 * JSON. The flag starts false and callers toggle it after parsing.
 */
package com.evrevan.tabacco.app.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Answer {
    private boolean selected;
    private String answerId;
    private String answerContent;

    public Answer() {
    }

    /**
     * Reads "answerId" and then "answerContent". If either key is missing, the stack trace is
     * printed and the partly filled entity is still returned rather than null.
     */
    public static Answer parse(JSONObject object) {
        Answer entity = new Answer();

        try {
            entity.answerId = object.getString("answerId");
            entity.answerContent = object.getString("answerContent");

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return entity;
    }

    public final String getAnswerId() {
        return this.answerId;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final String getAnswerContent() {
        return this.answerContent;
    }

    public final boolean isSelected() {
        return this.selected;
    }
}
