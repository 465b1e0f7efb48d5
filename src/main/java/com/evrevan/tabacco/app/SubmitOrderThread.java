/*
 * Runs a blocking form POST on its own thread and reports the outcome to the activity's handler
 * field. The reply body goes as message 1 with the text in obj. An empty message -1 is sent if
 * building, sending or reading the request throws. All fields are set once in the constructor.
 */
package com.evrevan.tabacco.app;

import android.os.Message;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * POST sc 与 barCode,并把结果交给 PickOrderActivity 的 handler
 *
 */
final class SubmitOrderThread extends Thread {
	final PickOrderActivity handler;
	private final String url;
	private final String barCodeValue;
	private final String scValue;
	SubmitOrderThread(PickOrderActivity paramPickOrderActivity, String url, String scValue, String barCodeValue) {
		this.handler = paramPickOrderActivity;
		this.url = url;
		this.scValue = scValue;
		this.barCodeValue = barCodeValue;
	}

	public final void run() {
		try {
			HttpPost httpPost = new HttpPost(this.url);
			List<BasicNameValuePair> postParams = new LinkedList<BasicNameValuePair>();
			postParams.add(new BasicNameValuePair("sc", this.scValue));
			postParams.add(new BasicNameValuePair("barCode", this.barCodeValue));
			// Encodes the two parameters as UTF-8 form data, sc first and then barCode.
			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
					postParams, "utf-8");
			httpPost.setEntity(urlEncodedFormEntity);// 设置请求实体
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// The message is obtained before the body is read. If reading throws, this message is
			// never sent and -1 goes out instead.
			Message msg = this.handler.handler.obtainMessage();
			String resultString = EntityUtils
					.toString(httpResponse.getEntity());
			msg.obj = resultString;
			msg.what = 1;
			handler.handler.sendMessage(msg);
		} catch (Exception e) {
			handler.handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
		// This thread was built with no target Runnable, so Thread.run does nothing here.
		super.run();
	}
}
