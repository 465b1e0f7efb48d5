/*
 * Copies the page's load progress into the activity's progress bar and hides the bar when progress
 * reaches 100. Nothing here shows it again for later loads.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 抽奖页面 浏览器
 * 
 */
class WardChromeWebClient extends WebChromeClient {

	private final LotteryWebActivity activity;

	WardChromeWebClient(LotteryWebActivity lotteryWebActivity) {
		activity = lotteryWebActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		activity.progressBar.setProgress(newProgress);
		if (newProgress == 100)
			activity.progressBar.setVisibility(View.GONE);
	}
}
