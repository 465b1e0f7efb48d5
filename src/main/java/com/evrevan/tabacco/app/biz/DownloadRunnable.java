/*
 * Runs on the download thread: it calls downloadFile with the temp path and posts the outcome to
 * the handler, what 1 for a positive byte count and what 2 for zero bytes or any exception.
 */
package com.evrevan.tabacco.app.biz;

import android.os.Handler;

import com.evrevan.tabacco.app.common.ImageCacheFile;

final class DownloadRunnable implements Runnable {
	final DownloadAsyncService service;
	private final Handler handler;

	DownloadRunnable(DownloadAsyncService updateServic, Handler mHandler) {
		this.service = updateServic;
		this.handler = mHandler;
	}

	@Override
	public final void run() {
		try {
			
			if (service.downloadFile(DownloadAsyncService.downloadUrl, ImageCacheFile.getInstance().tmpFile(service.apkName).toString()) > 0) {
				service.message.what = 1;
				handler.sendMessage(service.message);
			} else {
				service.message.what = 2;
				handler.sendMessage(service.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			service.message.what = 2;
			handler.sendMessage(service.message);
		}
	}
}
