/*
 * Covers the game centre: loading the game list, rank and install labels, the detail screen, APK
 * download through DownloadAsyncService, install and removal broadcasts, and launching games. The
 * @Before method signs in with remembered credentials on Wi-Fi. openCentre waits for the three
 * games, row idles the looper and picks a laid-out list child, and packageBroadcast passes package
 * events straight to AppInstallReceiver. Each game's download status is kept in gameHelper by app
 * id, and tests read it after every change. The static GameDetailActivity.installButton is the one
 * button whose label is followed across download, install, resume and removal.
 */
package com.evrevan.tabacco.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.biz.AppInstallReceiver;
import com.evrevan.tabacco.app.biz.DownloadAsyncService;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.game.lianliankan.GamePlayingActivity;
import com.gameservice.api.net.GameUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Game centre jobs G1-G2: the game list, lianliankan, game detail, download, install state, launch. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterJobsTest extends AppTestSupport {

	/** Signs in as shop01 with "remember password" on, as LoginActivity stores it; on Wi-Fi with storage mounted. */
	@Before
	public void signIn() {
		Application app = RuntimeEnvironment.getApplication();
		signInAs("shop01", "123456");
		// Saved as LoginActivity saves a remembered password; the game sign-in uses these stored
		// credentials, which is why the last test's empty password causes a refusal.
		PreferenceStore.setSaveFlag(app, true);
		PreferenceStore.setUsername(app, "shop01");
		PreferenceStore.setPassword(app, "123456");
		// A connected Wi-Fi network, so the centre takes its online path.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static void install(String packageName) {
		// Registers a minimal package with the shadow PackageManager, so the app finds the game
		// installed.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The game centre, run until the list (API 56) is in. */
	private static GameCenterActivity openCentre() throws Exception {
		GameCenterActivity centre = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
		// The list is loaded asynchronously; three entries means the list answer has been applied.
		waitFor(() -> centre.games.size() == 3);
		return centre;
	}

	private static View row(Activity activity, int position) {
		// 100 ms of looper time lets the list lay out its rows. getChildAt counts from the first
		// visible row, and it returns null for a row not on screen.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		ListView list = (ListView) activity.findViewById(R.id.game_center_listview);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Delivers a package broadcast for the fishing game to the receiver the manifest names for it
	 * (Robolectric registers manifest receivers by action only, so a broadcast with package data misses them).
	 */
	private static void packageBroadcast(String action) {
		Application app = RuntimeEnvironment.getApplication();
		// The package: URI carries the package name as the intent's data.
		Intent intent = new Intent(action, Uri.parse("package:com.example.game.fishing"));
		// Checks that the manifest maps this intent to AppInstallReceiver before calling it
		// directly.
		assertEquals(AppInstallReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name);
		// Called synchronously on a new receiver instance, so its effects can be asserted on the
		// next line.
		new AppInstallReceiver().onReceive(app, intent);
	}

	@Test
	public void gameCentreListsGamesRanksLianliankanAndLaunchesGames() throws Exception {
		// Installed before the centre opens, so row 1 shows its launch button.
		install("com.example.game.fishing");
		GameCenterActivity centre = openCentre();
		assertEquals("Happy Fishing", text(row(centre, 1), R.id.list_item_game_center_name));
		assertEquals(View.VISIBLE, row(centre, 1).findViewById(R.id.listview_item_game_center_button).getVisibility());
		assertEquals("第2名", text(row(centre, 1), R.id.list_item_game_center_rank));
		assertEquals("未安装游戏", text(row(centre, 2), R.id.listview_item_game_center_title));
		assertEquals("有1个商户在玩", text(row(centre, 2), R.id.list_item_game_center_rank));
		assertEquals(View.VISIBLE, row(centre, 2).findViewById(R.id.listview_item_game_center_new_tag_imageview).getVisibility());
		// The stored status for fishing01 already reflects that the package is installed.
		assertEquals(1, (int) centre.gameHelper.findByAppId("fishing01").getDownloadStatus());
		waitFor(() -> showsPlaceholder(row(centre, 2).findViewById(R.id.listview_item_game_center_imageview)));

		row(centre, 0).findViewById(R.id.listview_item_game_center_relativeLayout).performClick();
		Intent play = nextStarted();
		// The lianliankan row starts an intent that resolves to GamePlayingActivity.
		assertEquals(GamePlayingActivity.class.getName(), centre.getPackageManager().resolveActivity(play, 0).activityInfo.name);

		row(centre, 1).findViewById(R.id.listview_item_game_center_button).performClick();
		Intent launch = nextStarted();
		// The launch intent is built from the app id: the action, a URI with the app id as scheme,
		// and a "data" extra that begins with the app id and user.
		assertEquals("android.intent.action.fishing01", launch.getAction());
		assertEquals(Uri.parse("fishing01://sampleapp.example:8888/"), launch.getData());
		assertTrue(launch.getStringExtra("data").startsWith("fishing01:u01:"));
		// Launching signs in to the game service with the stored login id.
		assertEquals("shop01", backend.callsTo("service/login_game.do").get(0).params.get("loginId"));
	}

	/**
	 * The lianliankan rank (API 71) is the place among the scores the game submitted. On a network the centre
	 * takes for neither Wi-Fi nor mobile it lists the stored games at once, before the rank answers.
	 */
	@Test
	public void lianliankanRankFromTheGameScoresShowsWhenItAnswersAfterTheList() throws Exception {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		// Records a score of 3100 for shop01's game login; that score is what places shop01 first
		// in the rank answer.
		GameUtil.submitUserScore("YOUR_APP_ID", new JSONObject(AccountRequests.buildLoginUrl("YOUR_APP_ID", "shop01", "123456")).getString("data"), "3100");
		GameCenterActivity centre = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
		waitFor(() -> "第1名".equals(text(row(centre, 0), R.id.list_item_game_center_rank)));
	}

	@Test
	public void gameDetailDownloadsTheApkFollowsInstallAndRemoveAndLaunches() throws Exception {
		GameCenterActivity centre = openCentre();
		row(centre, 1).findViewById(R.id.listview_item_game_center_relativeLayout).performClick();
		// The detail screen is built from the intent the row click started; the controller is kept
		// so the screen can be paused and resumed later.
		ActivityController<GameDetailActivity> screen = Robolectric.buildActivity(GameDetailActivity.class, nextStarted()).setup();
		GameDetailActivity detail = screen.get();
		waitFor(() -> detail.shopRankerLayout.getChildCount() == 2);
		assertEquals(2, detail.picturesScrollLayout.getChildCount());
		assertEquals("Station Kiosk", text(detail.shopRankerLayout.getChildAt(0), R.id.shop_ranker_shop_name));
		assertEquals("640", text(detail.shopRankerLayout.getChildAt(1), R.id.shop_ranker_score));
		waitFor(() -> showsPlaceholder(detail.picturesScrollLayout.getChildAt(1).findViewById(R.id.gallery_game_detail_imageview)));

		Button button = GameDetailActivity.installButton;
		assertEquals("下载游戏", button.getText().toString());
		button.performClick();
		assertEquals("取消下载", button.getText().toString());
		// The service is built from the intent the click started and given start id 1; the same
		// instance later receives a second command.
		ServiceController<DownloadAsyncService> service = Robolectric.buildService(DownloadAsyncService.class, shadowOf(detail).getNextStartedService())
				.create().startCommand(0, 1);
		File apk = new File(Environment.getExternalStorageDirectory(), "Tobacco/happy_fishing.apk");
		waitFor(apk::exists);
		// The written file holds exactly the body the backend served for the download path.
		assertEquals("APK download/happy_fishing.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		assertEquals("点击安装", button.getText().toString());
		assertEquals(4, (int) detail.gameHelper.findByAppId("fishing01").getDownloadStatus());

		// The service stays up until the game is installed; the app update accepted at the sign-in screen reaches it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Three seconds of looper time let the sign-in screen's update check finish and show its
		// dialog.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		waitFor(() -> login.updateDialog != null);
		login.updateDialog.findViewById(R.id.update_dialog_sure).performClick();
		// The update download goes to the still-running service as start id 2 and writes
		// tobacco.apk beside the game's APK.
		service.withIntent(shadowOf(login).getNextStartedService()).startCommand(0, 2);
		waitFor(new File(Environment.getExternalStorageDirectory(), "Tobacco/tobacco.apk")::exists);

		install("com.example.game.fishing");
		packageBroadcast(Intent.ACTION_PACKAGE_ADDED);
		// The added broadcast switches the button to enter the game and deletes the downloaded
		// APK.
		assertEquals("进入游戏", button.getText().toString());
		assertFalse(apk.exists());
		button.performClick();
		assertEquals("android.intent.action.fishing01", nextStarted().getAction());

		// Back on the screen with no network, the installed game still offers to enter it.
		shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		screen.pause().resume();
		assertEquals("进入游戏", button.getText().toString());
		assertEquals(1, (int) detail.gameHelper.findByAppId("fishing01").getDownloadStatus());

		packageBroadcast(Intent.ACTION_PACKAGE_REMOVED);
		// The removal broadcast sets the stored status back.
		assertEquals(0, (int) detail.gameHelper.findByAppId("fishing01").getDownloadStatus());
	}

	@Test
	public void cancelledDownloadAndRefusedGameSignIn() throws Exception {
		GameCenterActivity centre = openCentre();
		row(centre, 2).findViewById(R.id.listview_item_game_center_relativeLayout).performClick();
		GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, nextStarted()).setup().get();
		GameDetailActivity.installButton.performClick();
		File tmp = new File(Environment.getExternalStorageDirectory(), "Tobacco/block_drop.tmp");
		tmp.getParentFile().mkdirs();
		Files.write(tmp.toPath(), new byte[] {1, 2, 3});
		// A second click cancels the download: the label returns, the partial .tmp file is deleted
		// and the status is reset.
		GameDetailActivity.installButton.performClick();
		assertEquals("下载游戏", GameDetailActivity.installButton.getText().toString());
		assertFalse(tmp.exists());
		assertEquals(0, (int) detail.gameHelper.findByAppId("tetris01").getDownloadStatus());

		install("com.example.game.blocks");
		// An empty stored password makes the game sign-in fail, so launching shows 验证失败 and starts
		// no activity.
		PreferenceStore.setPassword(centre, "");
		GameCenterActivity next = openCentre();
		row(next, 1).findViewById(R.id.listview_item_game_center_button).performClick();
		waitFor(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
