/*
 * Opens the detail screen for a tapped message in the grouped message list. It first marks the
 * message read, then passes its id, its group's category name and its type to
 * MessageContentActivity.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.evrevan.tabacco.app.model.Category;
import com.evrevan.tabacco.app.model.Message2;

/**
 * message子项点击监听器
 */
final class MessageChildClickListener implements ExpandableListView.OnChildClickListener {

    /**
     * 页面
     */
    final MessageActivity activity;

    /**
     * 构造
     *
     * @param activity
     */
    MessageChildClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // The read mark goes to the static MessageActivity.messages list, while the message and
        // category come from the static adapter, so both must index groups and children the same
        // way.
        MessageActivity.messages.get(groupPosition).getItems().get(childPosition).setRead("1");
        // 获取选中的消息
        final Message2 message = (Message2) MessageActivity.messageAdapter.getChild(groupPosition, childPosition);
        // 获取当前分类
        final Category category = (Category) MessageActivity.messageAdapter.getGroup(groupPosition);
        // 跳转到相应的详情页
        Intent intent = new Intent(activity, MessageContentActivity.class);
        intent.putExtra("msgId", message.getId());
        intent.putExtra("category", category.getCategoryName());
        intent.putExtra("type", message.getType());
        activity.startActivity(intent);
        // Returning false reports the click as not handled by this listener.
        return false;
    }
}
