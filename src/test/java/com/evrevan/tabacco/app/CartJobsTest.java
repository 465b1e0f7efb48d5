/*
 * Drives ShopCartActivity, the cart tab, against the test backend: opening the cart, changing
 * demands through the per-row quantity dialog, filtering the list, saving and submitting. The
 * static helpers build on each other. openCart signs in and waits for the balance label. tapRow
 * finds a cart row by bar code and opens its quantity dialog. demand types a value and reads back
 * the order quantity the dialog allows, and setDemand confirms it. Tests check three stores after
 * each action: the local OrderHelper table, PreferenceStore values and the backend's JSON state
 * and recorded calls. Rows exist only after openCart has returned, so every row helper needs it
 * first.
 */
package com.evrevan.tabacco.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.Article;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in, polling (waitFor), text lookup and the backend come from AppTestSupport; every test
 * begins with openCart or signInWithData.
 */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest extends AppTestSupport {

	/**
	 * Rows and server cart lines are always found by these bar codes, never by position, because
	 * filtering and sort order change where a row sits in cartList.
	 */
	static final String ZHONGHUA = "6901028001234", HONGTA = "6901028045678", HUANGHELOU = "6901028089012",
			FURONG = "6901028123456", NANJING = "6901028167890", YUNYAN = "6901028201234";
	/**
	 * Used to open OrderHelper and read the preferences the activity writes, so assertions see the
	 * same stores the app does.
	 */
	final Context app = RuntimeEnvironment.getApplication();

	/** Signs in and opens the cart tab; waits for products (API 29), cart (API 4) and balance (API 17). */
	static ShopCartActivity openCart(String loginId, String password) throws Exception {
		signInWithData(loginId, password);
		final ShopCartActivity a = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
		// The totals asserted by callers are read straight after this returns, so the wait must
		// cover the last label to fill in, not just the activity's creation.
		waitFor(() -> a.tab6Text.getText().toString().endsWith("元"));
		return a;
	}

	/**
	 * Linear scan of cartList by bar code, casting every element to Article. It returns null when
	 * no row in the current, possibly filtered, list has the code.
	 */
	static Article row(ShopCartActivity a, String code) {
		for (Object o : a.cartList) {
			if (((Article) o).code.equals(code)) {
				return (Article) o;
			}
		}
		return null;
	}

	/** Taps the row's demand area and returns the quantity dialog once it is up. */
	static Dialog tapRow(ShopCartActivity a, String code) throws Exception {
		// Captured before the click so the wait below can tell a newly shown dialog from one left
		// over by an earlier tap; the comparison is by identity.
		Dialog before = ShadowDialog.getLatestDialog();
		// getView with no convertView and no parent builds a fresh row view for that position, and
		// clicking its demand layout runs the same handler as a real tap.
		a.cartAdapter.getView(a.cartList.indexOf(row(a, code)), null, null)
				.findViewById(R.id.search_listview_item_editext_allow_number_linearlayout).performClick();
		// The dialog can appear only after an asynchronous step, such as the per-product limit
		// request seen for 黄鹤楼, so it is polled for rather than read at once.
		waitFor(() -> ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	/** Types a demand into the quantity dialog and returns the order quantity it allows. */
	static String demand(Dialog d, String qty) {
		((EditText) d.findViewById(R.id.search_eidtext_shopcart_condition2)).setText(qty);
		// The allowed quantity is read right after setText, so the dialog must update it while the
		// text changes; for example, typing 30 for 黄鹤楼 reads back 20.
		return text(d, R.id.search_eidtext_shopcart_condition1);
	}

	/**
	 * The allowed quantity returned by demand is dropped here; callers check cart totals, stored
	 * rows or server state instead.
	 */
	static void setDemand(ShopCartActivity a, String code, String qty) throws Exception {
		Dialog d = tapRow(a, code);
		demand(d, qty);
		d.findViewById(R.id.dialog_search_shopcart_sure).performClick();
	}

	/**
	 * shop01's ordering window is open, so submit is enabled and save is not; shop02 later shows
	 * the reverse.
	 */
	@Test
	public void cartOpensWithProductsCartLinesBalanceAndWindow() throws Exception {
		// 12 cartons in the server cart: above 中华's limit of 10, so the cart (API 4) shows 10.
		serverCart("shop01", "[{cgt_code:'" + ZHONGHUA + "',cgt_name:'中华(硬)',req_qty:'12',ord_qty:'12'}]");
		ShopCartActivity a = openCart("shop01", "123456");
		// All six products become rows, both in the list and in the local table, not only the one
		// line the server cart held.
		assertEquals(6, a.cartList.size());
		assertEquals(6, new OrderHelper(app).queryAllOrdered("name", true).size());
		assertEquals(12, row(a, ZHONGHUA).quantityDemanded);
		// Demand 12 is kept, but the order quantity is capped at the limit of 10; the tab5 total
		// and the remainder 40 - 10 = 30 follow from it.
		assertEquals(10, row(a, ZHONGHUA).orderQuantity);
		// The badge counts cart lines with a quantity; only 中华 has one here.
		assertEquals("1", text(a, R.id.shop_cart_myshop_number));
		assertEquals("允许订购量：40条", text(a, R.id.shop_cart_Panel_content_tab1));
		assertEquals("金额总计：4500.00元", text(a, R.id.shop_cart_Panel_content_tab3));
		assertEquals("剩余量：30条", text(a, R.id.shop_cart_Panel_content_tab4));
		assertEquals("订购量合计：10条", text(a, R.id.shop_cart_Panel_content_tab5));
		assertEquals("账户余额：2350.50元", text(a, R.id.shop_cart_Panel_content_tab6));
		assertEquals("01月01日 08:00", text(a, R.id.favorite_myfavorite_time_fromtime));
		assertEquals("12月31日 18:00", text(a, R.id.favorite_myfavorite_time_totime));
		assertTrue(a.findViewById(R.id.panel_contentt_submit).isEnabled());
		assertFalse(a.findViewById(R.id.panel_contentt_favorite).isEnabled());
	}

	@Test
	public void demandStaysWithinLimitAndMonthlyRemainder() throws Exception {
		// Sets the month's agreed quantity to 25, which bounds the remainders worked out below.
		agreedQuantity(25);
		ShopCartActivity a = openCart("shop01", "123456");
		// 黄鹤楼's limit is unknown to the list: the stand-in's cgt_lmt.do says 20.
		Dialog d = tapRow(a, HUANGHELOU);
		// The first cgt_lmt.do call carries the tapped row's code as barCode, so the limit is
		// fetched when that row's dialog opens.
		assertEquals(HUANGHELOU, backend.callsTo("service/cgt_lmt.do").get(0).params.get("barCode"));
		// 30 typed, capped at the fetched limit: 20.
		assertEquals("20", demand(d, "30"));
		// Close dismisses without saving, so 黄鹤楼 adds nothing to the totals.
		d.findViewById(R.id.dialog_search_shopcart_btnClose).performClick();

		d = tapRow(a, ZHONGHUA);
		// The drawables are checked by the resource they were created from, which Robolectric's
		// shadow records.
		assertEquals(android.R.drawable.btn_plus, shadowOf(((ImageView) view(d, R.id.dialog_seatch_shopcart_plus)).getDrawable()).getCreatedFromResId());
		assertEquals(android.R.drawable.btn_minus, shadowOf(((ImageView) view(d, R.id.dialog_seatch_shopcart_minus)).getDrawable()).getCreatedFromResId());
		// Two plus steps and one minus step give a net of one step up, so the order field reads 1.
		d.findViewById(R.id.dialog_seatch_shopcart_plus).performClick();
		d.findViewById(R.id.dialog_seatch_shopcart_plus).performClick();
		d.findViewById(R.id.dialog_seatch_shopcart_minus).performClick();
		assertEquals("1", text(d, R.id.search_eidtext_shopcart_condition1));
		// As in the first test, 12 is capped at 中华's limit of 10.
		assertEquals("10", demand(d, "12"));
		d.findViewById(R.id.dialog_search_shopcart_sure).performClick();
		// Confirming writes both figures to the local table: the demand as typed (12) and the
		// order quantity as capped (10).
		Article stored = (Article) new OrderHelper(app).queryByColumn("code", ZHONGHUA).get(0);
		assertEquals(12, stored.quantityDemanded);
		assertEquals(10, stored.orderQuantity);
		assertEquals("订购量合计：10条", text(a, R.id.shop_cart_Panel_content_tab5));
		// Remainder is 25 agreed minus 10 ordered: 15.
		assertEquals("剩余量：15条", text(a, R.id.shop_cart_Panel_content_tab4));
		// Set to 1 once the cart has a changed demand; a successful submit puts it back to 0.
		assertEquals(1, PreferenceStore.readIntPref(app, "isgotoshopcart"));

		// Backing out of 中华's dialog keeps its 10 in the totals: 红塔山 allows 30, but only 15 of the month's 25 are left.
		tapRow(a, ZHONGHUA).cancel();
		ShadowLooper.idleMainLooper();
		d = tapRow(a, HONGTA);
		// Capped by the month's remainder, 15, rather than by 红塔山's own limit.
		assertEquals("15", demand(d, "20"));
		d.findViewById(R.id.dialog_search_shopcart_sure).performClick();
		// 10 for 中华 plus 15 for 红塔山 gives 25, the whole agreed quantity.
		assertEquals("订购量合计：25条", text(a, R.id.shop_cart_Panel_content_tab5));
	}

	/** The spinner closes when the server can't be reached: for the product list (API 29), then for the cart (API 4). */
	@Test
	public void spinnerClosesWhenTheServerIsUnreachable() throws Exception {
		signInWithData("shop01", "123456");
		// put returns the base URL it replaces, kept in up. Port 1 on loopback makes every request
		// fail at once.
		Object up = ServerUrls.serverBaseUrls.put(1, "http://127.0.0.1:1/");
		ActivityController<ShopCartActivity> c = Robolectric.buildActivity(ShopCartActivity.class).setup();
		// setup starts the loads; the spinner must close even though every request fails.
		waitFor(() -> !c.get().progressDialog.isShowing());
		// Back on the tab with the server up again; the stand-in, held here, answers the product list once it is gone.
		ServerUrls.serverBaseUrls.put(1, up);
		// The working URL is in place only while this block holds the backend's monitor. The
		// product list request made by resume is sent in that window. The URL is broken again
		// before release, so exactly one super_market2.do call is recorded.
		synchronized (backend) {
			c.pause().resume();
			ServerUrls.serverBaseUrls.put(1, "http://127.0.0.1:1/");
		}
		waitFor(() -> !c.get().progressDialog.isShowing());
		assertEquals(1, backend.callsTo("service/super_market2.do").size());
	}

	/** Opens the filter dialog, picks the spinner values (null = leave) and text, and confirms. */
	static void filter(Activity a, String price, String company, String type, String market, String text) {
		a.findViewById(R.id.topbar_right_button_search).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// values and ids are parallel arrays: index i pairs a value with its spinner (price,
		// company, type, market).
		String[] values = {price, company, type, market};
		int[] ids = {R.id.search_Spinner_condition2, R.id.search_Spinner_condition3, R.id.search_Spinner_condition4, R.id.search_Spinner_condition5};
		for (int i = 0; i < 4; i++) {
			AdapterView<?> s = (AdapterView<?>) d.findViewById(ids[i]);
			// The null check sits in the loop condition, so a null value skips its spinner
			// entirely.
			for (int j = 0; values[i] != null && j < s.getCount(); j++) {
				if (values[i].equals(s.getItemAtPosition(j))) {
					s.setSelection(j);
				}
			}
		}
		((TextView) d.findViewById(R.id.search_eidtext_condition1)).setText(text);
		d.findViewById(R.id.dialog_search_sure).performClick();
	}

	/**
	 * Joins the adapter's Article names with single spaces in display order; trim drops the
	 * trailing space, and an empty adapter gives "".
	 */
	static String names(Adapter adapter) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			b.append(((Article) adapter.getItem(i)).name).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void cartFiltersByPriceCompanyTypeMarketAndText() throws Exception {
		PreferenceStore.setTobaccoOrder(app, "descending_order");
		ShopCartActivity a = openCart("shop01", "123456");
		// Limited, non-promoted products only (the dialog's defaults), the top product first, then dearest first.
		filter(a, null, null, null, null, "n");
		assertEquals("中华(硬) 芙蓉王(硬) 南京(炫赫门) 云烟(紫)", names(a.cartAdapter));
		// Only the market changes; the "n" from the previous call is cleared, leaving two
		// products.
		filter(a, null, null, null, "紧俏", "");
		assertEquals("中华(硬) 芙蓉王(硬)", names(a.cartAdapter));
		// The market goes back to 全部 while the price band and type narrow to one product.
		filter(a, "126-185元", null, "混合型", "全部", "");
		assertEquals("南京(炫赫门)", names(a.cartAdapter));
		filter(a, "全部", "红云红河集团", "全部", null, "yunyan");
		assertEquals("云烟(紫)", names(a.cartAdapter));
		// Every box off, then every choice back to 全部: all 6 products again.
		a.findViewById(R.id.topbar_right_button_search).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_search_checkbox2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_search_sure).performClick();
		filter(a, "全部", "全部", "全部", "全部", "");
		// Counts cartList rather than the adapter, so all six products must be back in the backing
		// list.
		assertEquals(6, a.cartList.size());
	}

	@Test
	public void savedCartIsHeldByTheServer() throws Exception {
		// shop02's ordering window is closed: the cart can only be saved.
		ShopCartActivity a = openCart("shop02", "654321");
		// shop02's window is closed, the reverse of shop01's: only save is offered.
		assertFalse(a.findViewById(R.id.panel_contentt_submit).isEnabled());
		assertTrue(a.findViewById(R.id.panel_contentt_favorite).isEnabled());
		setDemand(a, YUNYAN, "10");
		// 红塔山 lowered from 5 to 0 leaves the server's cart.
		setDemand(a, HONGTA, "0");
		a.findViewById(R.id.panel_contentt_favorite).performClick();
		// Saving is asynchronous, so the success toast marks the point where server state can be
		// read.
		waitFor(() -> "保存数据成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray cart = backend.state.getJSONObject("carts").getJSONArray("shop02");
		// One line remains, 云烟 at 10; 红塔山, set to 0, no longer appears in the server cart.
		assertEquals(1, cart.length());
		assertEquals("10", line(cart, YUNYAN).getString("ord_qty"));
		// Saving never calls the submit endpoint.
		assertEquals(0, backend.callsTo("service/submit_co.do").size());
	}

	@Test
	public void submittedOrderBecomesTheCurrentOrder() throws Exception {
		ShopCartActivity a = openCart("shop01", "123456");
		// 10 is a multiple of 5, so 中华 passes the rule that 南京 is exempt from.
		setDemand(a, ZHONGHUA, "10");
		// 南京 is special-shaped: 3 is allowed, only the other 10 must be a multiple of 5.
		setDemand(a, NANJING, "3");
		a.findViewById(R.id.panel_contentt_submit).performClick();
		waitFor(() -> "提交订单成功".equals(ShadowToast.getTextOfLatestToast()));
		// After submitting, the server's current order for shop01 holds exactly the two lines with
		// a quantity.
		JSONArray lines = backend.state.getJSONObject("currentOrders").getJSONObject("shop01").getJSONArray("lines");
		assertEquals(2, lines.length());
		assertEquals("10", line(lines, ZHONGHUA).getString("ord_qty"));
		assertEquals("3", line(lines, NANJING).getString("ord_qty"));
		// The server cart keeps the same two lines after submitting.
		assertEquals(2, backend.state.getJSONObject("carts").getJSONArray("shop01").length());
		// Submitting resets the flag that a demand change set to 1.
		assertEquals(0, PreferenceStore.readIntPref(app, "isgotoshopcart"));
	}

	@Test
	public void submitRefusedOverAgreedQuantityAtZeroAndOffMultiplesOfFive() throws Exception {
		// 10 + 10 = 20 is more than the agreed 15, so the first submit is refused.
		agreedQuantity(15);
		serverCart("shop01", "[{cgt_code:'" + ZHONGHUA + "',req_qty:'10',ord_qty:'10'},{cgt_code:'" + YUNYAN + "',req_qty:'10',ord_qty:'10'}]");
		ShopCartActivity a = openCart("shop01", "123456");
		a.findViewById(R.id.panel_contentt_submit).performClick();
		assertEquals("订购量超过商定量", ShadowToast.getTextOfLatestToast());
		setDemand(a, YUNYAN, "0");
		// 7 is within 15 but not a multiple of 5, and 中华 is not special-shaped.
		setDemand(a, ZHONGHUA, "7");
		a.findViewById(R.id.panel_contentt_submit).performClick();
		assertEquals("非异形烟订购量不是5的倍数", ShadowToast.getTextOfLatestToast());
		// With every quantity at 0, the empty-order check refuses next.
		setDemand(a, ZHONGHUA, "0");
		a.findViewById(R.id.panel_contentt_submit).performClick();
		assertEquals("订购量为0，请添加", ShadowToast.getTextOfLatestToast());
		// Every refusal happens before anything reaches the server: no cart call is made and no
		// current order is created.
		assertEquals(0, backend.callsTo("service/add_cgt_cart.do").size());
		assertFalse(backend.state.getJSONObject("currentOrders").has("shop01"));
	}
}
