/*
 * Drives the order screens end to end under Robolectric against backend.state, the server data the
 * app's requests read and change, while backend.callsTo(...) lists each request made to a path.
 * Each test first signs in through the cart so the products are stored locally. It then seeds or
 * reads shop01's current order, opens the screen under test and waits until its balance line ends
 * in "元", which marks its last load as done. agreedQuantity(...) moves the server's limit between
 * two submits, so one screen can be refused and then accepted without reopening it.
 */
package com.evrevan.tabacco.app;

import static com.evrevan.tabacco.app.CartJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrevan.tabacco.app.http.ServerUrls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest extends AppTestSupport {

	/** Signs in as shop01 (API 1) as the login screen does, then opens the cart, which stores the products locally (API 29). */
	private void signIn() throws Exception {
		openCart("shop01", "123456");
	}

	/**
	 * Today in the JVM's default time zone as yyyyMMdd. currentOrder stores it as crt_date, and
	 * the first test expects it shown back as yyyy-MM-dd.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());

	/** Puts an order of this period, dated today, at the stand-in for shop01 (busiState 0 open, 1 being processed). */
	private void currentOrder(int busiState, String lines) throws Exception {
		// Replaces any current order shop01 has in backend.state. The lines text is spliced in as
		// raw JSON, so it must be a valid array literal giving code, req_qty and ord_qty for each
		// line.
		backend.state.getJSONObject("currentOrders").put("shop01", new JSONObject("{co_num:'CO0001',crt_date:'" + TODAY + "',busiState:"
				+ busiState + ",lines:" + lines + "}"));
	}

	/** Presses "sure" in the latest dialog (exit_dialog / quick_order_dialog). */
	private static void confirm() {
		// Searches only the dialog shown last, so no other dialog may open between the press that
		// asks and this call.
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_sure).performClick();
	}

	/** The quick-order page (API 23); history page (API 11) too when asked. */
	private OrderManageActivity orderManage(boolean history) throws Exception {
		final OrderManageActivity m = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
		// historyAdapter being set marks the first load as returned. The history button is pressed
		// only after that, and orderAdapter then marks the history load as returned.
		waitFor(() -> m.historyAdapter != null);
		if (history) {
			m.findViewById(R.id.ordermanage_btnHistroy).performClick();
			waitFor(() -> m.orderAdapter != null);
		}
		return m;
	}

	private FastOrderDetailActivity template(int row) throws Exception {
		OrderManageActivity m = orderManage(false);
		// The click only queues the next intent; Robolectric does not start it, so the detail
		// screen is built from that intent by hand.
		m.fastOrderList.performItemClick(null, row, row);
		Intent i = shadowOf(m).getNextStartedActivity();
		final FastOrderDetailActivity f = Robolectric.buildActivity(FastOrderDetailActivity.class, i).setup().get();
		waitFor(() -> f.tab6Text.getText().toString().endsWith("元"));
		return f;
	}

	private JSONArray orderLines() throws Exception {
		// Reads the order as backend.state holds it after a submit. It throws JSONException when
		// shop01 has no current order.
		return backend.state.getJSONObject("currentOrders").getJSONObject("shop01").getJSONArray("lines");
	}

	@Test
	public void currentOrderShowsTotalsAndIsDeleted() throws Exception {
		signIn();
		// Worked: 15 cartons (10 + 5), of which 10 are non-special because 南京 is the special-shape
		// one. 5250.00 is 10 × 450.00 for 中华 plus 5 × 150.00 for 南京, and 25 left is the 40 allowed
		// less 15.
		currentOrder(0, "[{code:'" + ZHONGHUA + "',req_qty:'10',ord_qty:'10'},{code:'" + NANJING + "',req_qty:'5',ord_qty:'5'}]");
		final CurrentOrdersActivity a = Robolectric.buildActivity(CurrentOrdersActivity.class).setup().get();
		waitFor(() -> a.tab6Text.getText().toString().endsWith("元"));
		assertEquals("CO0001", a.listNumberText.getText().toString());
		assertEquals(TODAY.substring(0, 4) + "-" + TODAY.substring(4, 6) + "-" + TODAY.substring(6), a.dataNumberText.getText().toString());
		assertEquals("2种", a.zhongNumberText.getText().toString());
		assertEquals("订购量合计：15条", a.tab5Text.getText().toString());
		assertEquals("非异型已订购量：10条", a.tab2Text.getText().toString());
		assertEquals("金额总计：5250.00元", a.tab3Text.getText().toString());
		assertEquals("剩余量：25条", a.tab4Text.getText().toString());
		assertEquals("账户余额：2350.50元", a.tab6Text.getText().toString());

		// Delete asks first. confirm() presses sure, and the order goes at the server through
		// del_order.do with the coNum read from the loaded order.
		a.deleteButton.performClick();
		confirm();
		// The empty layout appearing marks the delete as finished. After it, the kind count reads
		// 0 and delete stays disabled.
		waitFor(() -> a.nullLayout.getVisibility() == View.VISIBLE);
		assertEquals("0种", a.zhongNumberText.getText().toString());
		assertFalse(a.deleteButton.isEnabled());
		assertFalse(backend.state.getJSONObject("currentOrders").has("shop01"));
		assertEquals("CO0001", backend.callsTo("service/del_order.do").get(0).params.get("coNum"));
	}

	@Test
	public void lineOfAProductNotStoredHereIsLeftOut() throws Exception {
		signIn();
		// A product the catalogue gained after the cart stored it here.
		JSONArray products = backend.state.getJSONArray("products");
		// The product is copied under a new code after signIn, so the catalogue has it but the
		// products stored when the cart opened do not. Its order line is dropped from items and
		// totals, leaving only 中华's 10.
		products.put(new JSONObject(products.getJSONObject(0).toString()).put("com_cgt_code", "6901028999999"));
		currentOrder(0, "[{code:'" + ZHONGHUA + "',req_qty:'10',ord_qty:'10'},{code:'6901028999999',req_qty:'5',ord_qty:'5'}]");
		final CurrentOrdersActivity a = Robolectric.buildActivity(CurrentOrdersActivity.class).setup().get();
		waitFor(() -> a.tab6Text.getText().toString().endsWith("元"));
		assertEquals(1, a.orderItems.size());
		assertEquals("订购量合计：10条", a.tab5Text.getText().toString());
	}

	@Test
	public void spinnerClosesWhenTheServerIsUnreachable() throws Exception {
		signIn();
		// Port 1 on the loopback address refuses connections, so every request fails. The test
		// only checks that the progress dialog is dismissed on that failure.
		ServerUrls.serverBaseUrls.put(1, "http://127.0.0.1:1/");
		final CurrentOrdersActivity a = Robolectric.buildActivity(CurrentOrdersActivity.class).setup().get();
		waitFor(() -> !a.progressDialog.isShowing());
	}

	@Test
	public void quickOrderTemplateBecomesThisPeriodsOrder() throws Exception {
		// The server cart holds 云烟 before sign-in, so submitting the template must empty the cart
		// first.
		serverCart("shop01", "[{cgt_code:'" + YUNYAN + "',cgt_name:'云烟(紫)',req_qty:'5',ord_qty:'5'}]");
		signIn();
		FastOrderDetailActivity f = template(0);
		assertEquals("常订烟品", text(f, R.id.fastorderdetail_name));
		// Template 0 has three lines: 18 cartons, 15 of them non-special. The multiple-of-5 check
		// passes, so only the agreed quantity can refuse it.
		assertEquals(3, f.orderItems.size());
		assertEquals("订购量合计：18条", f.tab5Text.getText().toString());
		assertEquals("非异型已订购量：15条", f.tab2Text.getText().toString());
		// Close gives back what opening the quantity dialog took: the same quantity confirmed after it keeps 18.
		View row = f.itemAdapter.getView(0, null, f.detailListView);
		row.findViewById(R.id.search_listview_item_editext_allow_number_linearlayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_search_shopcart_btnClose).performClick();
		row.findViewById(R.id.search_listview_item_editext_allow_number_linearlayout).performClick();
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.search_eidtext_shopcart_condition2)).setText(text(row, R.id.search_listview_item_order_quantity));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_search_shopcart_sure).performClick();
		assertEquals("订购量合计：18条", f.tab5Text.getText().toString());

		// The agreed quantity, lowered at the stand-in since the cart read it, refuses the 18 at the last step (API 8).
		agreedQuantity(15);
		f.findViewById(R.id.fast_order_detail_submit).performClick();
		confirm();
		// 18 exceeds 15, so the server answers with code 0. The wait also needs the progress
		// dialog closed, so the next submit starts from a settled screen.
		waitFor(() -> "0: 订购量超过商定量".equals(ShadowToast.getTextOfLatestToast()) && !f.progressDialog.isShowing());
		agreedQuantity(40);
		f.findViewById(R.id.fast_order_detail_submit).performClick();
		confirm();
		waitFor(() -> "提交订单成功".equals(ShadowToast.getTextOfLatestToast()));
		// The template's lines are now the order: three lines, among them 红塔山 10 and 南京 3.
		JSONArray lines = orderLines();
		assertEquals(3, lines.length());
		assertEquals("10", line(lines, HONGTA).getString("ord_qty"));
		assertEquals("3", line(lines, NANJING).getString("ord_qty"));
		// The cart was reset (API 6) before the template's lines went in: 云烟 is gone.
		assertTrue(backend.callsTo("service/del_cgt_cart.do").get(0).params.get("reqStr").contains(YUNYAN));
		assertEquals(3, backend.state.getJSONObject("carts").getJSONArray("shop01").length());
		// No current order was seeded here, so no status check was made.
		assertEquals(0, backend.callsTo("service/get_co_busiInfo.do").size());
	}

	@Test
	public void historyOrderIsResubmittedAsThisPeriodsOrder() throws Exception {
		signIn();
		currentOrder(0, "[{code:'" + YUNYAN + "',req_qty:'10',ord_qty:'10'}]");
		OrderManageActivity m = orderManage(true);
		// 4.5 is the WCAG AA minimum contrast ratio for normal text, checked on the current-order
		// button.
		assertTrue(contrast((TextView) m.findViewById(R.id.ordermanage_btnCurrent)) >= 4.5);
		// The current order and two orders of the last three months; the one from 200 days ago is left out.
		assertEquals("3条", m.historyCountText.getText().toString());
		Calendar start = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		start.add(Calendar.MONTH, -3);
		// Expected startDate: the first of the month three months back in GMT+8, written as year,
		// month and "01".
		assertEquals(String.format(Locale.US, "%tY%<tm01", start), backend.callsTo("service/history_order.do").get(0).params.get("startDate"));
		// Row 0 is the current order, so row 1 is the first past order.
		View row = m.orderAdapter.getView(1, null, m.historyList);
		assertEquals("收款完成", text(row, R.id.history_item_order_status));
		assertEquals("2种", text(row, R.id.history_order_shop));
		m.historyList.performItemClick(row, 1, 1);
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals("CO-H-0101", i.getStringExtra("co_num"));

		final HistoryOrderDetailsActivity h = Robolectric.buildActivity(HistoryOrderDetailsActivity.class, i).setup().get();
		waitFor(() -> h.tab6.getText().toString().endsWith("元"));
		assertEquals(2, h.orderItems.size());
		assertEquals("订购量合计：20条", h.tab5.getText().toString());
		assertEquals("金额总计：6800.00", h.tab3.getText().toString());

		agreedQuantity(15);
		h.findViewById(R.id.history_order_details_sumbit).performClick();
		confirm();
		// 20 cartons exceed 15 agreed and are refused with code 0. At 40, the same 20 go through.
		waitFor(() -> "0: 订购量超过商定量".equals(ShadowToast.getTextOfLatestToast()) && !h.progressDialog.isShowing());
		agreedQuantity(40);
		h.findViewById(R.id.history_order_details_sumbit).performClick();
		confirm();
		waitFor(() -> "提交订单成功".equals(ShadowToast.getTextOfLatestToast()));
		// The status check (API 10) asks about the current order, not the past one.
		assertEquals("CO0001", backend.callsTo("service/get_co_busiInfo.do").get(0).params.get("coNum"));
		JSONArray lines = orderLines();
		// Only the past order's two lines remain: 芙蓉王 10 is in, and the current order's 云烟 is
		// gone.
		assertEquals(2, lines.length());
		assertEquals("10", line(lines, FURONG).getString("ord_qty"));
		assertEquals(null, line(lines, YUNYAN));
		// Each request of the resubmit chain must have been made at least once: read the current
		// order, check its status, read, empty and refill the cart, then submit.
		for (String api : new String[] {"current_order", "get_co_busiInfo", "get_cgt_cart", "del_cgt_cart", "add_cgt_cart", "submit_co"}) {
			assertTrue(api, backend.callsTo("service/" + api + ".do").size() > 0);
		}
	}

	@Test
	public void processedOrdersAndOddQuantitiesAreRefused() throws Exception {
		// Set before signIn, so the cart reads 30 as the agreed quantity.
		agreedQuantity(30);
		signIn();
		// busiState 1: the order is being processed.
		currentOrder(1, "[{code:'" + ZHONGHUA + "',req_qty:'5',ord_qty:'5'}]");
		// An order being processed can't be deleted.
		final CurrentOrdersActivity a = Robolectric.buildActivity(CurrentOrdersActivity.class).setup().get();
		waitFor(() -> a.tab6Text.getText().toString().endsWith("元"));
		a.deleteButton.performClick();
		confirm();
		// del_order.do is still called once, but the order stays at the server and the screen
		// keeps delete enabled.
		waitFor(() -> backend.callsTo("service/del_order.do").size() == 1 && !a.progressDialog.isShowing());
		assertTrue(a.deleteButton.isEnabled());
		assertTrue(backend.state.getJSONObject("currentOrders").has("shop01"));

		// Nor replaced by a quick order: the status check (API 10) stops the chain.
		FastOrderDetailActivity f = template(0);
		f.findViewById(R.id.fast_order_detail_submit).performClick();
		confirm();
		// The toast carries the status code the check returned, and the order keeps its single
		// line.
		waitFor(() -> "订单状态码为：2".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, orderLines().length());

		// 27 non-special cartons: not a multiple of 5, refused before any request.
		f = template(1);
		// The multiple-of-5 check runs on the device, so the toast comes without any request.
		f.findViewById(R.id.fast_order_detail_submit).performClick();
		assertEquals("非异形烟订购量不是5的倍数", ShadowToast.getTextOfLatestToast());

		// 红塔山 raised to 25: 32 of the 30 agreed, refused before any request.
		f.itemAdapter.getView(0, null, f.detailListView).findViewById(R.id.search_listview_item_editext_allow_number_linearlayout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.search_eidtext_shopcart_condition2)).setText("25");
		d.findViewById(R.id.dialog_search_shopcart_sure).performClick();
		// Remaining is not clamped: 30 − 32 = −2. Submit is refused on the device, so add_cgt_cart
		// is never called in this test.
		assertEquals("剩余量：-2条", f.tab4Text.getText().toString());
		f.findViewById(R.id.fast_order_detail_submit).performClick();
		assertEquals("订购量超过商定量", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.callsTo("service/add_cgt_cart.do").size());
	}
}
