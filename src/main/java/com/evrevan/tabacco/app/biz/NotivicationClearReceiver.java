/*
 * Handles a tap on the finished-download notice: it stops DownloadAsyncService, then opens the
 * system installer for the APK named in the apk_name extra. FLAG_ACTIVITY_NEW_TASK is added
 * because the activity is started from a receiver's context, not from an activity.
 */
package com.evrevan.tabacco.app.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.evrevan.tabacco.app.common.ImageCacheFile;

public class NotivicationClearReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("NotivicationClearReceiver", "NotivicationClearReceiver onReceive");
		context.stopService(new Intent(context, DownloadAsyncService.class));
		String apkName = intent.getStringExtra("apk_name");
		Uri uri = Uri.fromFile(ImageCacheFile.getInstance().apkFile(apkName));
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		installIntent.addFlags(installIntent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(installIntent);

	}

}
