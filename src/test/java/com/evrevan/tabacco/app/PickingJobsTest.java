/*
 * Robolectric tests of the pick-order screens: loading the pick list, filtering it through the
 * search dialog, changing a row's quantity in the adjust dialog, submitting, and showing the
 * current pick order and its detail. The helpers pickList, tapRow and adjust drive the screens,
 * and waitFor polls until background loads have filled the views. The shared backend object keeps
 * state and records calls, so tests can check both what the app shows and what it sent. Every test
 * opens the pick list first, because it signs in with data. currentPickOrder must come after that,
 * since it writes an order for shop01 into the backend.
 */
package com.evrevan.tabacco.app;

import static com.evrevan.tabacco.app.CartJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.model.Article;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickingJobsTest extends AppTestSupport {

	/**
	 * Application context; the detail test uses it to open the local OrderHelper store.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Opens the pick list (API 44) and waits for it and the balance. */
	private PickOrderActivity pickList(String loginId, String password) throws Exception {
		// The session is set up before the activity is built, so it is in place when setup()
		// starts loading.
		signInWithData(loginId, password);
		final PickOrderActivity a = Robolectric.buildActivity(PickOrderActivity.class).setup().get();
		// Both conditions must hold: a filled list alone does not mean the balance label is done,
		// and that label ends with 元 once it is, e.g. "账户余额：2350.50元".
		waitFor(() -> a.cartList.size() > 0 && a.cartTab6.getText().toString().endsWith("元"));
		return a;
	}

	/** Taps the limit area of the row with this code and returns the adjust dialog once it is up. */
	private Dialog tapRow(PickOrderActivity a, String code) throws Exception {
		// Remembers the current latest dialog, so a new one can be told apart from one left by an
		// earlier tap.
		Dialog before = ShadowDialog.getLatestDialog();
		// Every row whose code matches is clicked; with unique codes that is one row.
		for (int i = 0; i < a.cartList.size(); i++) {
			if (a.cartList.get(i).code.equals(code)) {
				// The row view comes fresh from the adapter, so the click needs no scrolling or
				// layout of the ListView.
				a.adapter.getView(i, null, a.listView).findViewById(R.id.search_listview_item_editext_allow_number_linearlayout).performClick();
			}
		}
		// Stops on a new dialog or on any toast, because a row that may not be adjusted answers
		// with a toast. In that case the dialog returned is the old one.
		waitFor(() -> ShadowDialog.getLatestDialog() != before || ShadowToast.getTextOfLatestToast() != null);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Typing a change into the field updates the result label, which is returned. For example, "4"
	 * on an allocation of 4 reads "8".
	 */
	private static String adjust(Dialog d, String cha) {
		((EditText) d.findViewById(R.id.dialog_pickorder_adjust_edittext)).setText(cha);
		return text(d, R.id.dialog_pickorder_adjust_reality);
	}

	@Test
	public void pickListFiltersAdjustsAndSubmits() throws Exception {
		// shop01 starts with 5 rows, 24 cartons ordered against an allowance of 40, and a balance
		// of 2350.50.
		PickOrderActivity a = pickList("shop01", "123456");
		assertEquals(5, a.cartList.size());
		assertEquals("01月01日 08:00", text(a, R.id.favorite_myfavorite_time_fromtime));
		assertEquals("允许订购量：40条", text(a, R.id.shop_cart_Panel_content_tab1));
		assertEquals("订购量合计：24条", a.cartTab5.getText().toString());
		assertEquals("金额总计：4834.80元", a.cartTab3.getText().toString());
		assertEquals("账户余额：2350.50元", a.cartTab6.getText().toString());

		// Filter: special-shape only, then a keyword alone, then back to everything.
		a.findViewById(R.id.topbar_right_button_search).performClick();
		((CheckBox) a.searchDialog.findViewById(R.id.dialog_search_pickorder_checkbox5)).setChecked(true);
		// With only the special-shape box ticked, one row is left.
		a.searchDialog.findViewById(R.id.dialog_search_pickorder_sure).performClick();
		assertEquals(1, a.cartList.size());
		assertEquals("南京(炫赫门)", a.cartList.get(0).name);
		a.findViewById(R.id.topbar_right_button_search).performClick();
		((CheckBox) a.searchDialog.findViewById(R.id.dialog_search_pickorder_checkbox5)).setChecked(false);
		// Unticking the box and entering a keyword gives a keyword-only filter.
		a.nameInput.setText("中华");
		a.searchDialog.findViewById(R.id.dialog_search_pickorder_sure).performClick();
		assertEquals(1, a.cartList.size());
		assertEquals("中华(硬)", a.cartList.get(0).name);
		a.findViewById(R.id.topbar_right_button_search).performClick();
		a.nameInput.setText("");
		// An empty keyword and no ticks bring back all 5 rows, so cleared filters do not linger.
		a.searchDialog.findViewById(R.id.dialog_search_pickorder_sure).performClick();
		assertEquals(5, a.cartList.size());

		// 黄鹤楼's limit is unknown to the list: cgt_lmt.do gives 20; +4 on its 4 allocated.
		Dialog d = tapRow(a, HUANGHELOU);
		// This row's limit comes from one cgt_lmt.do call made when the dialog opens.
		assertEquals(1, backend.callsTo("service/cgt_lmt.do").size());
		assertEquals("2.0条", text(d, R.id.dialog_pickorder_adjust_righttext2));
		assertEquals("20条", text(d, R.id.dialog_pickorder_adjust_righttext3));
		// 4 allocated plus a change of 4 gives 8.
		assertEquals("8", adjust(d, "4"));
		d.findViewById(R.id.dialog_pickorder_adjust_sure).performClick();
		// The order total goes from 24 to 28. The non-special total of 25 is a multiple of 5, so
		// the submit below passes the check that refuses 21 in adjustRulesAndSubmitChecks.
		assertEquals("订购量合计：28条", a.cartTab5.getText().toString());
		assertEquals("非异型已订购量：25条", a.cartTab2.getText().toString());

		// A successful submit makes one add_cgt_cart.do call. Afterwards the backend's current
		// order for shop01 holds all 5 lines, with 8 on this one.
		a.findViewById(R.id.panel_contentt_submit).performClick();
		waitFor(() -> "提交订单成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray lines = backend.state.getJSONObject("currentOrders").getJSONObject("shop01").getJSONArray("lines");
		assertEquals(5, lines.length());
		assertEquals("8", line(lines, HUANGHELOU).getString("ord_qty"));
		assertEquals(1, backend.callsTo("service/add_cgt_cart.do").size());
	}

	@Test
	public void companyFilterGoesBackToAll() throws Exception {
		PickOrderActivity a = pickList("shop01", "123456");
		a.findViewById(R.id.topbar_right_button_search).performClick();
		// Spinner index 1 picks a single company and leaves one row; index 0 stands for the whole
		// list.
		a.companySpinner.setSelection(1);
		assertEquals("上海烟草集团", a.companySpinner.getSelectedItem());
		a.searchDialog.findViewById(R.id.dialog_search_pickorder_sure).performClick();
		assertEquals(1, a.cartList.size());
		assertEquals("中华(硬)", a.cartList.get(0).name);
		a.findViewById(R.id.topbar_right_button_search).performClick();
		a.companySpinner.setSelection(0);
		a.searchDialog.findViewById(R.id.dialog_search_pickorder_sure).performClick();
		assertEquals(5, a.cartList.size());
		// Filtered again, then 全部 chosen and the dialog left by back: the refresh after an adjustment reads 全部.
		a.findViewById(R.id.topbar_right_button_search).performClick();
		a.companySpinner.setSelection(1);
		a.searchDialog.findViewById(R.id.dialog_search_pickorder_sure).performClick();
		a.findViewById(R.id.topbar_right_button_search).performClick();
		a.companySpinner.setSelection(0);
		// cancel() leaves the dialog without pressing sure, while the spinner already shows index
		// 0 and the applied filter is still index 1.
		a.searchDialog.cancel();
		Dialog d = tapRow(a, ZHONGHUA);
		// A change of -3 followed by sure triggers the list refresh checked below.
		adjust(d, "-3");
		d.findViewById(R.id.dialog_pickorder_adjust_sure).performClick();
		assertEquals(5, a.cartList.size());
	}

	@Test
	public void adjustRulesAndSubmitChecks() throws Exception {
		PickOrderActivity a = pickList("shop01", "123456");
		// chaparm 0: not adjustable.
		tapRow(a, FURONG);
		// FURONG gives this toast and no dialog.
		assertEquals("此烟不允许调整", ShadowToast.getTextOfLatestToast());
		// chaparm 2: only decreases.
		Dialog d = tapRow(a, HONGTA);
		// HONGTA may only go down. +5 leaves the result at its current 10, while -3 gives 7.
		assertEquals("10", adjust(d, "5"));
		assertEquals("7", adjust(d, "-3"));
		// A lone "-": + and - count from the hint (0), sure refuses it.
		adjust(d, "-");
		// With only "-" in the field, plus counts from 0 and gives 1; minus on the same text gives
		// -1.
		d.findViewById(R.id.dialog_pickorder_adjust_plus).performClick();
		assertEquals("1", text(d, R.id.dialog_pickorder_adjust_edittext));
		adjust(d, "-");
		d.findViewById(R.id.dialog_pickorder_adjust_minus).performClick();
		assertEquals("-1", text(d, R.id.dialog_pickorder_adjust_edittext));
		adjust(d, "-");
		// sure refuses the lone "-" with a toast and stays open, so the dialog is closed
		// explicitly.
		d.findViewById(R.id.dialog_pickorder_adjust_sure).performClick();
		assertEquals("请输入调整量", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.dialog_pickorder_adjust_btnClose).performClick();
		// chaparm 1: up to the line's limit of 10.
		d = tapRow(a, ZHONGHUA);
		// ZHONGHUA +9 stops at the line's limit of 10.
		assertEquals("10", adjust(d, "9"));
		d.findViewById(R.id.dialog_pickorder_adjust_btnClose).performClick();
		// 21 non-special cartons: refused before anything is sent.
		a.findViewById(R.id.panel_contentt_submit).performClick();
		// The multiple-of-5 check runs in the app, so a non-special total of 21 never reaches
		// add_cgt_cart.do.
		assertEquals("非异型烟订购量不是5的倍数", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.callsTo("service/add_cgt_cart.do").size());
		// 中华 +4 makes 28; the agreed quantity, lowered at the stand-in since the list read it, refuses it (API 8).
		agreedQuantity(20);
		d = tapRow(a, ZHONGHUA);
		adjust(d, "4");
		d.findViewById(R.id.dialog_pickorder_adjust_sure).performClick();
		a.findViewById(R.id.panel_contentt_submit).performClick();
		// The wait also needs the progress dialog gone, which shows the failure path dismisses it.
		waitFor(() -> "0: 订购量超过商定量".equals(ShadowToast.getTextOfLatestToast()) && !a.progressDialog.isShowing());
	}

	@Test
	public void closedWindowDisablesSubmit() throws Exception {
		PickOrderActivity a = pickList("shop02", "654321");
		// shop02's window is closed: submit is disabled, the notice text is shown and
		// filterCheckBox2 comes up ticked.
		assertFalse(a.findViewById(R.id.panel_contentt_submit).isEnabled());
		assertEquals("您本期配货单已经过了提交时间", text(a, R.id.canSubmitCoText));
		assertTrue(a.filterCheckBox2.isChecked());
	}

	/** Puts a current pick order (中华 7, 南京 3) at the stand-in and opens it (API 7, 17). */
	private PickCurrentOrderActivity currentPickOrder() throws Exception {
		// Two lines are written straight into backend state for shop01 before the activity loads
		// them.
		backend.state.getJSONObject("currentOrders").put("shop01", new JSONObject("{co_num:'CO202605200001',crt_date:'20260520',busiState:0,"
				+ "lines:[{code:'" + ZHONGHUA + "',req_qty:'7',ord_qty:'7'},{code:'" + NANJING + "',req_qty:'3',ord_qty:'3'}]}"));
		final PickCurrentOrderActivity c = Robolectric.buildActivity(PickCurrentOrderActivity.class).setup().get();
		// rightText3 holds the balance; like the pick list's, it is complete once it ends with 元.
		waitFor(() -> c.rightText3.getText().toString().endsWith("元"));
		return c;
	}

	@Test
	public void currentPickOrderShowsTotalsAndOpensDetail() throws Exception {
		pickList("shop01", "123456");
		PickCurrentOrderActivity c = currentPickOrder();
		// Two lines make "2种"; 7 + 3 cartons make "10条".
		assertEquals(2, c.listView.getAdapter().getCount());
		assertEquals("2种", c.typeCountText.getText().toString());
		assertEquals("10条", c.countText.getText().toString());
		assertEquals("7条", c.leftText2.getText().toString());
		assertEquals("3600.00元", c.leftText3.getText().toString());
		assertEquals("30条", c.rightText1.getText().toString());
		assertEquals("2350.50元", c.rightText3.getText().toString());

		// Clicking row 0 starts PickDetailActivity with that line's code in com_cgt_code.
		c.listView.performItemClick(c.listView.getAdapter().getView(0, null, c.listView), 0, 0);
		Intent started = shadowOf(c).getNextStartedActivity();
		assertEquals(PickDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(ZHONGHUA, started.getStringExtra("com_cgt_code"));
	}

	@Test
	public void pickDetailShowsProductAndKeepsRealQuantity() throws Exception {
		// 24 picked of 28 agreed: 中华's own 5 leave room for +3 on it.
		agreedQuantity(28);
		pickList("shop01", "123456");
		PickCurrentOrderActivity c = currentPickOrder();
		// A null view is enough for the click; the started intent then builds PickDetailActivity.
		c.listView.performItemClick(null, 0, 0);
		final PickDetailActivity p = Robolectric.buildActivity(PickDetailActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
		waitFor(() -> "中华(硬)".equals(p.cgtNameText.getText().toString()));
		assertEquals("烤烟型", p.typeNameText.getText().toString());
		assertEquals("450.00元", p.priceText.getText().toString());
		// The first page shows the stand-in's 16x16 front image in place of the app's 32x32 placeholder.
		final ImageView front = (ImageView) p.viewPager.getChildAt(0);
		waitFor(() -> showsPlaceholder(front));

		// adjustNumText opens the same adjust dialog, and it refuses a lone "-" in the same way.
		p.adjustNumText.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		adjust(d, "-");
		d.findViewById(R.id.dialog_pickorder_adjust_sure).performClick();
		assertEquals("请输入调整量", ShadowToast.getTextOfLatestToast());
		// ZHONGHUA's 5 plus 3 gives 8, within the room left under 28.
		assertEquals("8", adjust(d, "3"));
		d.findViewById(R.id.dialog_pickorder_adjust_sure).performClick();
		assertEquals("8", p.realPickNumText.getText().toString());
		// The change is kept in the local OrderHelper store: nqty 8, cha 3 and NqtyOldest1 5, the
		// quantity it started from.
		Article kept = (Article) new OrderHelper(app).queryByColumn("code", ZHONGHUA).get(0);
		assertEquals(8, kept.getNqty().intValue());
		assertEquals(3, kept.getCha().intValue());
		assertEquals(5, kept.getNqtyOldest1().intValue());
	}
}
