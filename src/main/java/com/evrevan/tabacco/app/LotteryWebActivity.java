/*
 * Hosts the lottery web page in a WebView and connects it to the Ward JavaScript bridge,
 * WardChromeWebClient for progress and WardWebClient for navigation and errors. The user's credit
 * comes from the launching intent and is handed to the page through Ward.getJiFen. While the page
 * reports an overlay as open through Ward.setHasOverDiv, both the on-screen back button and the
 * hardware back key close that overlay instead of leaving. At creation the activity also asks the
 * server for share guidance text, which Ward.shareLottery uses when no prize was won.
 */
package com.evrevan.tabacco.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryWebActivity extends Activity {
	/**
	 * Runs the page's hideStepResult() script and clears hasOverDiv, so the next back press
	 * finishes the activity. It touches the WebView, so callers off the main thread must post it
	 * there, as Ward.shareLottery does.
	 */
	public final void hideStepResult2()
	{
		webView.loadUrl("javascript:"+"hideStepResult()");
		hasOverDiv=false;
	}
	
	private String url = "";//网页地址
	private Button backButton;//返回键
	WebView webView;
	ProgressBar progressBar;
	private final String logTag = "LotteryWebActivity";
	String shareData="";//分享引导性文字

	/**
	 * Stays 0 when the "credit" extra is missing, blank or not an integer, so "12a" gives 0 and
	 * "35" gives 35.
	 */
	int credit = 0;
	TobaccoApplication tobaccoApp;
	
	/**
	 * Written by the page through Ward.setHasOverDiv and read by both back handlers to decide
	 * between closing the overlay and finishing.
	 */
	boolean hasOverDiv=false;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tobaccoApp = (TobaccoApplication) getApplication();
		tobaccoApp.pushActivity(this);

		String temp = getIntent().getStringExtra("credit");
		// A whitespace-only extra counts as missing.
		if(temp!=null&&!"".equals(temp.trim().trim()))
		{
			try
			{
				credit = Integer.parseInt(temp);
			}
			catch(Exception e)
			{
				credit = 0;
			}
		}
		else
		{
			credit = 0;
		}

		url = ServerUrls.buildUrl(66);
		
		setContentView(R.layout.activity_lottery);
	
		backButton= (Button)findViewById(R.id.btn_back);//返回
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!hasOverDiv)
					finish();
				else
					hideStepResult2();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		webView=(WebView)findViewById(R.id.web_lottery);
		final WebSettings webSettings=webView.getSettings();
		// 支持javascript
		webSettings.setJavaScriptEnabled(true);
		// 可以打开windows
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置缓存
		webSettings.setAppCacheEnabled(false);
		// 设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 支持缩放
		webSettings.setSupportZoom(false);
		// Registered before the first loadUrl so the page can reach the bridge object as "Ward"
		// from its first load.
		webView.addJavascriptInterface(new Ward(this), "Ward");
		webView.setWebViewClient(new WardWebClient(this));
		webView.setWebChromeClient(new WardChromeWebClient(this));
		webView.loadUrl(url);
		// Runs alongside the page load. Until the reply arrives, shareData stays empty, and a
		// no-prize share made before then finds no text.
		queryShareData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView and drops the reference once the activity is torn down.
		if(webView!=null) {
			webView.destroy();
			webView = null;
}
}
	/**
	 * 获取分享引导文字
	 * 
	 */
	private void queryShareData() {
		final LotteryWebActivity activity = this;
		// The stored login result supplies the security code that the account status request
		// sends.
		String sc=PreferenceStore.getInstance().loadLoginResult(activity).getSecurityCode();
				AccountRequests.getInstance().queryAccountStatus(activity,sc,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						ResultFlag flag = ResultFlag.parse(content);

						// shareData is replaced only when ResultFlag reports success and the raw
						// "flag" field is the string "1". Otherwise, or when parsing throws, it
						// keeps its earlier value.
						if (flag.isSuccess()) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								String flagCode = jsonObject.getString("flag");

								//判断是否存在
								if("1".equals(flagCode)){
									shareData=jsonObject.getString("data");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key only while an overlay is open. Every other key, and back with no
		// overlay, gets the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK&&hasOverDiv)
		{
			hideStepResult2();
			return true;
		}
			return super.onKeyDown(keyCode, event);
	}
}
