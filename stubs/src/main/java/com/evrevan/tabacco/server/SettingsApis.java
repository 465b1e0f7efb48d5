/* Back-end stand-in: the settings, profile, feedback, lottery, invitation and store-centre APIs. */
package com.evrevan.tabacco.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class SettingsApis {

	private SettingsApis() {
	}

	static void register(final BackendStub stub) {
		final JSONObject state = stub.state;
		stub.api("service/customer_info.do", (p, u) -> {
			if (u == null || !u.getString("cust_code").equals(p.get("custCode"))) {
				return BackendStub.fail("查询客户信息失败");
			}
			JSONObject profile = new JSONObject(state.getJSONObject("customerProfiles").getJSONObject(u.getString("loginId")).toString());
			return BackendStub.ok(profile.put("userID", u.getString("user_id")).put("nickName", u.getString("nick_name"))
					.put("comName", u.getString("com_name")).put("custCode", u.getString("cust_code")).put("mobile", u.getString("phone")));
		});
		stub.api("service/do_log_out.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			stub.endSession(p.get("sc"));
			return BackendStub.ok("");
		});
		stub.api("service/changepassword.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			if (!u.getString("password").equals(p.get("oldPassword"))) {
				return BackendStub.fail("原密码错误");
			}
			u.put("password", p.get("newPassword"));
			return BackendStub.ok("");
		});
		stub.api("service/get_client_type.do", (p, u) -> u == null ? BackendStub.fail("请重新登录")
				: BackendStub.ok(state.getJSONObject("clientTypes").optString(u.getString("loginId"), "0")));
		stub.api("service/submit_advice.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			state.getJSONArray("advices").put(new JSONObject().put("loginId", u.getString("loginId"))
					.put("content", p.get("content")).put("telephone", p.get("telephone")));
			return BackendStub.ok("");
		});
		stub.api("service/do_lottery.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			JSONObject lottery = state.getJSONObject("lottery");
			int cost = lottery.getInt("cost");
			if (u.getInt("score") < cost) {
				return BackendStub.fail("积分不足");
			}
			// Prizes come round in turn, one draw after another per user.
			int draws = u.optInt("lotteryDraws");
			JSONArray prizes = lottery.getJSONArray("prizes");
			JSONObject prize = prizes.getJSONObject(draws % prizes.length());
			u.put("score", u.getInt("score") - cost).put("lotteryDraws", draws + 1);
			return BackendStub.ok(new JSONObject().put("prizeFlag", prize.getString("prizeFlag"))
					.put("shareContent", u.getString("com_name") + " " + prize.getString("text")));
		});
		stub.api("service/get_my_invitation_code.do", (p, u) -> u == null ? BackendStub.fail("请重新登录")
				: BackendStub.ok(u.getString("invitationCode")));
		stub.api("service/get_my_invite_list.do", (p, u) -> {
			if (u == null) {
				return BackendStub.fail("请重新登录");
			}
			JSONArray list = new JSONArray();
			JSONArray invitations = state.getJSONArray("invitations");
			for (int i = 0; i < invitations.length(); i++) {
				JSONObject inv = invitations.getJSONObject(i);
				if (inv.getString("code").equals(u.getString("invitationCode"))) {
					list.put(new JSONObject().put("userName", inv.getString("userName")).put("inviteScore", inv.getInt("inviteScore"))
							.put("showTime", inv.getString("showTime")));
				}
			}
			return BackendStub.ok(list);
		});
	}
}
