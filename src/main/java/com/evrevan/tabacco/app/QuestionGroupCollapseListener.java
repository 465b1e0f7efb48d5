/*
 * Keeps every survey group open: whenever any group collapses, it expands all groups again,
 * reaching the question list and adapter through owner.owner.activity.
 */
package com.evrevan.tabacco.app;

import android.widget.ExpandableListView;

/**
 * 调研组合折叠监听器
 */
final class QuestionGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    /**
     * 所属的http回调
     */
    final QuestionListResponseHandler owner;

    /**
     * 构造
     *
     * @param owner
     */
    QuestionGroupCollapseListener(QuestionListResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {
        // The count is read from the adapter on each call, so groups added later are covered too.
        for (int i = 0; i < owner.owner.activity.questionAdapter.getGroupCount(); i++) {
            owner.owner.activity.questionList.expandGroup(i);
        }
    }
}
