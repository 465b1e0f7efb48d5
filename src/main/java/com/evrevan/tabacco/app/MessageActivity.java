/*
 * Shows message categories in an expandable list backed by a static list and a static adapter,
 * which makes both reachable from other classes. onCreate shows a progress dialog and posts the
 * security code for the message list, and MessageListResponseHandler receives the reply. The
 * preference notification flag is false while the screen is resumed and set true on pause, stop
 * and destroy.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.evrevan.tabacco.app.adapter.MessageAdapter;
import com.evrevan.tabacco.app.biz.BizHelper;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知页面
 */
public class MessageActivity extends Activity implements View.OnClickListener {
	private final String logTag = "MessageActivity";
	TobaccoApplication app;

	ExpandableListView messageList;
	/**
	 * Static, so its contents outlive the activity instance until onDestroy clears them. Each
	 * onCreate builds a new adapter around this same list.
	 */
	public static List<Category> messages = new ArrayList<Category>(); // 消息列表
	public static MessageAdapter messageAdapter;
	CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		app = (TobaccoApplication) getApplication();

		messageList = (ExpandableListView) findViewById(R.id.message_expandablelistview);

		messageAdapter = new MessageAdapter(MessageActivity.this, messages);
		// A child tap is handled by MessageChildClickListener, registered just below.
		messageList.setAdapter(messageAdapter);

		progressDialog = CustomProgressDialog
				.create(MessageActivity.this);
		progressDialog.show();

		CustomProgressDialog
				.clearMessage();
		// 设置二级项的单击监听器
		messageList.setOnChildClickListener(new MessageChildClickListener(this));

		{
			BizHelper bizHelper = BizHelper.getInstance();
			String sc = PreferenceStore.getInstance()
					.loadLoginResult(MessageActivity.this).getSecurityCode();
			MessageListResponseHandler messageListResponseHandler = new MessageListResponseHandler(
					this);
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("sc", sc);
			String url = ServerUrls.buildUrl(19);
			HttpClientUtils.requestPost(url, paramMap, MessageActivity.this,
					messageListResponseHandler);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Emptied so a later visit starts from an empty list rather than showing stale categories.
		messages.clear(); // 清除消息列表
		PreferenceStore.getInstance().setNotificationFlag(
				MessageActivity.this, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PreferenceStore.getInstance().setNotificationFlag(
				MessageActivity.this, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the list on return, picking up any changes made to messages while the screen was
		// paused.
		messageAdapter.notifyDataSetChanged();
		// False only while this screen is in the foreground; every other lifecycle exit sets it
		// back to true.
		PreferenceStore.getInstance().setNotificationFlag(
				MessageActivity.this, false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PreferenceStore.getInstance().setNotificationFlag(
				MessageActivity.this, true);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
