/*
 * Bridge object whose public methods the lottery page calls from JavaScript. getLotteryResult
 * posts the stored security code to a server URL on a background thread. It sends the outcome back
 * to the main thread through a Handler: a result passes the prize flag to the page's setResult,
 * and the failure cases show a toast and finish the activity. A successful draw also stores the
 * server's share text, which shareLottery uses once. The no-prize case uses the activity's
 * shareData instead. Other methods return the credit, set the activity's overlay flag, start a
 * call or show a toast.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.MyHttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.ResultFlag;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抽奖js接口
 *
 */
class Ward{
	final LotteryWebActivity activity;
	Ward(LotteryWebActivity lotteryWebActivity){
		activity=lotteryWebActivity;
		shareContent="";
	}
	/**
	 * Set on the background thread by a successful draw, and read and then cleared by
	 * shareLottery. It is empty before any draw and after one prize share.
	 */
	String shareContent="";
	/**
	 * 拨打电话
	 */
	@JavascriptInterface
	public void callPhone(){
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"4000000000"));
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public int getJiFen()
	{
		return activity.credit;
	}

	@JavascriptInterface
	public void getLotteryResult()
	{
		// The page calls this on the bridge thread; the answer is handled on the UI thread, where the
		// WebView may be used.
		final Handler handler = new Handler(Looper.getMainLooper())
		{
		    @Override
		    public void handleMessage(Message msg) {
		       // What 0 means the request or its parsing failed, 1 carries the prize flag, and 2
		       // means the server answered with a flag other than "1".
		       if(msg.what == 0)
		       {
		    	   Toast.makeText(activity, R.string.lottery_network_failed,
							Toast.LENGTH_LONG).show();
						activity.finish();
		       }
		       else if(msg.what ==1 )
		       {
		    	   // JSONObject.quote turns the prize flag into an escaped JavaScript string
		    	   // literal, so abc becomes setResult("abc") and embedded quotes cannot break the
		    	   // script.
		    	   activity.webView.loadUrl("javascript:"+"setResult("+JSONObject.quote((String)msg.obj)+")");
		       }
		       else if(msg.what == 2 )
		       {
		    	   Toast.makeText(activity, R.string.lottery_unkown_reason_failed,
							Toast.LENGTH_LONG).show();
						activity.finish();
		       }
		    }
		};
		Thread thread = new Thread()
		{
			@Override
			public void run() {
				AccountRequests.getInstance();
				String sc = PreferenceStore.getInstance().loadLoginResult(activity).getSecurityCode();
				Map<String, String> map = new HashMap<String, String>();
				map.put("sc", sc);
				String url = ServerUrls.buildUrl(64);
				String content = MyHttpClientUtils.postForm(activity, url, map);
				System.out.println("content:--->"+content);
				ResultFlag flag = ResultFlag.parse(content);
				// Only a parsed flag other than -1 goes on to JSON parsing. A flag of -1 is
				// reported as what 0.
				if(flag.getFlag() != -1)
				{
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(content);
						String state = jsonObject.getString("flag");
						// Only "1" reads data.prizeFlag and data.shareContent. Any other flag goes
						// out as what 2, with the server's msg attached.
						if("1".equals(state))
						{
							String flag2 = (String) jsonObject.getJSONObject("data").get("prizeFlag");
							shareContent = (String) jsonObject.getJSONObject("data").get("shareContent");
							Message message = Message.obtain();
							message.what =1;
							message.obj = flag2;
							handler.sendMessage(message);
						}
						else
						{
							Message message = Message.obtain();
							message.what =2;
							message.obj = jsonObject.getString("msg");
							handler.sendMessage(message);
						}
					} catch (JSONException e2) {
						Log.d("LotteryWebActivity", "解析错误:2");
						e2.printStackTrace();
						Message message = Message.obtain();
						message.what =0;
						handler.sendMessage(message);
					}
				}
				else
				{
					System.out.println("解析错误:1");
				Message message = Message.obtain();
				message.what =0;
				handler.sendMessage(message);
				}
			}
		};
		thread.start();
	}
	//分享抽奖
	@JavascriptInterface
	public void shareLottery(final int hasPrize2){
		String content = "";
		// With 0 the activity's guidance text is shared. Any other value shares the stored draw
		// text and clears it, so a second share after a prize finds nothing and shows
		// share_failed.
		if(hasPrize2==0)
		{
			content = activity.shareData;
		}
		else
		{
			content = this.shareContent;
			shareContent = "";
		}
		System.out.println("content:--->"+content);
		Log.d("LotteryWebActivity", content);
		if(content!=null&&!"".equals(content))
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT,content);
			intent.setType("text/plain");
			// The chooser opens only if some installed activity accepts a plain-text ACTION_SEND.
			// Otherwise the lottery_share_failed toast is shown.
			List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(intent, 0);
			if (resInfo != null && !resInfo.isEmpty())
			{
				String title = activity.getResources().getString(R.string.lottery_share);
				activity.startActivity(Intent.createChooser(intent, title));
			}
			else
			{
				Toast.makeText(activity, R.string.lottery_share_failed, Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(activity, R.string.share_failed,
					Toast.LENGTH_LONG).show();
		}
		// The follow-up touches the WebView, so it is posted to the main thread. With 6 the page's
		// hideAgainResult() runs, with 0 nothing happens, and any other value closes the overlay.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		if(hasPrize2==0||hasPrize2==6)
		{
			if(hasPrize2==6)
			activity.webView.loadUrl("javascript:hideAgainResult()");
		}else
		{
			activity.hideStepResult2();
		}
			}
		});
	}
	@JavascriptInterface
	public void showToast(String showText)
	{
		Toast.makeText(activity, "lottery_time:---->"+showText, Toast.LENGTH_SHORT).show();
	}
	@JavascriptInterface
	public void setHasOverDiv(boolean bol)
	{
		// Called from the bridge thread, and the value is read on the main thread by the back
		// handlers.
		activity.hasOverDiv=bol;
	}
}
