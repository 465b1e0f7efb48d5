/*
 * Runs one APK download at a time as a started service and reports progress in an ongoing
 * notification. onStartCommand reads the URL and file names from the intent, creates a temp file,
 * posts the notification and starts a DownloadRunnable thread. That thread calls downloadFile and
 * sends the outcome to a DownloadHandler, which reads and updates this service's package-visible
 * fields. The cancelled flag is shared between threads: onDestroy and onUnbind set it, and the
 * copy loop checks it after each chunk.
 */
package com.evrevan.tabacco.app.biz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.ImageCacheFile;
import com.evrevan.tabacco.app.database.GameHelper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAsyncService extends Service {

	/**
	 * Static so that DownloadRunnable can read it through the class; it holds the URL of the most
	 * recently started download.
	 */
	static String downloadUrl = "";
	String appName;
	String apkName;
	NotificationManager notificationManager;
	Notification notification;
	PendingIntent pendingIntent;
	RemoteViews notificationView;
	GameHelper dbHelper;
	/**
	 * The progress and finished notices both use this id, so each notify replaces the previous
	 * notice.
	 */
	int notificationId = 888;
	private Intent clearIntent;
	private boolean cancelled = false;
	/**
	 * Only downloadFile clears this, and only when the network drops; DownloadHandler reads it to
	 * choose between a toast and silently removing the failure notice, then sets it back to true.
	 */
	boolean downloadSuccess = true;
	Message message = new Message();
	private Thread downloadThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		try {
			// Setting the flag makes the download thread leave its loop at the next chunk; the
			// temp file is then deleted.
			cancelled = true;
			ImageCacheFile.getInstance().deleteTmp(apkName);
		} catch (Exception e) {
			Log.d("UpdateService", "Exception", e);
		}
		super.onDestroy();
		Log.d("UpdateService", "service onDestroy");
	}

	@Override
	public void onRebind(Intent intent) {

		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// While a download thread is still alive, a second start only shows a toast, so the
		// running download's fields are not overwritten.
		if (downloadThread != null && downloadThread.isAlive()) {
			Toast.makeText(this, "正在下载，请等待下载完成后再试", Toast.LENGTH_SHORT).show();
			return super.onStartCommand(intent, flags, startId);
		}
		dbHelper = new GameHelper(this);
		cancelled = false;
		// A fresh Message for each download, so the object DownloadRunnable sends is never one an
		// earlier download already handed to the handler.
		message = new Message();
		try {
			downloadUrl = intent.getStringExtra("versionUrl");
			Log.d("UpdateService", "down_url is " + downloadUrl);

			appName = intent.getStringExtra("app_name");
			apkName = intent.getStringExtra("apk_name");
			ImageCacheFile.getInstance().createTmpFile(apkName);
			notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			notification = new Notification();
			notification.tickerText = "开始下载";
			clearIntent = new Intent();
			pendingIntent = PendingIntent.getActivity(DownloadAsyncService.this, 0, clearIntent, 0);
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notificationView = new RemoteViews(getPackageName(), R.layout.notification_item);

			notificationView.setTextViewText(R.id.notificationTitle, appName);
			notificationView.setTextViewText(R.id.notificationPercent, "0%");
			notificationView.setProgressBar(R.id.notificationProgress, 100, 0, false);
			notification.contentView = notificationView;
			notification.icon = android.R.drawable.stat_sys_download;
			// The content intent is an empty Intent; after a successful download, DownloadHandler
			// replaces pendingIntent with a broadcast that starts installation.
			clearIntent = new Intent();
			pendingIntent = PendingIntent.getActivity(DownloadAsyncService.this, 0, clearIntent, 0);
			notification.contentIntent = pendingIntent;
			notificationManager.notify(notificationId, notification);
			// onStartCommand runs on the main thread, so this Handler is bound to the main looper,
			// and handleMessage, with its UI changes, runs there.
			DownloadHandler mHandler = new DownloadHandler(this);
			downloadThread = new Thread(new DownloadRunnable(this, mHandler));
			downloadThread.start();
		} catch (Exception e) {
			// Any failure during setup runs the same cleanup as a destroy, which deletes the temp
			// file; no thread is started.
			this.onDestroy();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 下载文件到目标路径，只有完整下载时才返回已下载的字节数，网络断开或取消时返回0
	 */
	public final long downloadFile(String url, String targetFile) throws Exception {

		long downloadSize = 0;
		notification.tickerText = appName;
		URL downloadurl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) downloadurl.openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		int code = conn.getResponseCode();
		// A 404 aborts with an exception, which DownloadRunnable reports as a failure; other
		// status codes go on to read the body.
		if (code == 404) {
			throw new Exception("fail!");
		}
		int length = conn.getContentLength();
		InputStream is = conn.getInputStream();
		OutputStream os = new FileOutputStream(targetFile, false);
		byte[] bs = new byte[1024];
		int len;
		// 更新进度条
		int completedPercent = 0;
		while ((len = is.read(bs)) != -1) {
			os.write(bs, 0, len);
			// Network loss and cancellation are checked only after the current 1024-byte chunk is
			// written. Both return 0, so the caller treats the download as failed, and only
			// network loss clears downloadSuccess.
			if (AppUtil.getNetworkType(this) == -1) {
				downloadSuccess = false;
				downloadSize = 0;
				break;
			}
			if (cancelled) { // 如果取消下载
				downloadSize = 0;
				break;
			}
			downloadSize += len;
			int temppercent = (int) (downloadSize * 100 / length);
			// The shown percent rises at most one step per chunk and trails the real value. With a
			// 10240-byte body, the first chunk gives temppercent 10 and shows 1%, and the second
			// gives 20 and shows 2%. Because the step fires only while completedPercent is below
			// temppercent, there are at most 100 notify calls per download.
			if (completedPercent == 0 || temppercent - 1 >= completedPercent) {
				completedPercent++;
				notificationView.setTextViewText(R.id.notificationPercent, completedPercent + "%");
				notificationView.setProgressBar(R.id.notificationProgress, 100, completedPercent, false);

				// 将此通知放到通知栏的"Ongoing"即"正在运行"组中
				notificationManager.notify(notificationId, notification);
			}
		}
		if (conn != null) {
			conn.disconnect(); // 关掉链接
		}
		is.close();
		os.close();
		return downloadSize;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Unbinding also stops the copy loop and removes the notification.
		cancelled = true;
		notificationManager.cancel(notificationId);
		Log.d("UpdateService", "service onUnbind");

		return super.onUnbind(intent);

	}
}
