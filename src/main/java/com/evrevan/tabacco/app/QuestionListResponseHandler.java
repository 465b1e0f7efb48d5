/*
 * Fills the survey part of MessageContentActivity from the question-list response. It shows the
 * subject text, appends each parsed Question to activity.groups, binds a new
 * ExpandableQuestionAdapter over them, expands every group and installs a listener that reopens
 * any collapsed group. It is the step that dismisses the progress dialog left open by
 * MessageContentResponseHandler, on success or failure.
 */
package com.evrevan.tabacco.app;

import android.util.Log;

import com.evrevan.tabacco.app.adapter.ExpandableQuestionAdapter;
import com.evrevan.tabacco.app.model.Question;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取调研列表http回调
 */
final class QuestionListResponseHandler extends AsyncHttpResponseHandler {

    /**
     * owner
     */
    final MessageContentResponseHandler owner;

    /**
     * 构造
     *
     * @param owner
     */
    QuestionListResponseHandler(MessageContentResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Throwable error) {
        owner.activity.progressDialog.dismiss();
    }

    @Override
    public final void onSuccess(String content) {
        Log.d("MessageContentActivity", "content is " + content);
        // A null or empty response returns before the adapter is set and without dismissing the
        // dialog.
        if (content == null || content.equals("")) {
            return;
        }

        try {
            JSONObject jsonData = new JSONObject(content);
            jsonData = jsonData.getJSONObject("data");

            owner.activity.contentView.setText(jsonData.getString("subjectContent"));
            // 添加问题本身
            JSONArray jsonArray = jsonData.optJSONArray("questionList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // 子项目
                    JSONObject object = jsonArray.optJSONObject(i);
                    // Questions are appended, not replacing earlier entries in activity.groups.
                    owner.activity.groups.add(Question.parse(object));
                }
            }
        } catch (JSONException e) {
            // If parsing stops partway, the questions parsed so far are still bound below.
            e.printStackTrace();
        }

        Log.d("MessageContentActivity", "messageContentQuestionList.size is " + owner.activity.groups.size());
        owner.activity.questionAdapter = new ExpandableQuestionAdapter(owner.activity, owner.activity.groups);
        owner.activity.questionList.setAdapter(owner.activity.questionAdapter);
        // Group clicks go to the activity itself, which must implement the group click listener.
        owner.activity.questionList.setOnGroupClickListener(owner.activity);
        // 展开组
        for (int i = 0; i < owner.activity.questionAdapter.getGroupCount(); i++) {
            owner.activity.questionList.expandGroup(i);
        }
        // 设置分类不能收缩
        owner.activity.questionList.setOnGroupCollapseListener(new QuestionGroupCollapseListener(this));

        // 消除进度框
        owner.activity.progressDialog.dismiss();
    }

}
