/*
 * Builds a quiz question and its answer choices from one JSON object, handing each "answerList"
 * entry to Answer.parse. selected is a client-side flag that starts false and is never read from
 * JSON.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Question {
    private String questionId;
    private String questionContent;
    private String questionFlag;
    private boolean selected;
    private List<Answer> answers = new ArrayList<Answer>();

    public Question() {
    }

    /**
     * Reads the id, content and flag, then appends one Answer per "answerList" element in order. A
     * missing question key skips all answers, and a non-object element ends the loop with the
     * earlier answers kept. Answer.parse catches its own missing keys, so such answers are still
     * added, with null fields. Returns the partly filled Question rather than null on
     * JSONException.
     */
    public static Question parse(JSONObject object) {
        Question entity = new Question();
        try {
            entity.questionId = object.getString("questionId");
            entity.questionContent = object.getString("questionContent");
            entity.questionFlag = object.getString("questionFlag");
            JSONArray array = object.getJSONArray("answerList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject a = array.getJSONObject(i);
                Answer e = Answer.parse(a);
                entity.answers.add(e);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return entity;
    }

    public final String getQuestionContent() {
        return this.questionContent;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the field itself, so answer selections made through it stay on this question.
     */
    public final List<Answer> getAnswers() {
        return this.answers;
    }

    public final String getQuestionFlag() {
        return this.questionFlag;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final String getQuestionId() {
        return this.questionId;
    }
}
