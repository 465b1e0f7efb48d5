/*
 * Lists the game center: a fixed first entry for the built-in 连连看 game, followed by server or
 * locally stored games whose download status is checked against the device's installed packages
 * and the cached .apk and .tmp files. onCreate shows a header-only list, posts the security code
 * to endpoint 71, then either reloads from the local GameHelper table when offline or posts to
 * endpoint 56 with GameCenterSyncHandler. refreshGameList refills the shared games list that the
 * adapter reads. Taps go through handleItemClick, which reads the saved database row and launches,
 * installs or opens details depending on its status.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.GameCenterListAdapter;
import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.biz.AppInstallReceiver;
import com.evrevan.tabacco.app.biz.DownloadAsyncService;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.ImageCacheFile;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.database.GameHelper;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.GameInfo;
import com.evrevan.tabacco.app.widget.TopStatusBar;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCenterActivity extends Activity implements View.OnClickListener {
	protected final String logTag = "GameCenterActivity";
	private ListView gameListView;
	/**
	 * This is the same list instance handed to the adapter in onCreate; refreshGameList clears and
	 * refills it in place, so notifyDataSetChanged sees the new contents without the adapter being
	 * replaced.
	 */
	List games;
	GameCenterListAdapter adapter;
	private TopStatusBar statusBar = null;
	CustomProgressDialog progressDialog;
	GameHelper gameHelper;
	TobaccoApplication app;

	/**
	 * Builds the fixed position-0 entry with status 1 and flag 1 set directly rather than read
	 * from the database; its ranking text comes from PreferenceStore. handleItemClick treats
	 * position 0 specially, so this item must stay first.
	 */
	private GameInfo buildHeaderItem() {
		GameInfo item = new GameInfo();
		item.setAppName("连连看");
		item.setDownloadStatus(1);
		item.setFlag(1);
		PreferenceStore store = PreferenceStore.getInstance();
		String ranking = store.getLianliankan(this);
		item.setRankingFlag(ranking);
		return item;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.listview_item_game_center_relativeLayout:
			// The view's tag must hold the list position as an Integer; the cast unboxes it. The
			// row and its button lead to the same action.
			handleItemClick((int) view.getTag());
			break;
		case R.id.listview_item_game_center_button:
			handleItemClick((int) view.getTag());
			break;
		}

	}

	/**
	 * Does nothing when appList is empty, so the shown list is kept as it was. Otherwise appList
	 * is consumed: its games are moved into games and the caller's list is cleared.
	 */
	public final void refreshGameList(List appList) {

		if (appList.size() > 0) {

			// Flags 0 asks for no extra package details; only packageName is compared.
			List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);

			List list = new ArrayList();
			List tmpList = new ArrayList();
			int i;
			for (i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
				Log.d(logTag, "packageInfo packages name is" + packageInfo.packageName);
				int j;
				for (j = 0; j < appList.size(); j++) {
					GameInfo game = (GameInfo) appList.get(j);

					// An installed game is marked status 1 and flag 0, saved, and moved to tmpList
					// so installed games appear directly after the header.
					if (packageInfo.packageName.equals(game.getPackageName())) {
						appList.remove(game);
						Log.d(logTag, "game pagkage name is " + game.getPackageName());
						game.setDownloadStatus(1);
						game.setFlag(0);
						gameHelper.updateGame(game);
						tmpList.add(game);
						Log.d(logTag, "------------------------------------------------------");
					}
				}
			}
			// Remaining games get status 4 when a non-empty <apkName>.apk exists and status 3 when
			// a non-empty <apkName>.tmp exists. Each is reinserted at index i to keep its
			// position. Because .tmp is checked second, status 3 wins when both files exist.
			// Example: a 2 MB x.apk and a 0-byte x.tmp gives status 4.
			for (i = 0; i < appList.size(); i++) {
				GameInfo game = (GameInfo) appList.get(i);
				File apkFile = ImageCacheFile.getInstance().apkFile(game.getApkName());
				File tmpFile = ImageCacheFile.getInstance().tmpFile(game.getApkName());
				if (apkFile.length() > 0) {
					Log.d(logTag, "apkfile name is " + apkFile.getName());
					if (apkFile.getName().equals(game.getApkName() + ".apk")) {
						appList.remove(game);
						game.setDownloadStatus(4);
						gameHelper.updateGame(game);
						appList.add(i, game);
					}
				}
				if (tmpFile.length() > 0) {
					Log.d(logTag, "tmpfile name is " + tmpFile.getName());
					if (tmpFile.getName().equals(game.getApkName() + ".tmp")) {
						appList.remove(game);
						game.setDownloadStatus(3);
						gameHelper.updateGame(game);
						appList.add(i, game);
					}
				}
			}

			// Only the first not-installed game whose status is 0, 3 or 4 gets flag 1, because of
			// the break. Example: statuses [4, 0] flag just the first game.
			for (int j = 0; j < appList.size(); j++) {
				GameInfo game = (GameInfo) appList.get(j);
				if (game.getDownloadStatus() == 0 || game.getDownloadStatus() == 3 || game.getDownloadStatus() == 4) {
					game.setFlag(1);
					Log.d(logTag, "game name is " + game.getAppName());
					break;
				}
			}
			// Final order is header, installed games, then the rest.
			this.games.clear();
			this.games.add(buildHeaderItem());
			this.games.addAll(tmpList);
			this.games.addAll(appList);

			tmpList.clear();
			appList.clear();
			this.adapter.notifyDataSetChanged();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.gameHelper = new GameHelper(this);
		// A SQLException is only printed and the activity carries on.
		try {
			this.gameHelper.createTable();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		this.app = (TobaccoApplication) getApplication();

		// A static reference that lets AppInstallReceiver reach whichever game screen was created
		// last.
		AppInstallReceiver.currentActivity = this;

		setContentView(R.layout.activity_game_center);

		this.statusBar = (TopStatusBar) findViewById(R.id.topstatusbar);

		this.statusBar.setTitle("游戏中心");

		this.gameListView = (ListView) findViewById(R.id.game_center_listview);

		this.games = new ArrayList();

		this.games.add(buildHeaderItem());
		this.adapter = new GameCenterListAdapter(this, this.games);

		this.gameListView.setAdapter(this.adapter);

		AccountRequests.getInstance();
		String sc = PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode();
		GameCenterAuthHandler authHandler = new GameCenterAuthHandler(this);
		Map paramMap = new HashMap();

		paramMap.put("sc", sc);

		// This post is sent whatever the network type, and its reply goes to
		// GameCenterAuthHandler.
		HttpClientUtils.requestPost(ServerUrls.buildUrl(71), paramMap, this, authHandler);

		// A network type of -1 is treated as offline: the list is rebuilt from the local table
		// instead of asking the server.
		if (AppUtil.getNetworkType(this) == -1) {
			this.refreshGameList(this.gameHelper.getAllGames());
		} else {

			AccountRequests.getInstance();
			String sc_download = PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode();
			GameCenterSyncHandler syncHandler = new GameCenterSyncHandler(this);
			Map paramMap_download = new HashMap();

			paramMap_download.put("sc", sc_download);

			HttpClientUtils.requestPost(ServerUrls.buildUrl(56), paramMap_download, this, syncHandler);

		}

	}

	/**
	 * Position 0 opens the header game through an implicit intent with a custom action and data
	 * URI. Other positions look up the stored row by app id, so the status used is the database
	 * value rather than the adapter's copy.
	 */
	private void handleItemClick(int position) {
		if (position == 0) {
			Intent intent = new Intent();
			Uri data = Uri.parse("161d2fcda5c748a1a0c68a162fa49294://esmshoujibanlv:8888/");
			intent.setAction("android.intent.action.161d2fcda5c748a1a0c68a162fa49294");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setData(data);
			startActivity(intent);

		} else {
			GameInfo game = (GameInfo) this.adapter.getItem(position);
			GameInfo saved = this.gameHelper.findByAppId(game.getAppId());
			// Status 1 (installed) shows a progress dialog and starts GameCenterLaunchTask; a
			// failure here only logs and shows a toast.
			if (1 == saved.getDownloadStatus()) {
				try {
					this.progressDialog = CustomProgressDialog.create(this);
					this.progressDialog.show();
					CustomProgressDialog.setMessage("正在进行自动授权");

					new GameCenterLaunchTask(this, saved).execute(new String[0]);

				} catch (Exception ex) {
					Log.e(this.logTag, "Exception", ex);
					Toast.makeText(this, "无法打开此应用", Toast.LENGTH_SHORT).show();
				}

			} else if (4 == saved.getDownloadStatus()) {
				stopService(new Intent(this, DownloadAsyncService.class));
				File apkFile = ImageCacheFile.getInstance().apkFile(saved.getApkName());
				Uri uri = Uri.fromFile(apkFile);
				Intent installAPK = new Intent("android.intent.action.VIEW");
				installAPK.setDataAndType(uri, "application/vnd.android.package-archive");
				startActivity(installAPK);
			} else {
				// Any other status stores 1 under the key username + app name, then opens
				// GameDetailActivity with the saved GameInfo in the "game" extra.
				PreferenceStore store = PreferenceStore.getInstance();
				String key;
				key = store.getInstance().getUsername(this) + saved.getAppName();
				PreferenceStore.setIntPrefObject(this, key, 1);

				Intent intent = new Intent(this, GameDetailActivity.class);
				intent.putExtra("game", saved);
				startActivity(intent);
			}
		}
	}

	private boolean resumed = false;

	@Override
	protected void onResume() {
		super.onResume();

		// The first onResume is skipped because onCreate has already started loading; later
		// resumes, such as after returning from details or the installer, reload from the local
		// table.
		if (resumed) {
			this.refreshGameList(this.gameHelper.getAllGames());
		}
		resumed = true;

	}
}
