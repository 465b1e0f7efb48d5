/*
 * Shows help pages in a WebView, loading the URL built for endpoint 72 unless the "url" extra
 * overrides it. Back, from either the top bar or the hardware key, first steps back through
 * WebView history and closes the screen once no history is left.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.widget.TopStatusBar;

public class HelpCenterActivity extends Activity implements View.OnClickListener {
	protected final String logTag = "WebViewActivity";
	/**
	 * Overwritten in onCreate before any page loads, so this initial value is never loaded.
	 */
	private String homeUrl = "http://app-home.example/";
	private WebView webView = null;
	private TopStatusBar statusBar = null;
	CustomProgressDialog progressDialog;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tsb_goback:
				Log.d(this.logTag, "is cangoback " + webView.canGoBack());
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		// Shown before loading begins; the dialog is kept in a package-visible field.
		this.progressDialog = CustomProgressDialog.create(this);
		this.progressDialog.show();

		this.statusBar = (TopStatusBar) findViewById(R.id.topstatusbar);
		statusBar.setTitle("帮助中心");
		this.statusBar.setGoBackListener(this);
		this.homeUrl = ServerUrls.buildUrl(72);
		// A non-null "url" extra takes priority over the endpoint 72 address.
		if (getIntent().getStringExtra("url") != null) {
			this.homeUrl = getIntent().getStringExtra("url");
		}
		this.webView = ((WebView) findViewById(R.id.our_webview));
		this.webView.getSettings().setUseWideViewPort(true);
		this.webView.getSettings().setLoadWithOverviewMode(true);
		// JavaScript is enabled for the pages loaded here.
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		this.webView.setHorizontalScrollBarEnabled(false);
		this.webView.getSettings().setSupportZoom(true);
		this.webView.getSettings().setBuiltInZoomControls(false);
		this.webView.setHorizontalScrollbarOverlay(true);
		this.webView.setVerticalScrollBarEnabled(true);
		// Both web clients receive this activity, so they can reach its fields.
		this.webView.setWebViewClient(new HelpWebViewClient(this));

		this.webView.setWebChromeClient(new HelpWebChromeClient(this));

		this.webView.loadUrl(this.homeUrl);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroying the WebView releases its resources; the null check avoids destroying it
		// twice.
		if (this.webView != null) {
			this.webView.destroy();
			this.webView = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back with history is consumed by returning true. Otherwise Back calls finish itself and
		// the key is still passed to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack())) {
			this.webView.goBack();
			ret = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
