/*
 * Exercises the message screens under Robolectric against the test backend: the message centre's
 * category list, a notice's content, a questionnaire's answers and JPush broadcasts. Screens are
 * built and set up directly. The tests wait until a spinner closes or a view holds the expected
 * text, then idle the main looper so posted work runs. Rows of an ExpandableListView are tapped by
 * their flat position, with headers and children counted together. The backend's state is then
 * read to see what was marked read or saved. Each test signs in first, except where a refused
 * request is the point.
 */
package com.evrevan.tabacco.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.evrevan.tabacco.app.http.MyHttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Message jobs M1-M3: message centre, notices, questionnaires, pushes. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest extends AppTestSupport {

	/** The message centre, run until API 19's answer is in. */
	private MessageActivity openCentre() throws Exception {
		// setup() creates, starts and resumes the centre, which starts its list request.
		MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
		waitFor(() -> !centre.progressDialog.isShowing());
		// A further 100 ms of looper time runs work posted after the answer, so the list rows
		// exist before the tests read them.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return centre;
	}

	/** Taps the list row at the flat position. */
	private static void tap(ExpandableListView list, int position) {
		// Idling first lets pending layout finish, so getChildAt sees the current rows.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// getChildAt indexes only the visible children, so the first visible position is
		// subtracted to turn the flat position into a child index.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
	}

	private static JSONObject message(JSONObject state, int id) throws Exception {
		// A linear search of the backend's message list, reading the array afresh on each pass;
		// returns null when no message has the id.
		for (int i = 0; i < state.getJSONArray("messages").length(); i++) {
			if (state.getJSONArray("messages").getJSONObject(i).getInt("id") == id) {
				return state.getJSONArray("messages").getJSONObject(i);
			}
		}
		return null;
	}

	/** Opens the questionnaire (message 201) and waits for its two questions. */
	private static MessageContentActivity openQuestionnaire() throws Exception {
		// Type 2 opens a message as a questionnaire; the refused-notice test opens a notice with
		// type 1.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageContentActivity.class)
				.putExtra("msgId", 201).putExtra("category", "市场互动").putExtra("type", "2");
		MessageContentActivity survey = Robolectric.buildActivity(MessageContentActivity.class, open).setup().get();
		waitFor(() -> survey.groups.size() == 2);
		return survey;
	}

	private static void push(String action, String body) {
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast carries this app's package as its category and the JSON body as JPush's
		// message extra.
		app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, body));
		// Runs the receiver before the test looks for its effect.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void messageCentreListsCategoriesAndOpensANoticeThatIsReadThen() throws Exception {
		signInAs("shop01", "123456");
		MessageActivity centre = openCentre();
		ExpandableListView list = centre.messageList;
		// Four categories, each drawn with its own icon colour, so the set of colours has four
		// members.
		assertEquals(4, list.getExpandableListAdapter().getGroupCount());
		Set<Integer> icons = new HashSet<Integer>();
		for (int i = 0; i < 4; i++) {
			View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
			icons.add(colour(((ImageView) row.findViewById(R.id.message_category_imageview)).getDrawable()));
		}
		assertEquals(4, icons.size());
		// The first category with an unread message is open: its two notices follow its row.
		assertTrue(list.isGroupExpanded(0));
		assertEquals("公告通知", text(list.getChildAt(0), R.id.message_category_title_textview));
		assertEquals("Price list for March", text(list.getChildAt(1), R.id.message_title_textview));
		// Row 1 is read, so its unread mark is hidden; row 2 is unread and shows the mark.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.message_title_notice).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.message_title_notice).getVisibility());
		assertEquals("市场互动", text(list.getChildAt(3), R.id.message_category_title_textview));

		// Flat position 2 is the unread notice, message 102.
		tap(list, 2);
		Intent open = shadowOf(centre).getNextStartedActivity();
		assertEquals(102, open.getIntExtra("msgId", 0));
		MessageContentActivity notice = Robolectric.buildActivity(MessageContentActivity.class, open).setup().get();
		waitFor(() -> "Order window moves to Tuesday".equals(notice.titleView.getText().toString()));
		assertEquals("2026-03-03 10:30", notice.timeView.getText().toString());
		// The body is loaded into the web view as data, not by URL.
		assertTrue(shadowOf(notice.webView).getLastLoadDataWithBaseURL().data.contains("close on Tuesday"));
		// Opening the notice marks it read on the backend.
		assertTrue(message(backend.state, 102).getBoolean("read"));

		// Home's badge (API 28) counts one unread message less: the questionnaire is left.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> "1".equals(home.messageNoticeView.getText().toString()));
		assertEquals(View.VISIBLE, home.messageNoticeView.getVisibility());
	}

	@Test
	public void questionnaireIsAnsweredAndSubmitted() throws Exception {
		signInAs("shop01", "123456");
		MessageContentActivity survey = openQuestionnaire();
		assertEquals("Shop survey", survey.titleView.getText().toString());
		assertEquals("Help us plan next quarter's deliveries.", survey.contentView.getText().toString());
		ExpandableListView list = survey.questionList;
		// Both groups are open: two question rows plus three option rows each gives 8.
		assertEquals(8, list.getCount());

		// Submitting with nothing chosen is stopped by a toast asking for at least one option per
		// question.
		survey.findViewById(R.id.message_content_question_Button).performClick();
		assertEquals("每个问题至少选择一个选项", ShadowToast.getTextOfLatestToast());
		// Rows: Q1, its 3 options, Q2, its 3 options. Q1 takes one answer, Q2 any number.
		for (int row : new int[] {1, 2, 5, 6, 7, 6}) {
			tap(list, row);
		}
		// Under the single-answer Q1, row 1 then row 2 leaves only the second option. Under Q2,
		// rows 5, 6, 7 and then 6 again leave the first and third, which gives the saved answers
		// below.
		assertFalse(survey.groups.get(0).getAnswers().get(0).isSelected());
		survey.findViewById(R.id.message_content_question_Button).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// The backend keeps the submission with its subject id and a map from question id to the
		// chosen answer ids.
		JSONObject saved = backend.state.getJSONArray("questionnaireAnswers").getJSONObject(0);
		assertEquals("S01", saved.getString("subjectId"));
		assertEquals("{\"Q1\":[\"A12\"],\"Q2\":[\"A21\",\"A23\"]}", saved.getJSONObject("answers").toString());
	}

	@Test
	public void pushNotifiesAwayUpdatesTheOpenListAndOpensTheCentre() throws Exception {
		signInAs("shop01", "123456");
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A push for category 1, message 104, carrying only a title; the full message is not on
		// the backend yet.
		String body = "{\"categoryId\":1,\"msgId\":104,\"messageTitle\":\"Spring promotion\"}";
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, body);
		// With no message centre open, the push becomes a notification using the
		// message_notification layout.
		Notification shown = shadowOf(nm).getNotification(19780903);
		assertEquals(R.layout.message_notification, shown.contentView.getLayoutId());
		// Sending the notification's content intent, then running the looper, starts the message
		// centre.
		shown.contentIntent.send();
		ShadowLooper.idleMainLooper();
		assertEquals(MessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Opening the notification through JPush also leads to the centre.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
		assertEquals(MessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		MessageActivity centre = openCentre();
		// Message 104 is added to the backend now, so it can be loaded when opened later.
		backend.state.getJSONArray("messages").put(new JSONObject("{id:104,loginId:shop01,categoryId:1,type:'1',title:'Spring promotion',"
				+ "createTime:'2026-03-05 09:00',content:'<p>Two for one.</p>',read:false}"));
		nm.cancelAll();
		// The same push while the centre is open raises no notification; the list takes it
		// instead, as an unread row 3 under category 1.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, body);
		assertEquals(0, shadowOf(nm).size());
		ExpandableListView list = centre.messageList;
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals("Spring promotion", text(list.getChildAt(3), R.id.message_title_textview));
		assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.message_title_notice).getVisibility());
		// A push to a category with no messages yet: its group holds the message.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"categoryId\":4,\"msgId\":401,\"messageTitle\":\"Stock check due\"}");
		assertEquals("Stock check due", text(list.getExpandableListAdapter().getChildView(3, 0, true, null, list), R.id.message_title_textview));
		// Tapping row 3 opens message 104, whose content comes from the backend entry added above.
		tap(list, 3);
		MessageContentActivity notice = Robolectric.buildActivity(MessageContentActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
		waitFor(() -> "Spring promotion".equals(notice.titleView.getText().toString()));
	}

	/** A notice the server refuses (no such message) or fails on (a server error) closes its spinner. */
	@Test
	public void refusedOrFailedNoticeClosesItsSpinner() throws Exception {
		signInAs("shop01", "123456");
		// No message 999 exists on the backend.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageContentActivity.class)
				.putExtra("msgId", 999).putExtra("category", "公告通知").putExtra("type", "1");
		MessageContentActivity refused = Robolectric.buildActivity(MessageContentActivity.class, open).setup().get();
		waitFor(() -> !refused.progressDialog.isShowing());

		// Without a messages list the backend fails the request. The same intent is reused, now
		// asking for message 102.
		backend.state.remove("messages");
		MessageContentActivity failed = Robolectric.buildActivity(MessageContentActivity.class, open.putExtra("msgId", 102)).setup().get();
		waitFor(() -> !failed.progressDialog.isShowing());
	}

	@Test
	public void refusedListAndSubmitShowTheirToasts() throws Exception {
		// Without a sign-in, the list request is refused and the load-failure toast shows.
		openCentre();
		assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());

		// signInAs returns the session code sc, which is sent with request 18 below.
		String sc = signInAs("shop01", "123456");
		MessageContentActivity survey = openQuestionnaire();
		// Rows 1 and 5 answer each question once, so the submit passes the local check.
		tap(survey.questionList, 1);
		tap(survey.questionList, 5);
		Map<String, String> p = new HashMap<String, String>();
		p.put("sc", sc);
		// This direct request 18 with the session code comes before the submit. The submit is then
		// refused: the failure toast shows and nothing is saved.
		MyHttpClientUtils.postForm(ServerUrls.buildUrl(18), p);
		survey.findViewById(R.id.message_content_question_Button).performClick();
		waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, backend.state.getJSONArray("questionnaireAnswers").length());
	}
}
