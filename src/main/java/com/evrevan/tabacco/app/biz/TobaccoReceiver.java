/*
 * Handles JPush broadcasts. A custom message either raises a notification, when the stored
 * notification flag is set, or is parsed from JSON and merged into MessageActivity's static
 * message groups, after which the shared adapter is refreshed. An opened notification starts
 * MessageActivity, while registration and received-notification events are only ignored or logged.
 */
package com.evrevan.tabacco.app.biz;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.evrevan.tabacco.app.MessageActivity;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Message2;
import com.evrevan.tabacco.app.widget.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TobaccoReceiver extends BroadcastReceiver {

	public static Activity currentActivity = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("TalkReceiver", "onReceive - " + intent.getAction());
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 注册事件不做处理
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("TalkReceiver", "收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			PreferenceStore.getInstance();
			// When the flag is set, the message body is not parsed, so the in-memory list is not
			// updated for this message.
			if (PreferenceStore.getNotificationFlag(context)) {
				NotificationHelper.getInstance().showNotification(context);
			} else {
				String msgBody = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				if (msgBody != null && !msgBody.equals("")) {
					try {
						// categoryId, msgId and messageTitle must all be present; a missing key or
						// a malformed body throws JSONException, which is printed and leaves the
						// list unchanged.
						JSONObject json = new JSONObject(msgBody);
						int categoryId = json.getInt("categoryId"); // 分类ID
						int msgId = json.getInt("msgId"); // 消息ID
						String messageTitle = json.getString("messageTitle"); // 消息标题

						// 如果有新消息，则需要将通知消息设置为未查看
						Message2 msg = new Message2();
						msg.setId(msgId);
						msg.setTitle(messageTitle);
						// New and repeated messages are stored as unread, with read value 0.
						msg.setRead("0");
						msg.setType("1"); // 推送的消息不带类型，按通知打开
						int i = 0;
						boolean isReplace = false;
						// Only groups whose categoryId matches are touched. Within such a group,
						// an item with the same id is replaced in place; otherwise the message is
						// appended. With item ids 3 and 5, msgId 5 replaces index 1, while msgId 9
						// reaches the last index without a match and is added as a third item.
						while (i < MessageActivity.messages.size()) {
							if (categoryId == MessageActivity.messages.get(i).getCategoryId()) {
								int m = 0;
								while (m < MessageActivity.messages.get(i).getItems().size()) {
									Log.d("TalkReceiver", "MessageActivity.groupData.get(i).getMessageTitles().get(m).getId() is " + MessageActivity.messages.get(i).getItems().get(m).getId() + "   and title_id is " + msgId + "   m is " + m);
									Log.d("TalkReceiver", "getMessageTitles size" + MessageActivity.messages.get(i).getItems().size());
									if (MessageActivity.messages.get(i).getItems().get(m).getId() == msgId) { // 如果ID相同，那么替换
										MessageActivity.messages.get(i).getItems().remove(m);
										MessageActivity.messages.get(i).getItems().add(m, msg);

										Log.d("TalkReceiver", "MessageActivity.groupData size" + MessageActivity.messages.size());
										isReplace = true;
									} else if (m == MessageActivity.messages.get(i).getItems().size() - 1) {
										Log.d("TalkReceiver", "-----------------------");
										if (!isReplace) {
											MessageActivity.messages.get(i).getItems().add(msg);// 如果ID不相同而且已经比较完成，说明列表里面没有数据，那么新加一条数据
											isReplace = true;
										}
									}
									if (isReplace)
										break;
									m++;
								}
								// An empty group skips the inner loop, so the message is appended
								// here.
								if (!isReplace) {
									MessageActivity.messages.get(i).getItems().add(msg);
									isReplace = true;
								}
							}
							i++;
						}
						// The adapter is refreshed even when no group matched the category.
						MessageActivity.messageAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("TalkReceiver", "收到了通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("TalkReceiver", "用户点击打开了通知");
			Intent messageIntent = new Intent(context, MessageActivity.class);
			// NEW_TASK is needed because a receiver's context is not an activity.
			messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(messageIntent);
		} else {
			Log.d("TalkReceiver", "Unhandled intent - " + intent.getAction());
		}
	}

}
