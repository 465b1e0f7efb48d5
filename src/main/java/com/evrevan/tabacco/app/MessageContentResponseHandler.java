/*
 * Handles the message detail response for MessageContentActivity and branches on activity.type.
 * Any type other than "2" is a notice, shown as HTML in the page WebView with JavaScript enabled
 * and bridge objects registered. Type "2" is a survey: after showing the title and time, it
 * requests the question list by subject id and hands that response to QuestionListResponseHandler,
 * which fills the question list and dismisses the progress dialog. The failure paths close the
 * dialog here.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.webkit.WebView;

import com.evrevan.tabacco.app.model.Notice;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.evrevan.tabacco.app.biz.BizHelper;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息详情http回调
 */
final class MessageContentResponseHandler extends AsyncHttpResponseHandler {

    /**
     * 页面
     */
    final MessageContentActivity activity;

    /**
     * 构造
     *
     * @param activity
     */
    MessageContentResponseHandler(MessageContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable error, String content) {
        // The loading dialog is closed on any request failure.
        super.onFailure(error, content);
        activity.progressDialog.dismiss();
    }

    @Override
    public final void onSuccess(String content) {
        if (ResultFlag.parse(content).isSuccess()) {
            // activity.type must be non-null, since equals is called on it.
            if (!activity.type.equals("2")) {
                // 显示消息内容
                activity.progressDialog.dismiss();
                activity.progressDialog.dismiss();
                final Notice notice = Notice.parse(content);
                activity.titleView.setText(notice.getTitle());
                activity.timeView.setText(notice.getTime());
                // 为webview加载html文本
                activity.webView = (WebView) activity.findViewById(R.id.message_content_webview);
                // 设置初始背景色
                activity.webView.setBackgroundColor(activity.getResources().getColor(R.color.background));
                // 使能JavaScript
                activity.webView.getSettings().setJavaScriptEnabled(true);
                activity.webView.getSettings().setUseWideViewPort(true);

                // 加载需要显示的网页
                String data = notice.getContent();
                // Loads the notice body as an in-memory HTML string with UTF-8 encoding and no
                // base URL.
                activity.webView.loadDataWithBaseURL(null, data, "text/html", "utf-8",null);
                // 添加js接口
                activity.webView.addJavascriptInterface(new DemoJsBridge(this), "demo");
                activity.webView.addJavascriptInterface(new EsmJsBridge1(this), "esm");
                activity.webView.addJavascriptInterface(new EsmJsBridge2(this), "esm");
                activity.webView.addJavascriptInterface(new EsmJsBridge3(this), "esm");
                activity.webView.addJavascriptInterface(new EsmJsBridge4(this), "esm");
                activity.webView.addJavascriptInterface(new EsmJsBridge5(this), "esm");
            } else if (activity.type.equals("2")){ // 调研内容
                Log.d("MessageContentActivity", "response is " + content);
                final Notice notice = Notice.parse(content);
                activity.titleView.setText(notice.getTitle());
                activity.timeView.setText(notice.getTime());

                // The subject id from the notice's param is stored on the activity and sent as the
                // only POST field.
                activity.subjectId = notice.getParam().getParaValue();
                BizHelper.getInstance();
                QuestionListResponseHandler handler = new QuestionListResponseHandler(this);
                Map map = new HashMap<>();
                map.put("subjectId", activity.subjectId);
                // The progress dialog stays open here; QuestionListResponseHandler dismisses it
                // when the question list arrives or the request fails.
                HttpClientUtils.requestPost(ServerUrls.buildUrl(30), map, activity, handler);
            }
        } else {
            // A response that fails the ResultFlag check only closes the dialog.
            activity.progressDialog.dismiss();
        }
    }
}
