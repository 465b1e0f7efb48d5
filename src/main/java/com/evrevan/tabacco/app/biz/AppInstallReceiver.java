/*
 * Keeps the stored game list in step with packages the system installs or removes. On
 * PACKAGE_ADDED for any package other than this app, matching GameInfo rows get download status 1,
 * the downloaded APK is deleted, the detail screen's install button is relabelled, and
 * notification 888, the id DownloadAsyncService uses, is cancelled. On PACKAGE_REMOVED, matching
 * rows return to status 0, and PACKAGE_REPLACED is only logged.
 */
package com.evrevan.tabacco.app.biz;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrevan.tabacco.app.GameDetailActivity;
import com.evrevan.tabacco.app.common.ImageCacheFile;
import com.evrevan.tabacco.app.database.GameHelper;
import com.evrevan.tabacco.app.model.GameInfo;

import java.util.List;

public class AppInstallReceiver extends BroadcastReceiver {
	public static Activity currentActivity = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		GameHelper gameHelper = new GameHelper(context);
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			// 获取新安装应用的包名
			String packageName = intent.getData().getSchemeSpecificPart();
			Log.d("AppInstallReceiver", "packageName is " + packageName);
			// A package intent carries a URI such as package:com.example.game, so the
			// scheme-specific part is the bare package name compared here; the app's own package
			// is skipped so that installing this app leaves the game table alone.
			if (!"com.evrevan.tabacco.app".equals(packageName)) {
				try {
					GameInfo nioGameIntem = null;
					List<GameInfo> gameItems = gameHelper.getAllGames();
					for (int i = 0; i < gameItems.size(); i++) {
						if (packageName.equals(gameItems.get(i).getPackageName())) {
							nioGameIntem = gameItems.get(i);
							// 设置各种存储状态
							nioGameIntem.setDownloadStatus(1);
							gameHelper.updateGame(nioGameIntem);
						}
					}
					// Only the APK of the last matching row is deleted, and any exception from
					// this point on is swallowed, leaving the button and notification as they
					// were.
					ImageCacheFile.getInstance().deleteApk(nioGameIntem.getApkName());
					GameDetailActivity.installButton.setText("进入游戏");
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancel(888);
				} catch (Exception e) {
				}

			}

		}
		if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
			try {
				// Removal resets every matching row to status 0, the same value DownloadHandler
				// writes after a failed download.
				String packageName = intent.getData().getSchemeSpecificPart();
				Log.d("AppInstallReceiver", "packageName is " + packageName);
				List<GameInfo> gameItems = gameHelper.getAllGames();
				for (int i = 0; i < gameItems.size(); i++) {
					if (packageName.equals(gameItems.get(i).getPackageName())) {
						GameInfo nioGameIntem = gameItems.get(i);
						// 设置各种存储状态
						nioGameIntem.setDownloadStatus(0);
						gameHelper.updateGame(nioGameIntem);
					}
				}
			} catch (Exception e) {
			}
		}
		if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
			// 获取新安装应用的包名
			String packageName = intent.getData().getSchemeSpecificPart();
			Log.d("AppInstallReceiver", "packageName is " + packageName);
		}

	}

}
