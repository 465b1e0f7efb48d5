/*
 * Walks through signing for delivered orders: the order list reached from the store centre, the
 * detail screen, and its confirm dialogs for signing, closing, or signing the whole order. Each
 * test signs in, opens the list, taps a row and builds the detail screen from the intent the list
 * started. It then presses a button, confirms, waits for the toast and reads the backend's order
 * and stock state. The tests check which buttons a detail screen enables for an order's confirm
 * state and lock, and that the list reloads its rows on resume.
 */
package com.evrevan.tabacco.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderSignJobsTest extends AppTestSupport {

	/**
	 * The application context, used to build an explicit intent to the list that skips the store
	 * centre.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Signs in and opens the orders to sign from the store centre, or straight with the given intent. */
	private ActivityController<OrderSignActivity> signList(String loginId, String password, Intent from) throws Exception {
		signInAs(loginId, password);
		// With no intent given, the list is reached through the store centre, and the test checks
		// that its order-sign entry starts the list.
		if (from == null) {
			final PersonalActivity centre = Robolectric.buildActivity(PersonalActivity.class).setup().get();
			waitFor(() -> centre.findViewById(R.id.personal_layoutOrderSign) != null);
			centre.findViewById(R.id.personal_layoutOrderSign).performClick();
			from = shadowOf(centre).getNextStartedActivity();
			assertEquals(OrderSignActivity.class.getName(), from.getComponent().getClassName());
		}
		final ActivityController<OrderSignActivity> list = Robolectric.buildActivity(OrderSignActivity.class, from).setup();
		// The adapter is set once the list's orders are in.
		waitFor(() -> list.get().signAdapter != null);
		return list;
	}

	private static String row(OrderSignActivity a, int i, int id) {
		// Builds a fresh row view from the adapter, so a row need not be on screen to be read.
		return text(a.signAdapter.getView(i, null, a.signList), id);
	}

	/** Taps row i and opens the detail screen with the intent the list started, once its lines are in. */
	private static OrderSignDetailActivity open(OrderSignActivity a, int i) throws Exception {
		// The item id passed is the position.
		a.signList.performItemClick(a.signAdapter.getView(i, null, a.signList), i, i);
		final OrderSignDetailActivity d = Robolectric.buildActivity(OrderSignDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		waitFor(() -> d.detailAdapter != null);
		return d;
	}

	private static void confirm(int button, OrderSignDetailActivity d, String toast) throws Exception {
		d.findViewById(button).performClick();
		// The latest dialog is the confirm dialog the button just opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_sure).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private JSONObject order(String loginId, int i) throws Exception {
		return backend.state.getJSONObject("signOrders").getJSONObject(loginId).getJSONArray("orders").getJSONObject(i);
	}

	@Test
	public void listSignAndCloseOrders() throws Exception {
		ActivityController<OrderSignActivity> list = signList("shop01", "123456", null);
		OrderSignActivity a = list.get();
		assertEquals(4, a.signAdapter.getCount());
		assertEquals("送货订单", row(a, 0, R.id.ordersign_item_state));
		assertEquals("3204.00元", row(a, 0, R.id.ordersign_item_totalmoney));
		assertEquals("未签收", row(a, 0, R.id.ordersign_item_confirm));

		OrderSignDetailActivity d = open(a, 0);
		assertEquals(2, d.detailAdapter.getCount());
		confirm(R.id.panel_orderSignDetail_rightbtn, d, "签收成功！");
		assertFalse(d.rightButton.isEnabled());
		// Signing sets the order's confirm to 2 and adds its goods to the shop's stock, here 5 of
		// that item.
		assertEquals("2", order("shop01", 0).getString("confirm"));
		assertEquals(5, backend.state.getJSONObject("signStock").getJSONObject("shop01").getInt("6901028001234"));

		d = open(a, 2);
		// Closing sets the order's confirm to 1.
		confirm(R.id.panel_orderSignDetail_leftbtn, d, "关闭签收成功！");
		assertEquals("1", order("shop01", 2).getString("confirm"));

		// Pausing and resuming reloads the list, which then shows the new states.
		list.pause().resume();
		waitFor(() -> "已签收".equals(row(a, 0, R.id.ordersign_item_confirm)));
		assertEquals("已关闭签收", row(a, 2, R.id.ordersign_item_confirm));
	}

	@Test
	public void signOffFollowsConfirmStateAndLock() throws Exception {
		OrderSignActivity a = signList("shop01", "123456", null).get();
		// Already signed, and an order state that can't be signed: no action allowed.
		assertFalse(open(a, 1).rightButton.isEnabled());
		OrderSignDetailActivity d = open(a, 3);
		assertFalse(d.leftButton.isEnabled() || d.rightButton.isEnabled() || d.bigButton.isEnabled());
		// Signed in the meantime elsewhere: the stand-in refuses and the screen says so.
		d = open(a, 0);
		// The backend marks the order signed before the confirm, so the request is refused and the
		// button stays enabled.
		order("shop01", 0).put("confirm", "2");
		confirm(R.id.panel_orderSignDetail_rightbtn, d, "提交请求失败，该订单未能成功签收");
		assertTrue(d.rightButton.isEnabled());

		// Locked stock: only the whole-order button, which signs it in.
		a = signList("shop02", "654321", new Intent(app, OrderSignActivity.class)).get();
		d = open(a, 0);
		assertEquals(View.GONE, d.findViewById(R.id.panel_orderSignDetail_btnlayout).getVisibility());
		assertEquals(View.VISIBLE, d.bigButton.getVisibility());
		confirm(R.id.panel_orderSignDetail_bigbtn, d, "签收成功！");
		assertEquals("2", order("shop02", 0).getString("confirm"));
	}
}
