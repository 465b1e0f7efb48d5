/*
 * Robolectric tests of the settings area and the screens reached from it: balance and points, the
 * traffic counter, sort order, password change, customer profile, log-out, feedback, the help web
 * view, the points lottery through its JavaScript bridge, invitations, the store centre and the
 * no-image switch. Most tests sign in with signInAs, build the activity and use waitFor until
 * background requests have filled the views. Results are checked on screen, in PreferenceStore and
 * in the backend's state and recorded calls. settingPage opens SettingIntentActivity with a layout
 * name that picks which page it shows.
 */
package com.evrevan.tabacco.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.ImageDownloadTask;
import com.evrevan.tabacco.app.common.PreferenceStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AppTestSupport {

	private final Context app = RuntimeEnvironment.getApplication();

	private static SettingIntentActivity settingPage(String layout) {
		// The intent_layout extra chooses the page, e.g. "sort_by" or "change_password".
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SettingIntentActivity.class).putExtra("intent_layout", layout);
		return Robolectric.buildActivity(SettingIntentActivity.class, i).setup().get();
	}

	private static String started(Activity a) {
		// Takes the next started intent off the shadow's queue, so each call sees a later start.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Lets the share chooser find a target for text/plain ACTION_SEND. */
	private void addShareTarget() {
		// Registers an activity with the shadow package manager, so a text/plain ACTION_SEND
		// resolves and the share chooser has a target.
		ResolveInfo target = new ResolveInfo();
		target.activityInfo = new ActivityInfo();
		target.activityInfo.packageName = "com.example.share";
		target.activityInfo.name = "Share";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
	}

	private static String sharedText(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real share intent in EXTRA_INTENT, and the text sits on that inner
		// intent.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void settingsShowBalancePointsInviteCodeAndVersion() throws Exception {
		signInAs("shop01", "123456");
		final SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Waits until balance, points and invitation code are all on screen, since they load in
		// the background.
		waitFor(() -> "2350.50元".equals(text(s, R.id.personal_tvBankCash)) && "120分".equals(text(s, R.id.personal_store_credit_textview))
				&& "INV0001".equals(text(s, R.id.my_invitation_code_TextView1)));
		assertEquals("当前版本1.0", text(s, R.id.current_vername_TextView));
	}

	@Test
	public void trafficViewShowsThisRunAndAllTimeInKb() throws Exception {
		// 20480 stored bytes make 20 kb of earlier traffic. Resetting totalBytes counts this run
		// from zero.
		PreferenceStore.setAllTraffic(app, "20480");
		AppUtil.totalBytes = 0;
		// A 3 kb version note: the sign-in screen's version check (API 22) counts its reply.
		backend.state.getJSONObject("version").put("content", new String(new char[3072]).replace('\0', 'x'));
		Robolectric.buildActivity(LoginActivity.class).setup();
		// Runs main-looper tasks due within 3 seconds, so posted work on the sign-in screen can
		// start.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		waitFor(() -> AppUtil.totalBytes > 0);
		SettingIntentActivity flow = settingPage("flow_view");
		// This run shows 3 kb; all time shows 20 + 3 = 23 kb.
		assertEquals("3 kb", text(flow, R.id.current_flow_textview));
		assertEquals("23 kb", text(flow, R.id.all_flow_textview));
	}

	@Test
	public void chosenSortOrderIsStoredAndUsedByThePickList() throws Exception {
		SettingIntentActivity sort = settingPage("sort_by");
		// default_sort is stored before any choice is made.
		assertEquals("default_sort", PreferenceStore.getTobaccoOrder(app));
		sort.findViewById(R.id.descending_order_RadioButton).performClick();
		assertEquals("descending_order", PreferenceStore.getTobaccoOrder(app));
		// A freshly opened page ticks the stored choice.
		assertTrue(((RadioButton) settingPage("sort_by").findViewById(R.id.descending_order_RadioButton)).isChecked());

		signInWithData("shop01", "123456");
		final PickOrderActivity pick = Robolectric.buildActivity(PickOrderActivity.class).setup().get();
		waitFor(() -> pick.cartList.size() > 1);
		// Each price is at most the one before, so the pick list follows the descending choice.
		for (int i = 1; i < pick.cartList.size(); i++) {
			assertTrue(pick.cartList.get(i - 1).price >= pick.cartList.get(i).price);
		}
	}

	@Test
	public void changePasswordChangesItAtTheServer() throws Exception {
		signInAs("shop01", "123456");
		SettingIntentActivity page = settingPage("change_password");
		((EditText) page.findViewById(R.id.old_password_edittext)).setText("123456");
		((EditText) page.findViewById(R.id.new_password_edittext)).setText("abc789");
		((EditText) page.findViewById(R.id.confirm_password_edittext)).setText("abc789");
		page.findViewById(R.id.change_password_button).performClick();
		// The request runs off the main thread: the click returns before the answer is shown.
		assertNull(ShadowToast.getTextOfLatestToast());
		waitFor(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
		// The backend now holds the new password, and signing in with it returns a non-empty
		// session code.
		assertEquals("abc789", backend.user("shop01").getString("password"));
		assertTrue(signInAs("shop01", "abc789").length() > 0);
	}

	@Test
	public void passwordChangeRefusals() throws Exception {
		signInAs("shop01", "123456");
		SettingIntentActivity page = settingPage("change_password");
		EditText old = (EditText) page.findViewById(R.id.old_password_edittext);
		EditText neu = (EditText) page.findViewById(R.id.new_password_edittext);
		EditText confirm = (EditText) page.findViewById(R.id.confirm_password_edittext);
		View button = page.findViewById(R.id.change_password_button);
		old.setText("123456");
		// With only the old password filled in, the page refuses before any request is sent.
		button.performClick();
		assertEquals(page.getString(R.string.password_not_null), ShadowToast.getTextOfLatestToast());
		neu.setText("abc789");
		confirm.setText("abc780");
		button.performClick();
		// A confirmation that differs from the new password is refused in the app as well.
		assertEquals(page.getString(R.string.password_not_repeat), ShadowToast.getTextOfLatestToast());
		// Neither refusal reached changepassword.do.
		assertTrue(backend.callsTo("service/changepassword.do").isEmpty());
		// A wrong old password does reach the server, which refuses it; the stored password stays.
		old.setText("000000");
		confirm.setText("abc789");
		button.performClick();
		waitFor(() -> "修改密码失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("123456", backend.user("shop01").getString("password"));
	}

	@Test
	public void customerProfileOnTwoPages() throws Exception {
		signInAs("shop01", "123456");
		final SettingIntentActivity page = settingPage("persnoal_saledata");
		ViewPager pager = (ViewPager) page.findViewById(R.id.personal_saledata_viewpager);
		// The adapter's pages list holds both page views, so the second can be read without
		// swiping.
		final View basic = (View) ((ViewPagerAdapter) pager.getAdapter()).pages.get(0);
		View operation = (View) ((ViewPagerAdapter) pager.getAdapter()).pages.get(1);
		// Both pages are filled by the same load, so waiting on the first is enough.
		waitFor(() -> "Corner Tobacco Shop".equals(text(basic, R.id.personal_basic_comName)));
		assertEquals("610100100001", text(basic, R.id.personal_basic_custCode));
		assertEquals("Wang", text(operation, R.id.personal_manage_manager));
		// sale_btnTop2 switches the pager to page 1.
		page.findViewById(R.id.sale_btnTop2).performClick();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void logOutEndsTheSessionAndOpensSignIn() throws Exception {
		// The session code from sign-in is expected back as the sc parameter of the log-out call.
		final String sc = signInAs("shop01", "123456");
		final SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		s.findViewById(R.id.exit_login_Button).performClick();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("确定退出吗?", text(exit, R.id.exit_dialog_title));
		// Confirming starts LoginActivity, clears the stored password and sends do_log_out.do.
		exit.findViewById(R.id.exit_dialog_sure).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("", PreferenceStore.getPassword(app));
		assertEquals(sc, backend.callsTo("service/do_log_out.do").get(0).params.get("sc"));
	}

	@Test
	public void feedbackIsSentAndThePhoneKept() throws Exception {
		signInAs("shop02", "654321");
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) f.findViewById(R.id.feedback_content_edittext)).setText("Please add a barcode search.");
		((EditText) f.findViewById(R.id.feedback_phone_edittext)).setText("13900000009");
		f.findViewById(R.id.feedback_submit_button).performClick();
		// Waits for the advice to be saved and for the content field to be cleared after sending.
		waitFor(() -> backend.state.getJSONArray("advices").length() == 1 && f.contentEdit.length() == 0);
		JSONObject advice = backend.state.getJSONArray("advices").getJSONObject(0);
		assertEquals("shop02", advice.getString("loginId"));
		assertEquals("Please add a barcode search.", advice.getString("content"));
		assertEquals("13900000009", advice.getString("telephone"));
		FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// A new FeedbackActivity fills the phone field in, so it was stored locally.
		assertEquals("13900000009", text(again, R.id.feedback_phone_edittext));
		// Empty content is sent as it is, with the phone kept.
		again.findViewById(R.id.feedback_submit_button).performClick();
		waitFor(() -> backend.state.getJSONArray("advices").length() == 2);
		assertEquals("13900000009", backend.state.getJSONArray("advices").getJSONObject(1).getString("telephone"));
	}

	@Test
	public void helpCentreLoadsTheHelpPageAndGoesBackThroughHistory() {
		HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
		WebView web = (WebView) help.findViewById(R.id.our_webview);
		String home = backend.baseUrl() + "app_help/web/help.html";
		// The help page loads from the backend's base URL.
		assertEquals(home, shadowOf(web).getLastLoadedUrl());
		// The test pushes each loaded page into the shadow's history itself, so going back has
		// entries to use.
		shadowOf(web).pushEntryToHistory(home);
		String link = backend.baseUrl() + "app_help/web/order.html";
		// Links on the backend load inside the web view, while the tel: link starts an ACTION_VIEW
		// activity.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(link);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000");
		assertEquals(Intent.ACTION_VIEW, shadowOf(help).getNextStartedActivity().getAction());

		View back = help.findViewById(R.id.tsb_goback);
		// The first back returns to the home page. The second, with nothing earlier in history,
		// finishes the activity.
		back.performClick();
		assertEquals(home, web.getUrl());
		assertFalse(help.isFinishing());
		back.performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void lotteryPageDrawsThroughTheBridgeAndSharesThePrize() throws Exception {
		signInAs("shop01", "123456");
		final SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The points value must be loaded before the credit button opens the lottery.
		waitFor(() -> "120".equals(s.creditValue));
		s.findViewById(R.id.personal_store_credit_button).performClick();
		final LotteryWebActivity lottery = Robolectric.buildActivity(LotteryWebActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		final WebView web = (WebView) lottery.findViewById(R.id.web_lottery);
		assertEquals(backend.baseUrl() + "html/index.html", shadowOf(web).getLastLoadedUrl());
		// Ward is the object the page sees as the JavaScript interface "Ward"; the test calls its
		// methods as page script would.
		Ward ward = (Ward) shadowOf(web).getJavascriptInterface("Ward");
		assertEquals(120, ward.getJiFen());

		ward.getLotteryResult();
		// The draw runs in the background and hands its result to the page by loading a
		// javascript: URL.
		waitFor(() -> "javascript:setResult(\"3\")".equals(shadowOf(web).getLastLoadedUrl()));
		// The draw takes shop01's score from 120 to 70 at the backend.
		assertEquals(70, backend.user("shop01").getInt("score"));

		addShareTarget();
		// With hasOverDiv set, sharing opens the chooser, hides the page's result step and clears
		// the flag.
		ward.setHasOverDiv(true);
		ward.shareLottery(1);
		assertEquals("Corner Tobacco Shop won 10 bonus points in the points lottery.", sharedText(shadowOf(lottery).getNextStartedActivity()));
		assertEquals("javascript:hideStepResult()", shadowOf(web).getLastLoadedUrl());
		assertFalse(lottery.hasOverDiv);
	}

	@Test
	public void lotteryDrawWithTooFewPointsIsRefused() throws Exception {
		signInAs("shop02", "654321");
		// The points reach the activity through the credit extra.
		Intent i = new Intent(app, LotteryWebActivity.class).putExtra("credit", "40");
		final LotteryWebActivity lottery = Robolectric.buildActivity(LotteryWebActivity.class, i).setup().get();
		((Ward) shadowOf((WebView) lottery.findViewById(R.id.web_lottery)).getJavascriptInterface("Ward")).getLotteryResult();
		// A refused draw finishes the activity with a toast, and shop02's score stays at 40.
		waitFor(lottery::isFinishing);
		assertEquals(lottery.getString(R.string.lottery_unkown_reason_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(40, backend.user("shop02").getInt("score"));
	}

	@Test
	public void invitationInformationShowsCodeInviteesAndShares() throws Exception {
		signInAs("shop01", "123456");
		final MyInvitationInformationActivity inv = Robolectric.buildActivity(MyInvitationInformationActivity.class).setup().get();
		final ListView list = (ListView) inv.findViewById(R.id.list_invitation_shop);
		// A non-empty statusText marks the end of loading, along with the code and the list
		// adapter.
		waitFor(() -> "INV0001".equals(text(inv, R.id.text_code)) && list.getAdapter() != null && !"".equals(inv.statusText));
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("North Gate Store", text(row, R.id.text_shop_name));

		addShareTarget();
		inv.findViewById(R.id.btn_invitation).performClick();
		// The shared text is the backend's shareText, unchanged.
		assertEquals(backend.state.getString("shareText"), sharedText(shadowOf(inv).getNextStartedActivity()));
	}

	@Test
	public void storeCentreShowsIntroPagesToNonMembersThenTheMenu() throws Exception {
		// shop02 is not a member, so the store centre first shows two intro pages.
		signInAs("shop02", "654321");
		final PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		waitFor(() -> p.viewPager != null);
		assertEquals(2, p.viewPager.getAdapter().getCount());
		View second = (View) p.tabItems.get(1);
		// The two tab items get different background colours; the first hides its image button.
		assertNotEquals(colour(((View) p.tabItems.get(0)).getBackground()), colour(second.getBackground()));
		assertEquals(View.GONE, ((View) p.tabItems.get(0)).findViewById(R.id.store_magame_item_imageview_button).getVisibility());
		assertEquals("http://tcyc.store.example/", text(second, R.id.store_magage_url));
		second.findViewById(R.id.store_magame_item_imageview_button).performClick();

		// Each menu item starts its own screen, checked pair by pair.
		int[] items = {R.id.personal_layoutSaleData, R.id.personal_layoutOrderSign, R.id.personal_layoutStore, R.id.personal_layoutYjxs};
		Class<?>[] screens = {SaleManageActivity.class, OrderSignActivity.class, StoreManageActivity.class, EmergencySalesActivity.class};
		for (int i = 0; i < items.length; i++) {
			p.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), started(p));
		}
	}

	@Test
	public void storeCentreGivesMembersTheMenuAtOnce() throws Exception {
		signInAs("shop01", "123456");
		final PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		waitFor(() -> p.findViewById(R.id.personal_layoutStore) != null);
		// Members get no intro pager; the store item opens the persnoal_store settings page.
		assertNull(p.viewPager);
		p.findViewById(R.id.personal_layoutStore).performClick();
		assertEquals("persnoal_store", shadowOf(p).getNextStartedActivity().getStringExtra("intent_layout"));
	}

	@Test
	public void noImageToggleSkipsImageDownloadsOffWifi() throws Exception {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Each click on the checkbox flips the stored no-image flag.
		s.findViewById(R.id.no_load_image_CheckBox).performClick();
		assertTrue(PreferenceStore.isNoLoadImage(app));
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		String url = backend.baseUrl() + "images/pack_6901028075015.png";
		// get() waits for the task to finish. With the switch on and no Wi-Fi, no image request
		// reaches the backend.
		new ImageDownloadTask(new ImageView(app), app, false, null, null).execute(new String[] {"6901028075015", url, "1", "skip_6901028075015.png"}).get();
		assertTrue(backend.callsTo("images/pack_6901028075015.png").isEmpty());

		s.findViewById(R.id.no_load_image_CheckBox).performClick();
		assertFalse(PreferenceStore.isNoLoadImage(app));
		// With the switch off, the same download makes exactly one request.
		new ImageDownloadTask(new ImageView(app), app, false, null, null).execute(new String[] {"6901028075015", url, "1", "load_6901028075015.png"}).get();
		assertEquals(1, backend.callsTo("images/pack_6901028075015.png").size());
	}
}
