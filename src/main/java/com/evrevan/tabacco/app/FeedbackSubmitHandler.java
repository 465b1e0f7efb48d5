/*
 * Response handler for a feedback submission: on a success flag it thanks the user, empties the
 * feedback text and stores the entered phone number in preferences; any other flag shows a failure
 * toast.
 */
package com.evrevan.tabacco.app;

import android.widget.Toast;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.ResultFlag;

final class FeedbackSubmitHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final FeedbackActivity activity;

	FeedbackSubmitHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		if (ResultFlag.parse(response).isSuccess()) {
			Toast.makeText(activity, "我们已经收到您的反馈，感谢您对晨光移动助理的支持，如有需要我们会与您联系",
					Toast.LENGTH_LONG).show();
			activity.contentEdit.getText().clear();
			// The phone number is stored trimmed and only after a successful send, so a failed
			// send keeps the earlier stored number.
			PreferenceStore.getInstance().setFeedbackTelephone(activity,
					activity.phoneEdit.getText().toString().trim());
		} else {
			Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
		}
	}
}
