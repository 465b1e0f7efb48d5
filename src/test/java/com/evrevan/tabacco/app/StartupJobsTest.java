/*
 * Runs the app's start-up path under Robolectric against the shared test backend. It covers the
 * splash and sign-in form, the version check and update download, the home screen and its tiles,
 * tab readability, the back-key guard, the referral question, sharing, the partner mall tile and
 * sign-in for another app. openLoginForm idles past the splash so the form is ready. openHome
 * signs in before building MainActivity, because home reads the stored session. Results are
 * awaited with waitFor before checking views, preferences, started intents and the calls the
 * backend recorded.
 */
package com.evrevan.tabacco.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evrevan.tabacco.app.biz.DownloadAsyncService;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.UserInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Start-up jobs S2-S9: sign-in, splash, version check, home, referral, share, partner mall, app authorization. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest extends AppTestSupport {

	/** The splash screen, run until its fade ends and the sign-in form is up. */
	private static LoginActivity openLoginForm() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return login;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Signs in through API 1 and stores the result as LoginTask does, then opens home. */
	private static MainActivity openHome(String loginId, String password) {
		signInAs(loginId, password);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * A successful sign-in starts MainActivity and finishes the form, and sends the mobile number
	 * as registPhoneNumber. It stores a user id with a non-empty security code and sets the push
	 * alias, a tag and notification builder 2. A second form built afterwards comes up with all
	 * three fields remembered.
	 */
	@Test
	public void signInOpensHomeAndRemembersTheForm() throws Exception {
		LoginActivity login = openLoginForm();
		// "Remember password" off and on again shows the checked icon.
		login.findViewById(R.id.saveCipher).performClick();
		login.findViewById(R.id.saveCipher).performClick();
		assertEquals(R.drawable.favorite_checkbox_click, shadowOf(((ImageView) login.findViewById(R.id.saveCipher)).getDrawable()).getCreatedFromResId());
		type(login, R.id.etUserId, "shop01");
		type(login, R.id.etMobile, "13800000001");
		type(login, R.id.etUserPwd, "123456");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("13800000001", backend.callsTo("service/user_login.do").get(0).params.get("registPhoneNumber"));
		UserInfo user = PreferenceStore.loadLoginResult(login);
		assertEquals("u01", user.getUserId());
		assertFalse(user.getSecurityCode().isEmpty());
		assertEquals("shop01", JPushInterface.alias);
		assertTrue(JPushInterface.tags.contains("xian"));
		assertNotNull(JPushInterface.notificationBuilders.get(2));

		LoginActivity again = openLoginForm();
		assertEquals("shop01", text(again, R.id.etUserId));
		assertEquals("13800000001", text(again, R.id.etMobile));
		assertEquals("123456", text(again, R.id.etUserPwd));
	}

	/**
	 * An empty account, and then an empty password, are caught before any request. The wrong
	 * password does reach the server; its reply appears in the toast as "0: …", nothing is
	 * started, and the stored security code stays empty.
	 */
	@Test
	public void signInRefusesEmptyFieldsAndWrongPasswords() throws Exception {
		LoginActivity login = openLoginForm();
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.account_null), ShadowToast.getTextOfLatestToast());
		type(login, R.id.etUserId, "shop01");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.password_null), ShadowToast.getTextOfLatestToast());
		assertTrue(backend.callsTo("service/user_login.do").isEmpty());

		type(login, R.id.etUserPwd, "wrong");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> "0: 账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", PreferenceStore.loadLoginResult(login).getSecurityCode());
	}

	/**
	 * The first start fetches the splash image, writes it under external storage and stores its
	 * name. Both are awaited because they are separate steps. A later start reads the saved file
	 * during setup, giving the 16-pixel-wide bitmap the backend serves.
	 */
	@Test
	public void splashImageIsSavedAndShownAtTheNextStart() throws Exception {
		LoginActivity login = openLoginForm();
		File saved = new File(Environment.getExternalStorageDirectory(), "Tobaccosplash_2026.png");
		waitFor(() -> saved.length() > 0 && "splash_2026.png".equals(PreferenceStore.getSaveImageName(login)));
		assertTrue(backend.callsTo("images/splash_2026.png").size() > 0);

		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull(next.welcomeBitmap);
		assertEquals(16, next.welcomeBitmap.getWidth());
	}

	/**
	 * When the backend reports 1.0, the running version, no dialog appears. The stored traffic
	 * total is awaited as the sign that the check has replied. At 1.1 the dialog shows the note,
	 * and confirming starts DownloadAsyncService, which the test runs by hand. The saved file
	 * holds the backend's body for the 1.1 package, notification 888 reports completion, and
	 * firing its intent opens ACTION_VIEW on that file.
	 */
	@Test
	public void newVersionIsDownloadedAndOfferedForInstall() throws Exception {
		backend.state.getJSONObject("version").put("versionName", "1.0");
		LoginActivity same = openLoginForm();
		waitFor(() -> !PreferenceStore.getAllTraffic(same).isEmpty());
		assertNull(same.updateDialog);

		backend.state.getJSONObject("version").put("versionName", "1.1");
		LoginActivity login = openLoginForm();
		waitFor(() -> login.updateDialog != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Faster cart and order history.", text(dialog, R.id.update_dialog_content));
		dialog.findViewById(R.id.update_dialog_sure).performClick();
		Intent start = shadowOf(login).getNextStartedService();
		assertEquals(DownloadAsyncService.class.getName(), start.getComponent().getClassName());

		Robolectric.buildService(DownloadAsyncService.class, start).create().startCommand(0, 1);
		File apk = new File(Environment.getExternalStorageDirectory(), "Tobacco/tobacco.apk");
		waitFor(apk::exists);
		assertEquals("APK download/tobacco1.1.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		NotificationManager nm = (NotificationManager) login.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification done = shadowOf(nm).getNotification(888);
		assertEquals("下载完成", done.tickerText);
		done.contentIntent.send();
		ShadowLooper.idleMainLooper();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	/**
	 * Of the three messages, only shop02's unread one counts, so the badge shows 1. Two banners
	 * give two indicator dots. The pager moves to the second banner by itself, its image loads,
	 * and a click opens its page in HelpCenterActivity. Tiles and screens pair by index, and both
	 * order tiles open OrderActivity. For this user the picking tile is shown and the order tile
	 * is hidden.
	 */
	@Test
	public void homeShowsBannersPointsBadgeAndOpensEachTile() throws Exception {
		backend.state.put("messages", new JSONArray("[{loginId:shop02,read:false},{loginId:shop02,read:true},{loginId:shop01,read:false}]"));
		MainActivity main = openHome("shop02", "654321");
		waitFor(() -> main.bannerPager != null && "40分".equals(main.creditView.getText().toString())
				&& main.messageNoticeView.getVisibility() == View.VISIBLE);
		assertEquals("1", main.messageNoticeView.getText().toString());
		ViewPager pager = main.bannerPager;
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) main.findViewById(R.id.linerLayout)).getChildCount());
		waitFor(() -> pager.getCurrentItem() == 1);
		ImageView banner = (ImageView) pager.getChildAt(1).findViewById(R.id.advertisment_item_Imageview);
		waitFor(() -> banner.getDrawable() instanceof BitmapDrawable);
		assertEquals(16, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
		banner.performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpCenterActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(backend.baseUrl() + "html/banner2.html", web.getStringExtra("url"));

		int[] tiles = {R.id.shop_center_RelativeLayout, R.id.order_RelativeLayout, R.id.order_picking_RelativeLayout,
				R.id.message_RelativeLayout, R.id.system_setting_RelativeLayout, R.id.emergency_sales_RelativeLayout};
		Class<?>[] screens = {PersonalActivity.class, OrderActivity.class, OrderActivity.class, MessageActivity.class,
				SettingActivity.class, EmergencySalesActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.order_picking_RelativeLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.order_RelativeLayout).getVisibility());
	}

	/**
	 * Each tab on both OrderActivity modes and on emergency sales is chosen in turn. After every
	 * choice, every tab on that screen must reach a contrast ratio of at least 4.5, the WCAG AA
	 * level for normal text. The failure message names the tab and its ratio.
	 */
	@Test
	public void tileScreensShowEveryTabReadablyChosenOrNot() throws Exception {
		Intent order = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
		Activity[] screens = {Robolectric.buildActivity(OrderActivity.class, new Intent(order).putExtra("type", "order")).setup().get(),
				Robolectric.buildActivity(OrderActivity.class, new Intent(order).putExtra("type", "picking")).setup().get(),
				Robolectric.buildActivity(EmergencySalesActivity.class).setup().get()};
		int[][] tabs = {{R.id.order_favoritebutton, R.id.order_ordermanagebutton, R.id.order_fastorderbutton, R.id.order_shopcartbutton},
				{R.id.current_order_button, R.id.pick_order_button},
				{R.id.camera_RadioButton, R.id.find_RadioButton, R.id.barcode_gun_RadioButton}};
		for (int i = 0; i < screens.length; i++) {
			for (int tab : tabs[i]) {
				view(screens[i], tab).performClick();
				for (int each : tabs[i]) {
					double ratio = contrast((TextView) view(screens[i], each));
					assertTrue(screens[i].getResources().getResourceEntryName(each) + " " + ratio, ratio >= 4.5);
				}
			}
		}
	}

	/**
	 * A cart changed through the CartJobsTest helpers makes a full back press show the
	 * unsaved-list dialog instead of finishing, and confirming opens the order screen. Once
	 * isgotoshopcart is 0, back finishes home on the down event alone.
	 */
	@Test
	public void backWithAnUnsavedCartAsksFirst() throws Exception {
		MainActivity main = openHome("shop01", "123456");
		// 中华 to 3 in the cart: within its limit of 10.
		CartJobsTest.setDemand(CartJobsTest.openCart("shop01", "123456"), CartJobsTest.ZHONGHUA, "3");
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("订购列表已修改,请在退出前提交", text(exit, R.id.exit_dialog_title));
		exit.findViewById(R.id.exit_dialog_sure).performClick();
		assertEquals("order", shadowOf(main).getNextStartedActivity().getStringExtra("type"));

		PreferenceStore.saveIntPref(main, "isgotoshopcart", 0);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	/**
	 * On a first sign-in the source dialog appears; its radio group is the list's last child and
	 * has four choices. Submitting before another choice is made asks for an invitation code and
	 * sends nothing. The view with id 3 sends source 3, and the backend then clears newFlag to 0.
	 */
	@Test
	public void firstSignInAsksForTheReferralSource() throws Exception {
		MainActivity main = openHome("shop01", "123456");
		waitFor(() -> main.loadingDialog != null && main.loadingDialog.isShowing());
		LinearLayout list = (LinearLayout) main.loadingDialog.findViewById(R.id.download_channel_linearlayout);
		RadioGroup group = (RadioGroup) list.getChildAt(list.getChildCount() - 1);
		assertEquals(4, group.getChildCount());
		assertEquals("Invited by a friend", ((TextView) group.getChildAt(0)).getText().toString());

		main.sureButton.performClick();
		assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.callsTo("service/submit_user_source.do").isEmpty());

		group.findViewById(3).performClick();
		main.sureButton.performClick();
		waitFor(() -> !main.loadingDialog.isShowing());
		assertEquals("感谢你的支持", ShadowToast.getTextOfLatestToast());
		assertEquals("3", backend.user("shop01").getString("sourceId"));
		assertEquals("0", backend.user("shop01").getString("newFlag"));
	}

	/**
	 * The home share is sent as a plain ACTION_SEND, not through a chooser, and carries the
	 * backend's shareText.
	 */
	@Test
	public void shareSendsTheServerText() throws Exception {
		MainActivity main = openHome("shop02", "654321");
		main.findViewById(R.id.topbar_right_button_share).performClick();
		Intent send = nextStarted();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(backend.state.getString("shareText"), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * The area check hides the tile for shop02 and shows it for shop01. A click downloads the mall
	 * package once and starts its install from a fixed path under /mnt/sdcard. The files are
	 * removed afterwards only when that directory did not exist before the test.
	 */
	@Test
	public void partnerMallTileFollowsTheAreaAndDownloadsTheApp() throws Exception {
		MainActivity other = openHome("shop02", "654321");
		waitFor(() -> backend.callsTo("service/check_area_yymall.do").size() == 1 && other.bannerPager != null);
		assertEquals(View.GONE, other.otherOrderLayout.getVisibility());

		MainActivity main = openHome("shop01", "123456");
		waitFor(() -> main.otherOrderLayout.getVisibility() == View.VISIBLE);
		boolean hadSdcard = new File("/mnt/sdcard").exists();
		main.otherOrderLayout.performClick();
		Intent install = nextStarted();
		assertEquals("/mnt/sdcard/tobacco/app/yymall.apk", install.getData().getPath());
		assertEquals(1, backend.callsTo("download/YYMallApp.apk").size());
		// The file is deleted first, then each directory from the deepest up, because File.delete
		// removes a directory only when it is empty.
		if (!hadSdcard) {
			new File(install.getData().getPath()).delete();
			new File("/mnt/sdcard/tobacco/app").delete();
			new File("/mnt/sdcard/tobacco").delete();
			new File("/mnt/sdcard").delete();
		}
	}

	/**
	 * A bad password gives the failure toast. The right one finishes the screen with data
	 * beginning with the app id and user id. The login_game.do call at index 1, after the failed
	 * one, carries appId game42.
	 */
	@Test
	public void otherAppIsAuthorizedThroughApi57() throws Exception {
		Intent call = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).putExtra("appid", "game42");
		AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, call).setup().get();
		type(auth, R.id.etUserId, "shop02");
		type(auth, R.id.etUserPwd, "bad");
		auth.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));

		type(auth, R.id.etUserPwd, "654321");
		auth.findViewById(R.id.btnLogin).performClick();
		waitFor(auth::isFinishing);
		assertTrue(shadowOf(auth).getResultIntent().getStringExtra("data").startsWith("game42:u02:"));
		assertEquals("game42", backend.callsTo("service/login_game.do").get(1).params.get("appId"));
	}
}
