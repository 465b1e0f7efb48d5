/*
 * Shows one message's detail, chosen by the intent's "type" extra. Type "2" loads the
 * questionnaire layout with a question list and submit button; any other value loads the notice
 * layout, titled by the "category" extra. Both paths post the security code and msgId to the same
 * URL, and MessageContentResponseHandler receives the reply. onChildClick updates answer selection
 * in groups, and submit requires every question answered before encoding the chosen answer ids
 * into one string.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.ExpandableQuestionAdapter;
import com.evrevan.tabacco.app.biz.BizHelper;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.Answer;
import com.evrevan.tabacco.app.model.Question;
import com.evrevan.tabacco.app.widget.TopStatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息内容详细
 */
public class MessageContentActivity extends Activity implements
		View.OnClickListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener {
	protected final String logTag = "MessageContentActivity";
	String type;
	/**
	 * Concatenated into the submitted string as it stands; a null value is written as "null".
	 */
	String subjectId; // 问卷ID

	Intent intent;

	TextView titleView;
	TextView timeView;
	TextView contentView;
	Button submitButton;
	WebView webView = null;
	ExpandableListView questionList;
	/**
	 * Questions shared by onChildClick and the submit handler. A Question's selected flag means at
	 * least one of its answers is chosen.
	 */
	List<Question> groups = new ArrayList<Question>(); // 问题列表
	/**
	 * Must be assigned before the first child click, because onChildClick calls
	 * notifyDataSetChanged on it.
	 */
	ExpandableQuestionAdapter questionAdapter;
	CustomProgressDialog progressDialog;
	TobaccoApplication app;
	TopStatusBar statusBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (TobaccoApplication) getApplication();
		// The progress dialog is shown before any layout is set; setContentView happens inside the
		// load method chosen below.
		progressDialog = CustomProgressDialog
				.create(MessageContentActivity.this);
		CustomProgressDialog
				.clearMessage();
		progressDialog.show();

		intent = getIntent();
		// Must be present, or the equals call below throws.
		type = intent.getStringExtra("type");

		// 加载问券详细内容
		if (type.equals("2")) {
			loadQuestionData();
		} else {
			loadNoticeData();
		}
	}

	// 加载问券详细内容
	private void loadQuestionData() {
		setContentView(R.layout.activity_message_question_content);

		statusBar = (TopStatusBar) findViewById(R.id.topstatusbar);
		statusBar.setTitle("问卷调查");

		statusBar.getGoBackButton().setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.message_content_question_title);
		timeView = (TextView) findViewById(R.id.message_content_question_time);
		contentView = (TextView) findViewById(R.id.message_content_question_content);

		submitButton = (Button) findViewById(R.id.message_content_question_Button);
		submitButton.setOnClickListener(this);

		questionList = (ExpandableListView) findViewById(R.id.message_content_question_expandablelistview);
		// A missing msgId extra becomes "0".
		String msgId = String.valueOf(getIntent().getIntExtra("msgId", 0));
		questionList.setOnChildClickListener(this);

		requestMessageContent(msgId); // 获取消息内容
	}

	// 加载通知详细内容
	private void loadNoticeData() {
		Log.d(logTag, "loadQuestionData");
		setContentView(R.layout.activity_messge_content);
		String category = intent.getStringExtra("category");
		statusBar = (TopStatusBar) findViewById(R.id.topstatusbar);
		statusBar.setTitle(category);

		statusBar.getGoBackButton().setVisibility(View.VISIBLE);
		String msgId = String.valueOf(getIntent().getIntExtra("msgId", 0));

		titleView = (TextView) findViewById(R.id.message_content_question_title);
		timeView = (TextView) findViewById(R.id.message_content_question_time);
		// Title and time views are made visible explicitly in the notice layout.
		titleView.setVisibility(View.VISIBLE);
		timeView.setVisibility(View.VISIBLE);

		requestMessageContent(msgId);
	}

	/**
	 * Posts the security code and msgId, and the reply goes to MessageContentResponseHandler for
	 * both message kinds.
	 */
	private void requestMessageContent(String msgId) {
		{
			BizHelper bizHelper = BizHelper.getInstance();
			String sc = PreferenceStore.getInstance()
					.loadLoginResult(MessageContentActivity.this)
					.getSecurityCode();

			MessageContentResponseHandler messageListResponseHandler = new MessageContentResponseHandler(
					this);
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("sc", sc);
			paramMap.put("msgId", msgId);
			String url = ServerUrls.buildUrl(20);
			HttpClientUtils.requestPost(url, paramMap,
					MessageContentActivity.this, messageListResponseHandler);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_content_question_Button:
			// Submit is allowed only when every question is marked answered. An empty list passes
			// and submits size=0.
			boolean isSelected = true;
			for (int i = 0; i < groups.size(); i++) {
				if (groups.get(i).isSelected() != true) {
					isSelected = false;
				}
			}
			if (isSelected) {
				Log.d(logTag, "执行提交");
				// Two questions, the first with answers 11 and 13 selected and the second with 21,
				// encode as
				// size=2&subjectId=S&questionId0=Q0&answerId0_0=11&answerId0_1=13&answerSize0=2&questionId1=Q1&answerId1_0=21&answerSize1=1.
				StringBuffer buffer = new StringBuffer();
				buffer.append("size=" + groups.size() + "&subjectId="
						+ subjectId);
				Question question;
				for (int i = 0; i < groups.size(); i++) {
					question = groups.get(i);
					buffer.append("&questionId" + i + "="
							+ question.getQuestionId());
					// answerIndex numbers only the selected answers
					int answerIndex = 0, count = 0, m = 0;
					Answer answer;
					while (m < question.getAnswers().size()) {
						answer = question.getAnswers().get(m);
						if (answer.isSelected()) {
							count++;
							buffer.append("&answerId" + i + "_" + answerIndex + "="
									+ answer.getAnswerId());
							answerIndex++;
							m++;
						} else {
							m++;
						}
					}
					buffer.append("&answerSize" + i + "=" + count);
				}
				BizHelper bizHelper = BizHelper.getInstance();
				String sc = PreferenceStore.getInstance()
						.loadLoginResult(MessageContentActivity.this)
						.getSecurityCode();
				String reqStr = buffer.toString();
				SubmitResponseHandler submitResponseHandler = new SubmitResponseHandler(
						this);
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("sc", sc);
				// The whole encoded string is sent as one reqStr parameter, not as separate form
				// fields.
				paramMap.put("reqStr", reqStr);
				String url = ServerUrls.buildUrl(35);
				HttpClientUtils.requestPost(url, paramMap,
						MessageContentActivity.this, submitResponseHandler);

			} else {
				Toast.makeText(MessageContentActivity.this, "每个问题至少选择一个选项",
						Toast.LENGTH_SHORT).show();
				Log.d(logTag, "选择不能为空");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Flag "0" is single choice: every answer is cleared and only the tapped one is set. Otherwise
	 * the tapped answer toggles, and the question stays answered while any answer remains
	 * selected. For example, with A and B selected, tapping A clears it, then the scan finds B and
	 * keeps the question answered.
	 */
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Question group = groups.get(groupPosition);
		if (group.getQuestionFlag().equals("0")) { // 如果问题为单选的情况
			for (int i = 0; i < groups.get(groupPosition).getAnswers().size(); i++) {
				groups.get(groupPosition).getAnswers().get(i)
						.setSelected(false); // 默认置为未选择
			}
			Answer answer = groups.get(groupPosition).getAnswers()
					.get(childPosition);
			answer.setSelected(true);
			group.setSelected(true); // 问题被设置为已回答
		} else {
			if (groups.get(groupPosition).getAnswers().get(childPosition)
					.isSelected()) { // 如果选项已选中
				groups.get(groupPosition).getAnswers().get(childPosition)
						.setSelected(false);
				group.setSelected(false);
				for (int i = 0; i < groups.get(groupPosition).getAnswers()
						.size(); i++) {
					if (groups.get(groupPosition).getAnswers().get(i)
							.isSelected()) {
						group.setSelected(true);
					}
				}
			} else { // 如果选项未被选中
				groups.get(groupPosition).getAnswers().get(childPosition)
						.setSelected(true);
				group.setSelected(true);
			}
		}
		questionAdapter.notifyDataSetChanged();
		// Returning false tells the list the click was not consumed here.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
			long id) {
		return true;
	}
}
