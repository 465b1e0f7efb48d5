/*
 * Applies a finished download's outcome on the main thread, reading and writing the owning
 * DownloadAsyncService's fields directly. Message 1 turns the temp file into the APK, changes the
 * notification into a tap-to-install notice and marks matching games with status 4. Message 2
 * shows the failure notice, resets matching games to status 0 and stops the service.
 */
package com.evrevan.tabacco.app.biz;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrevan.tabacco.app.GameDetailActivity;
import com.evrevan.tabacco.app.common.ImageCacheFile;
import com.evrevan.tabacco.app.model.GameInfo;

import java.util.List;

final class DownloadHandler extends Handler {
	final DownloadAsyncService service;

	DownloadHandler(DownloadAsyncService updateService) {
		this.service = updateService;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			service.notification.tickerText = "下载完成";
			// 删除.tmp后缀
			ImageCacheFile.getInstance().renameTmpToApk(service.apkName);

			// Tapping the finished notice broadcasts the APK name to NotivicationClearReceiver,
			// which stops the service and launches the installer; the service keeps running until
			// then.
			Intent intent = new Intent();
			intent.setAction("com.evrevan.tabacco.app.biz.ClearReceiver");
			intent.setClass(service, NotivicationClearReceiver.class);
			intent.putExtra("apk_name", service.apkName);
			service.pendingIntent = PendingIntent.getBroadcast(service, 0, intent, 0);

			service.notification.icon = android.R.drawable.stat_sys_download_done;
			service.notification.setLatestEventInfo(service, service.appName, "下载成功，点击安装", service.pendingIntent);
			service.notification.flags |= Notification.FLAG_ONGOING_EVENT;
			service.notificationManager.notify(service.notificationId, service.notification); // 将此通知放到通知栏的"Ongoing"即"正在运行"组中
			// Rows are matched by APK name, not package name, so every row with that name is
			// updated and the detail screen's button relabelled.
			List<GameInfo> gameItems = service.dbHelper.getAllGames();
			if (gameItems != null && !gameItems.isEmpty()) {
				for (int i = 0; i < gameItems.size(); i++) {
					if (gameItems.get(i).getApkName().equals(service.apkName)) {
						GameInfo nioGameIntem = gameItems.get(i);
						// 设置各种存储状态
						nioGameIntem.setDownloadStatus(4);
						service.dbHelper.updateGame(nioGameIntem);
						GameDetailActivity.installButton.setText("点击安装");
					}
				}
			}
			break;
		case 2:
			// Assigning instead of or-ing drops FLAG_ONGOING_EVENT, so the failure notice can be
			// dismissed.
			service.notification.flags = Notification.FLAG_AUTO_CANCEL; // 设定flag为FLAG_AUTO_CANCEL
																				// 后，下震通知通知栏上会自动移除
			service.notification.setLatestEventInfo(service, service.appName, "下载失败", service.pendingIntent);
			service.notificationManager.notify(service.notificationId, service.notification);
			// downloadSuccess is still true when the failure came from cancellation, a 404 or
			// another exception, so that notice is removed at once; only a dropped network leaves
			// it shown, with a toast.
			if (service.downloadSuccess) {
				service.notificationManager.cancel(service.notificationId);
			} else {
				Toast.makeText(service, "下载失败，请重新下载", Toast.LENGTH_SHORT).show();
			}
			// Reset so that the next download starts from the success state.
			service.downloadSuccess = true;

			List<GameInfo> gameItems2 = service.dbHelper.getAllGames();
			for (int i = 0; i < gameItems2.size(); i++) {
				if (gameItems2.get(i).getApkName().equals(service.apkName)) {
					GameInfo nioGameIntem = gameItems2.get(i);
					// 设置各种存储状态
					nioGameIntem.setDownloadStatus(0);
					service.dbHelper.updateGame(nioGameIntem);
					GameDetailActivity.installButton.setText("下载游戏");
				}
			}
			Intent retI = new Intent(service, DownloadAsyncService.class);
			// Stopping the service runs its onDestroy, which deletes the temp file.
			service.stopService(retI);
			break;
		}
	}
}
