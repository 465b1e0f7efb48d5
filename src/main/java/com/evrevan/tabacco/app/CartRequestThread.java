/*
 * Background thread that posts the sc and barCode form fields to the given URL and hands the
 * outcome to the activity's handler. A good response goes over as a message with what 1 carrying
 * the body, and any exception sends an empty message with what -1. ShopCartHandler then opens the
 * quantity dialog on its own thread, so this thread touches no views.
 */
package com.evrevan.tabacco.app;

import android.os.Message;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class CartRequestThread extends Thread {
    /**
     * The orderData argument becomes the sc field, and json becomes the barCode field.
     */
    CartRequestThread(ShopCartActivity activity, String url, String orderData,
                      String json) {
        this.activity = activity;
        this.url = url;
        this.scanCode = orderData;
        this.barCode = json;
    }

    final ShopCartActivity activity;
    private final String url;
    private final String scanCode;
    private final String barCode;

    @Override
    public void run() {
        try {
            // 使用POST提交数据
            HttpPost httpPost = new HttpPost(url);

            // 通过NameValuePair设置要传递的参数
            List<NameValuePair> pairs = new LinkedList<NameValuePair>();
            pairs.add(new BasicNameValuePair("sc", scanCode));
            pairs.add(new BasicNameValuePair("barCode", barCode));
            // The form body is URL-encoded as UTF-8, so non-ASCII values are sent intact.
            httpPost.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
            // 使用execute方法发送HTTP Post请求
            HttpClient client = new DefaultHttpClient();// 创建HttpClient对象
            HttpResponse resHttpResponse = client
                    .execute(httpPost);
            // The message is obtained before the body is read; if reading fails, the catch below
            // sends what -1 instead.
            Message msg = activity.handler.obtainMessage();
            // 获取返回的字符串
            String resString = EntityUtils
                    .toString(resHttpResponse.getEntity());
            msg.obj = resString;
            msg.what = 1;
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            // Any failure, including network and encoding errors, sends what -1, which
            // ShopCartHandler turns into a dialog with limit "0".
            activity.handler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
        super.run();
    }
}
