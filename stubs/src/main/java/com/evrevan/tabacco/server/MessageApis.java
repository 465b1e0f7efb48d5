/* Back-end stand-in: the message centre and questionnaire APIs. */
package com.evrevan.tabacco.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The message and questionnaire handlers share the state's messages, messageCategories,
 * questionnaires and questionnaireAnswers arrays. Opening a detail marks the stored message read,
 * so the next list shows it with is_read "1". A submission is parsed with OrderApis.reqStr and
 * accepted only when size, each questionIdN and every answerIdN_K match the questionnaire in
 * order, with a question whose questionFlag is "0" allowed one answer. A record is appended only
 * after every check passes.
 */
final class MessageApis {

	private MessageApis() {
	}

	static void register(final BackendStub stub) {
		final JSONObject state = stub.state;
		stub.api("service/message_list.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			JSONArray list = new JSONArray();
			JSONArray categories = state.getJSONArray("messageCategories");
			JSONArray messages = state.getJSONArray("messages");
			for (int i = 0; i < categories.length(); i++) {
				JSONObject c = categories.getJSONObject(i);
				JSONArray titles = new JSONArray();
				for (int j = 0; j < messages.length(); j++) {
					JSONObject m = messages.getJSONObject(j);
					if (m.getString("loginId").equals(u.getString("loginId")) && m.getInt("categoryId") == c.getInt("id")) {
						titles.put(new JSONObject().put("id", m.getInt("id")).put("message_title", m.getString("title"))
								.put("is_read", m.getBoolean("read") ? "1" : "0").put("type", m.getString("type"))
								.put("createTime", m.getString("createTime")));
					}
				}
				list.put(new JSONObject().put("id", c.getInt("id")).put("category_name", c.getString("category_name")).put("messageTitles", titles));
			}
			return BackendStub.ok(list);
		});
		stub.api("service/message_detail.do", (p, u) -> {
			JSONObject m = u == null ? null : message(state, u.getString("loginId"), p.get("msgId"));
			if (m == null) {
				return BackendStub.fail("消息不存在");
			}
			m.put("read", true);
			JSONObject data = new JSONObject().put("title", m.getString("title")).put("time", m.getString("createTime"))
					.put("content", m.getString("content")).put("messageContentQuestion", "");
			if (m.has("subjectId")) {
				data.put("params", new JSONArray().put(new JSONObject().put("id", "1").put("paraName", "subjectId")
						.put("paraValue", m.getString("subjectId"))).toString());
			}
			return BackendStub.ok(data);
		});
		stub.api("service/questionnaire_info.do", (p, u) -> {
			JSONObject q = questionnaire(state, p.get("subjectId"));
			return q == null ? BackendStub.fail("问卷不存在") : BackendStub.ok(q);
		});
		stub.api("service/submit_questionnaire.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			Map<String, String> req = OrderApis.reqStr(p.get("reqStr"));
			JSONObject q = questionnaire(state, req.get("subjectId"));
			if (q == null) {
				return BackendStub.fail("问卷不存在");
			}
			JSONArray questions = q.getJSONArray("questionList");
			if (!String.valueOf(questions.length()).equals(req.get("size"))) {
				return BackendStub.fail("请回答所有问题");
			}
			JSONObject answers = new JSONObject();
			for (int i = 0; i < questions.length(); i++) {
				JSONObject question = questions.getJSONObject(i);
				if (!question.getString("questionId").equals(req.get("questionId" + i))) {
					return BackendStub.fail("问题不符");
				}
				int count = req.containsKey("answerSize" + i) ? Integer.parseInt(req.get("answerSize" + i)) : 0;
				if (count == 0 || count > 1 && "0".equals(question.getString("questionFlag"))) {
					return BackendStub.fail("答案个数不符");
				}
				JSONArray chosen = new JSONArray();
				for (int k = 0; k < count; k++) {
					String answerId = req.get("answerId" + i + "_" + k);
					JSONArray options = question.getJSONArray("answerList");
					for (int a = 0; a < options.length(); a++) {
						if (options.getJSONObject(a).getString("answerId").equals(answerId)) {
							chosen.put(answerId);
						}
					}
				}
				if (chosen.length() != count) {
					return BackendStub.fail("答案不符");
				}
				answers.put(question.getString("questionId"), chosen);
			}
			state.getJSONArray("questionnaireAnswers").put(new JSONObject().put("loginId", u.getString("loginId"))
					.put("subjectId", q.getString("subjectId")).put("answers", answers));
			return BackendStub.ok("");
		});
	}

	private static JSONObject message(JSONObject state, String loginId, String msgId) throws JSONException {
		JSONArray messages = state.getJSONArray("messages");
		for (int i = 0; i < messages.length(); i++) {
			JSONObject m = messages.getJSONObject(i);
			if (m.getString("loginId").equals(loginId) && String.valueOf(m.getInt("id")).equals(msgId)) {
				return m;
			}
		}
		return null;
	}

	private static JSONObject questionnaire(JSONObject state, String subjectId) throws JSONException {
		JSONArray list = state.getJSONArray("questionnaires");
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("subjectId").equals(subjectId)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}
}
