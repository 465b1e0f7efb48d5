/*
 * Acts on messages by their what code. Code 1 opens the downloaded package file at the fixed path
 * with an install view intent. Code -1 shows a download-failure toast. Any other code moves the
 * banner pager to the page in the activity's sourceTypeCounter. Messages run on the looper of the
 * thread that created the handler.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class DownloadHandler extends Handler {
    DownloadHandler(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 1) {
            try {
                final Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // This must match the path ApkDownloadThread writes: the same folder, a slash,
                // then apkName.
                final String fileName = new StringBuilder(String.valueOf("/mnt/sdcard/tobacco/app")).append("/").append(this.activity.apkName).toString();
                // If the file is missing, nothing happens and no toast is shown.
                if (new File(fileName).exists()) {
                    intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.activity.startActivity(intent);
                }
            } catch (Exception e) {
                Toast.makeText(this.activity, "文件异常，请重试", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (msg.what == -1) {
            Toast.makeText(this.activity, "下载失败，请重试", Toast.LENGTH_SHORT).show();
        } else {
            // any other message moves the banner pager
            this.activity.bannerPager.setCurrentItem(this.activity.sourceTypeCounter);
        }
    }

    final MainActivity activity;
}
