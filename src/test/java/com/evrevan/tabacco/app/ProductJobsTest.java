/*
 * Robolectric tests of the product screens. They cover favourites added from the cart list, the
 * product list and the detail screen, then listed and deleted. They also cover the detail screen's
 * images and demand dialog, and the product list as a tab of the order screen with its own filter.
 * Tests sign in and fill the local article store through openCart from CartJobsTest before opening
 * the other screens. Results are checked in the backend's favourites, in OrderHelper rows and in
 * PreferenceStore. The demand dialogs take a product's quantity out of the monthly count when they
 * open, so tests check that Close, Back and a refused OK give it back.
 */
package com.evrevan.tabacco.app;

import static com.evrevan.tabacco.app.CartJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.model.Article;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest extends AppTestSupport {

	/**
	 * Application context for intents, OrderHelper and PreferenceStore.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	private DetailActivity detail(String code) throws Exception {
		// DetailActivity reads the product code from the com_cgt_code extra.
		final DetailActivity d = Robolectric.buildActivity(DetailActivity.class,
				new Intent(app, DetailActivity.class).putExtra("com_cgt_code", code)).setup().get();
		// The progress dialog hides once loading is done, which is when the views are filled.
		waitFor(() -> !d.progressDialog.isShowing());
		return d;
	}

	/**
	 * Opens an order screen tab as a user does, by its button on the order screen. Robolectric's TabHost only
	 * records the tabs: the test starts the chosen tab's intent itself, as the order screen's child.
	 */
	private <T extends Activity> T orderTab(int button, String tag, Class<T> type) {
		// The order screen is built with type "order"; clicking the button must switch its TabHost
		// to the given tag.
		OrderActivity o = Robolectric.buildActivity(OrderActivity.class, new Intent(app, OrderActivity.class).putExtra("type", "order")).setup().get();
		o.findViewById(button).performClick();
		assertEquals(tag, o.tabHost.getCurrentTabTag());
		// The current tab spec's content intent is read through Robolectric's shadows.
		Intent tab = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(o.tabHost).getCurrentTabSpec())).getContentAsIntent();
		ActivityController<T> c = Robolectric.buildActivity(type, tab);
		// The parent is set before setup(), so it is already in place while the tab activity
		// creates itself.
		shadowOf(c.get()).setParent(o);
		return c.setup().get();
	}

	/** The product list tab, once the cart tab (shown first) has filled the article store. */
	private SearchActivity productList() throws Exception {
		final SearchActivity s = orderTab(R.id.order_searchbutton, "SEARCH", SearchActivity.class);
		// A non-null adapter means the list has been filled.
		waitFor(() -> s.couponListView.getAdapter() != null);
		return s;
	}

	private JSONArray favorites() throws Exception {
		// shop01's favourites in backend state, as an array of product codes in the order they
		// were added.
		return backend.state.getJSONObject("favorites").getJSONArray("shop01");
	}

	@Test
	public void favouritesAddedFromCartListAndDetailThenListedAndDeleted() throws Exception {
		// 红塔山 is already a favourite.
		ShopCartActivity cart = openCart("shop01", "123456");
		// Clicks the favourite icon on ZHONGHUA's cart row, built with a null parent.
		cart.cartAdapter.getView(cart.cartList.indexOf(row(cart, ZHONGHUA)), null, null).findViewById(R.id.item_search_favorite).performClick();
		// HONGTA was already there, so the count reaches 2 once the request is done.
		waitFor(() -> favorites().length() == 2);
		SearchActivity s = productList();
		// Clicks the favourite icon of the FURONG row in the product list.
		for (int i = 0; i < s.items.size(); i++) {
			if (s.items.get(i).code.equals(FURONG)) {
				s.couponListView.getAdapter().getView(i, null, s.couponListView).findViewById(R.id.item_search_favorite).performClick();
			}
		}
		waitFor(() -> favorites().length() == 3);
		final DetailActivity d = detail(NANJING);
		// The detail button's label changes once the favourite is saved.
		d.favoriteButton.performClick();
		waitFor(() -> "商品已收藏".equals(d.favoriteButton.getText().toString()));
		// Codes keep the order they were added, with the existing HONGTA first.
		assertEquals("[\"" + HONGTA + "\",\"" + ZHONGHUA + "\",\"" + FURONG + "\",\"" + NANJING + "\"]", favorites().toString());

		final FavoriteActivity f = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		waitFor(() -> "4种".equals(f.numberText.getText().toString()));
		// Clicking row 0 starts the detail screen for the first favourite, HONGTA.
		f.favoriteList.performItemClick(null, 0, 0);
		assertEquals(HONGTA, shadowOf(f).getNextStartedActivity().getStringExtra("com_cgt_code"));
		// Tick 红塔山 and delete it.
		FavoriteActivity.favoriteAdapter.getView(0, null, f.favoriteList).findViewById(R.id.favorite_listitem_checkbox_button).performClick();
		f.findViewById(R.id.favorite_delete).performClick();
		waitFor(() -> "3种".equals(f.numberText.getText().toString()));
		assertEquals(3, favorites().length());
		assertEquals(ZHONGHUA, favorites().getString(0));
		// The detail screen reads the change: HONGTA offers to be added again.
		assertEquals("加入收藏夹", detail(HONGTA).favoriteButton.getText().toString());
		// Select all and delete.
		f.selectAllCheck.performClick();
		f.findViewById(R.id.favorite_delete).performClick();
		waitFor(() -> f.layoutFour.getVisibility() == View.VISIBLE);
		assertEquals(0, favorites().length());
		assertEquals(0, ((Article) new OrderHelper(app).queryByColumn("code", NANJING).get(0)).favorite);
	}

	@Test
	public void detailShowsProductImagesAndSetsDemand() throws Exception {
		// 15 this month, 10 of them 云烟's.
		agreedQuantity(15);
		// The server cart holds YUNYAN 10 of the agreed 15, leaving 5 for ZHONGHUA.
		serverCart("shop01", "[{cgt_code:'" + YUNYAN + "',req_qty:'10',ord_qty:'10'}]");
		openCart("shop01", "123456");
		DetailActivity d = detail(ZHONGHUA);
		assertEquals("中华(硬)", d.cgtNameText.getText().toString());
		assertEquals("中华硬", d.shortNameText.getText().toString());
		assertEquals("烤烟型", d.typeNameText.getText().toString());
		assertEquals("1.0mg", d.gasNicotineText.getText().toString());
		assertEquals("450.00元", d.priceText.getText().toString());
		assertEquals("经典烤烟型卷烟。", d.descText.getText().toString());
		ViewPager pager = (ViewPager) d.findViewById(R.id.detail_viewpager);
		// Six image pages; moving to page 1 gives its dot the focused background and page 0's the
		// normal one.
		assertEquals(6, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		assertEquals(R.drawable.dot_focused, shadowOf(((View) d.dotViews.get(1)).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dot_normal, shadowOf(((View) d.dotViews.get(0)).getBackground()).getCreatedFromResId());
		// Page 1 shows zhy_back.png as the stand-in serves it (16x16), over the 32x32 default picture.
		final ImageView back = (ImageView) pager.getChildAt(1);
		waitFor(() -> showsPlaceholder(back));
		// A height of 16 shows the downloaded image replaced the 32x32 default.
		assertEquals(16, ((BitmapDrawable) back.getDrawable()).getBitmap().getHeight());

		d.needNumText.performClick();
		Dialog q = ShadowDialog.getLatestDialog();
		// Asking for 12 is capped at 5, that is 15 - 10.
		assertEquals("5", demand(q, "12"));
		q.findViewById(R.id.dialog_search_shopcart_sure).performClick();
		assertEquals("订购量为：5", ShadowToast.getTextOfLatestToast());
		assertEquals(5, ((Article) new OrderHelper(app).queryByColumn("code", ZHONGHUA).get(0)).orderQuantity);
		// The stored monthly count is now 10 + 5 = 15.
		assertEquals(15, PreferenceStore.readIntPref(app, "panel_ordernumbercount"));
		// Close and Back give back what opening took: still 5 at most.
		d.needNumText.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_search_shopcart_btnClose).performClick();
		d.needNumText.performClick();
		ShadowDialog.getLatestDialog().cancel();
		// Running the main looper lets the Back listener give the amount back before the next tap.
		ShadowLooper.idleMainLooper();
		d.needNumText.performClick();
		// Still 5 after Close and Back, so neither kept anything reserved.
		assertEquals("5", demand(ShadowDialog.getLatestDialog(), "12"));
		// The cart, opened again, counts it.
		final ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
		waitFor(() -> cart.tab6Text.getText().toString().endsWith("元"));
		// The reopened cart counts the same 15.
		assertEquals("订购量合计：15条", text(cart, R.id.shop_cart_Panel_content_tab5));
	}

	@Test
	public void favouriteDemandLeftByBackCloseOrEmptyOkKeepsTheOrderTotal() throws Exception {
		// 25 this month: 云烟 10 and the favourite 红塔山 10.
		agreedQuantity(25);
		serverCart("shop01", "[{cgt_code:'" + YUNYAN + "',req_qty:'10',ord_qty:'10'},{cgt_code:'" + HONGTA + "',req_qty:'10',ord_qty:'10'}]");
		openCart("shop01", "123456");
		// Opens the favourites tab the way a user does, from the order screen.
		final FavoriteActivity f = orderTab(R.id.order_favoritebutton, "FAVORITE", FavoriteActivity.class);
		waitFor(() -> "1种".equals(f.numberText.getText().toString()));
		// The same row view is reused for every tap below.
		View demandArea = FavoriteActivity.favoriteAdapter.getView(0, null, f.favoriteList)
				.findViewById(R.id.favorite_listview_item_editext_allow_number_linearlayout);
		// Back, then Close, give back 红塔山's 10: 15 of the 25 are left for it. (Dialog.cancel() posts its
		// listener to the main looper, which runs it between taps.)
		demandArea.performClick();
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		demandArea.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_search_shopcart_btnClose).performClick();
		ShadowLooper.idleMainLooper();
		demandArea.performClick();
		// Asking for 20 gives 15: 25 less YUNYAN's 10, with HONGTA's own 10 released when the
		// dialog opened.
		assertEquals("15", demand(ShadowDialog.getLatestDialog(), "20"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_search_shopcart_btnClose).performClick();
		ShadowLooper.idleMainLooper();
		// OK with no demand is refused, however often, and counts nothing: the total becomes 20 - 10 + 12.
		demandArea.performClick();
		Dialog q = ShadowDialog.getLatestDialog();
		q.findViewById(R.id.dialog_search_shopcart_sure).performClick();
		q.findViewById(R.id.dialog_search_shopcart_sure).performClick();
		assertEquals("请输入需求量", ShadowToast.getTextOfLatestToast());
		demand(q, "12");
		q.findViewById(R.id.dialog_search_shopcart_sure).performClick();
		// The count was 20. HONGTA's 10 is replaced by 12, so the two refused OKs took nothing
		// off.
		assertEquals(22, PreferenceStore.readIntPref(app, "panel_ordernumbercount"));
	}

	@Test
	public void productListIsAnOrderTabWithItsLocalFilter() throws Exception {
		// A descending sort lists the dearest product first.
		PreferenceStore.setTobaccoOrder(app, "descending_order");
		// The server cart holds 中华 4; the list must not put it back over the cart's unsaved 10.
		backend.state.getJSONObject("orderPeriods").getJSONObject("shop01").put("showCart", "0").put("mon_rem_qty", 30);
		serverCart("shop01", "[{cgt_code:'" + ZHONGHUA + "',req_qty:'4',ord_qty:'4'}]");
		// setDemand puts 10 on ZHONGHUA in the cart without saving it to the server.
		setDemand(openCart("shop01", "123456"), ZHONGHUA, "10");
		SearchActivity s = productList();
		// Sorted dearest first; ZHONGHUA shows the cart's 10, not the server's 4.
		assertEquals("中华(硬) 芙蓉王(硬) 黄鹤楼(软蓝) 南京(炫赫门) 云烟(紫) 红塔山(经典1956)", names(s.couponListView.getAdapter()));
		// 中华's dialog left unchanged by Close or Back (from the row and from its demand number) leaves its
		// 10 counted: of 30 this month 20 are left, so 云烟 takes 20 of 25.
		for (int id : new int[] {R.id.search_listview_item_editext_allow_number_linearlayout, R.id.search_listview_item_editext_allow_number}) {
			View demandArea = s.couponListView.getAdapter().getView(0, null, s.couponListView).findViewById(id);
			demandArea.performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_search_shopcart_btnClose).performClick();
			demandArea.performClick();
			ShadowDialog.getLatestDialog().cancel();
			ShadowLooper.idleMainLooper();
		}
		// Row 4 in this order is YUNYAN; asking 25 gives 20, that is 30 less ZHONGHUA's 10.
		s.couponListView.getAdapter().getView(4, null, s.couponListView).findViewById(R.id.search_listview_item_editext_allow_number_linearlayout).performClick();
		assertEquals("20", demand(ShadowDialog.getLatestDialog(), "25"));
		// The cart, opened again, still counts the unsaved 10.
		final ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
		waitFor(() -> cart.tab6Text.getText().toString().endsWith("元"));
		assertEquals("订购量合计：10条", text(cart, R.id.shop_cart_Panel_content_tab5));
		// Non-promoted 紧俏 products, dearest first.
		filter(s, null, null, null, "紧俏", "");
		assertEquals("中华(硬) 芙蓉王(硬)", names(s.couponListView.getAdapter()));
		// Each price band replaces the last one rather than adding to it.
		filter(s, "186-300元", null, null, "全部", "");
		assertEquals("芙蓉王(硬)", names(s.couponListView.getAdapter()));
		filter(s, "126-185元", null, null, "全部", "");
		assertEquals("黄鹤楼(软蓝) 南京(炫赫门)", names(s.couponListView.getAdapter()));
	}
}
