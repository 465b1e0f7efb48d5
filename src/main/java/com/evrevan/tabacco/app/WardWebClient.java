/*
 * Keeps link navigation inside the activity's WebView. Any load error reported through
 * onReceivedError is treated as fatal: it shows the lottery network failure toast and finishes the
 * activity.
 */
package com.evrevan.tabacco.app;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * 抽奖页面 WebViewClient
 */
class WardWebClient extends WebViewClient {
	private final LotteryWebActivity activity;

	WardWebClient(LotteryWebActivity lotteryWebActivity) {
		activity = lotteryWebActivity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Toast.makeText(activity, R.string.lottery_network_failed,
				Toast.LENGTH_LONG).show();
		activity.finish();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads the requested address into the same WebView rather than handing it to another app.
		activity.webView.loadUrl(url);
		return super.shouldOverrideUrlLoading(view, url);
	}
}
