package com.evrevan.tabacco.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StockSalesJobsTest extends AppTestSupport {

	private final Context app = RuntimeEnvironment.getApplication();

	/** Opens stock taking and waits for the chain categories, sheet, summary to end. */
	private static StoreManageActivity openStock() throws Exception {
		StoreManageActivity a = Robolectric.buildActivity(StoreManageActivity.class).setup().get();
		waitFor(() -> a.stockSorter != null && !a.progressDialog.isShowing());
		return a;
	}

	private static SaleManageActivity openSales() throws Exception {
		SaleManageActivity a = Robolectric.buildActivity(SaleManageActivity.class).setup().get();
		waitFor(() -> a.adapter1 != null && !a.progressDialog.isShowing());
		return a;
	}

	private JSONObject product(String loginId, int i) throws Exception {
		return backend.state.getJSONObject("shopStock").getJSONObject(loginId).getJSONArray("products").getJSONObject(i);
	}

	/** Taps a row's stock, types the sale price, count and cost price ("" leaves one as it is) and confirms. */
	private static Dialog edit(StoreManageActivity a, int row, String price, String count, String cost) {
		a.stockFilter.getView(row, null, a.page1ListView).findViewById(R.id.store_manage_kcsl).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.eidtext_storemanage_price)).setText(price);
		((EditText) d.findViewById(R.id.eidtext_storemanage_count)).setText(count);
		((EditText) d.findViewById(R.id.eidtext_storemanage_cost_price)).setText(cost);
		d.findViewById(R.id.dialog_search_storemanage_sure).performClick();
		return d;
	}

	@Test
	public void stockTakingEditsAndSubmitsCounts() throws Exception {
		signInAs("shop01", "123456");
		StoreManageActivity a = openStock();
		assertTrue(contrast((TextView) view(a, R.id.store_manage_btnTop2)) >= 4.5);
		assertEquals(5, a.pendingItems.size());
		assertEquals(5, a.items.size());
		assertEquals("7种", a.panelText1.getText().toString());
		assertEquals("17.00条", a.panelText2.getText().toString());
		assertEquals("4137.60元", a.panelText3.getText().toString());
		assertEquals("中华(硬)", text(a.stockSorter.getView(0, null, a.page2ListView), R.id.store_manage_gather_name));

		Dialog d = edit(a, 1, "", "8", "");
		assertEquals("红塔山(经典1956)", text(d.getWindow().getDecorView(), R.id.dialog_storemanage_product_name));
		assertEquals("15.00条", a.panelText2.getText().toString());
		assertEquals("3946.80元", a.panelText3.getText().toString());
		// A price alone, count and cost together, a count not whole and then changed back: the totals follow the rows.
		edit(a, 0, "520", "", "");
		edit(a, 4, "", "50", "1.3");
		assertEquals("65", text(a.stockFilter.getView(4, null, a.page1ListView), R.id.store_manage_cbhj));
		edit(a, 3, "7", "7.5", "4");
		edit(a, 3, "6.00", "48", "4.20");
		assertEquals("3945.80元", a.panelText3.getText().toString());

		a.page1LoadMoreButton.performClick();
		waitFor(() -> a.items.size() == 7);
		assertEquals(app.getString(R.string.store_manage_load_last_button), a.page1LoadMoreButton.getText().toString());
		assertEquals("15.00条", a.panelText2.getText().toString());
		assertEquals("3945.80元", a.panelText3.getText().toString());
		a.findViewById(R.id.store_manage_revise).performClick();
		waitFor(() -> "修改成功 ".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(8, product("shop01", 1).getInt("stock"));
		assertEquals(6, product("shop01", 0).getInt("stock"));
		assertEquals(48, product("shop01", 3).getInt("stock"));
		assertEquals(6, product("shop01", 3).getInt("price"));

		StoreManageActivity b = openStock();
		assertEquals("8", text(b.stockFilter.getView(1, null, b.page1ListView), R.id.store_manage_kcsl));
		assertEquals("15.00条", b.panelText2.getText().toString());
		assertEquals("3945.80元", b.panelText3.getText().toString());
	}

	@Test
	public void stockFilterAndLockedCigaretteStock() throws Exception {
		signInAs("shop01", "123456");
		StoreManageActivity a = openStock();
		a.findViewById(R.id.topbar_right_button_search).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((Spinner) d.findViewById(R.id.storemanage_Spinner_condition1)).setSelection(1);
		d.findViewById(R.id.dialog_storemanage_sure).performClick();
		waitFor(() -> !a.progressDialog.isShowing());
		assertEquals("3种", a.panelText1.getText().toString());
		assertEquals(3, a.items.size());
		assertEquals(3, a.selectedItems.size());
		assertEquals("-1", backend.callsTo("service/shop_stock_info.do").get(0).params.get("typeId"));
		assertEquals("1", backend.callsTo("service/shop_stock_info.do").get(1).params.get("typeId"));

		// A shop whose cigarette stock is locked may change only their sale price.
		signInAs("shop02", "654321");
		StoreManageActivity b = openStock();
		View cigarettes = b.stockFilter.getView(0, null, b.page1ListView);
		assertTrue(cigarettes.findViewById(R.id.store_manage_xsjg).hasOnClickListeners());
		assertFalse(cigarettes.findViewById(R.id.store_manage_kcsl).hasOnClickListeners());
		View water = b.stockFilter.getView(1, null, b.page1ListView);
		assertTrue(water.findViewById(R.id.store_manage_kcsl).hasOnClickListeners());
		// The list recycles the water's row for the cigarettes: their stock and cost stay locked.
		View recycled = b.stockFilter.getView(0, water, b.page1ListView);
		assertFalse(recycled.findViewById(R.id.store_manage_kcsl).hasOnClickListeners());
		assertFalse(recycled.findViewById(R.id.store_manage_cbjg).hasOnClickListeners());
	}

	/** Picks a date in the dialog's date field as a user does. */
	private static void pickDate(Dialog search, int field, int year, int month, int day) {
		search.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void search(SaleManageActivity a, int category, String keyword) throws Exception {
		a.findViewById(R.id.topbar_right_button_search).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((Spinner) d.findViewById(R.id.salemanage_Spinner_condition1)).setSelection(category);
		((EditText) d.findViewById(R.id.salemanage_eidtext_condition2)).setText(keyword);
		pickDate(d, R.id.salemanage_textview_condition3, 2026, 5, 18);
		pickDate(d, R.id.salemanage_textview_condition4, 2026, 5, 21);
		d.findViewById(R.id.dialog_salemanage_sure).performClick();
		waitFor(() -> !a.progressDialog.isShowing());
	}

	@Test
	public void salesManagementPagesAndFilters() throws Exception {
		signInAs("shop01", "123456");
		SaleManageActivity a = openSales();
		assertEquals(0, a.items1.size());
		assertEquals("没有您筛选的相关商品数据", ShadowToast.getTextOfLatestToast());

		search(a, 0, "");
		assertEquals(5, a.items1.size());
		assertEquals(5, a.items2.size());
		assertEquals("1679.5元", a.leftText1.getText().toString());
		assertEquals("186.9元", a.leftText2.getText().toString());
		assertEquals("1605元", a.rightText1.getText().toString());
		assertEquals("159.6元", a.rightText2.getText().toString());
		View newest = a.adapter2.getView(0, null, a.listView1);
		assertEquals("打火机", text(newest, R.id.salemanage_page1_listitem_name));
		assertEquals("2026-05-21 09:00:00", text(newest, R.id.salemanage_page1_listitem_time));
		assertEquals("5.00元", text(newest, R.id.salemanage_page1_listitem_money));
		assertEquals("退", text(a.adapter2.getView(3, null, a.listView1), R.id.salemanage_page1_listitem_type));
		a.loadMoreButton1.performClick();
		waitFor(() -> a.items1.size() == 8);
		a.loadMoreButton2.performClick();
		waitFor(() -> a.items2.size() == 6);
		assertEquals(app.getString(R.string.store_manage_load_last_button), a.loadMoreButton2.getText().toString());

		search(a, 1, "HTS");
		assertEquals(2, a.items1.size());
		assertEquals(1, a.items2.size());
		View hts = a.adapter1.getView(0, null, a.listView2);
		assertEquals("1条", text(hts, R.id.salemanage_page2_listitem_count));
		assertEquals("105.00元", text(hts, R.id.salemanage_page2_listitem_money));
		assertEquals("1", backend.callsTo("service/sale_item_list.do").get(3).params.get("typeId"));
	}

	@Test
	public void saleListSellsTheGatheredGoods() throws Exception {
		signInAs("shop01", "123456");
		BarcodeGunActivity gun = Robolectric.buildActivity(BarcodeGunActivity.class).setup().get();
		for (String code : new String[] {"6901028075015", "6903891840004"}) {
			int toasts = ShadowToast.shownToastCount();
			EmergencySalesJobsTest.scan(gun, code);
			EmergencySalesJobsTest.waitForToast(toasts);
		}
		gun.findViewById(R.id.shopcart_number_bg).performClick();
		SaleListActivity s = Robolectric.buildActivity(SaleListActivity.class, shadowOf(gun).getNextStartedActivity()).setup().get();
		assertEquals("2种", s.typeText.getText().toString());
		assertEquals("506.00元", s.priceText.getText().toString());
		View beer = s.adapter.getView(1, null, s.listView);
		assertEquals("青岛啤酒(500ml)", text(beer, R.id.salelist_item_name));
		beer.findViewById(R.id.salelist_item_count_plus).performClick();
		assertEquals("512.00元", s.priceText.getText().toString());

		s.submitButton.performClick();
		waitFor(() -> "销售成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(s.isFinishing());
		assertEquals(0, s.app.getCachedItems().size());
		assertEquals(5, product("shop01", 0).getInt("stock"));
		assertEquals(46, product("shop01", 3).getInt("stock"));

		// Today's sale flow holds the two lines.
		SaleManageActivity a = openSales();
		assertEquals(2, a.items1.size());
		assertEquals("512元", a.leftText1.getText().toString());
		assertEquals("中华(硬)", text(a.adapter1.getView(0, null, a.listView2), R.id.salemanage_page2_listitem_name));
	}

	@Test
	public void saleRefusedWhenEmptyOrOutOfStock() throws Exception {
		signInAs("shop01", "123456");
		SaleListActivity s = Robolectric.buildActivity(SaleListActivity.class).setup().get();
		s.submitButton.performClick();
		assertEquals("商品不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.callsTo("service/sell_product.do").size());

		// The last carton went elsewhere after it was put on the list: the stand-in refuses and the list stays.
		BarcodeGunActivity gun = Robolectric.buildActivity(BarcodeGunActivity.class).setup().get();
		gun.barcodeEditText.setText("6901028201230\n");
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return gun.application.getCachedItems().size() == 1;
		});
		product("shop01", 2).put("stock", 0);
		Robolectric.buildActivity(SaleListActivity.class).setup().get().submitButton.performClick();
		waitFor(() -> "0: 云烟(紫)库存不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, gun.application.getCachedItems().size());
		assertEquals(8, backend.state.getJSONObject("shopSales").getJSONArray("shop01").length());
	}
}
