/*
 * Lets the user send feedback text and a contact phone. onCreate puts the last stored phone into
 * its field and makes this activity the submit button's listener. onClick trims both fields and
 * posts them, together with the login security code, on each tap.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.widget.TopStatusBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback screen (意见反馈), opened from SettingActivity. Sends the text and a contact phone to
 * API 62; FeedbackSubmitHandler handles the answer. The phone saved last time is filled in.
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {

	EditText contentEdit;
	EditText phoneEdit;
	private Button submitButton;
	TobaccoApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		app = (TobaccoApplication) getApplication();
		app.pushActivity(this);

		((TopStatusBar) findViewById(R.id.topstatusbar)).setTitle("意见反馈");
		contentEdit = (EditText) findViewById(R.id.feedback_content_edittext);
		phoneEdit = (EditText) findViewById(R.id.feedback_phone_edittext);
		phoneEdit.setText(PreferenceStore.getFeedbackTelephone(this));
		submitButton = (Button) findViewById(R.id.feedback_submit_button);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The content is trimmed but not checked for emptiness, so a blank message is still
		// posted.
		String content = contentEdit.getText().toString().trim();
		Map<String, String> params = new HashMap<String, String>();
		params.put("sc", PreferenceStore.loadLoginResult(this).getSecurityCode());
		params.put("content", content);
		// The phone is read again at submit time, so any edit to the prefilled number is what gets
		// sent.
		params.put("telephone", phoneEdit.getText().toString().trim());
		HttpClientUtils.requestPost(ServerUrls.buildUrl(62), params, this,
				new FeedbackSubmitHandler(this));
	}
}
