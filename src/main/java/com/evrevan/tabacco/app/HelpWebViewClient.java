/*
 * WebViewClient for HelpCenterActivity that handles link routing itself. Links starting with
 * mailto: or tel:, and any URL that contains .apk, go to the system through a VIEW intent. Every
 * other URL is loaded into the same WebView. When a page finishes, the activity's progress dialog
 * is cancelled.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient
{

    final HelpCenterActivity activity;

    HelpWebViewClient(HelpCenterActivity helpcenteractivity)
    {
        super();
        activity = helpcenteractivity;
    }

    public final void onPageFinished(WebView webview, String s)
    {
        activity.progressDialog.cancel();
    }

    public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        if (s.contains(".apk")) {
              }
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        Log.d("WebViewActivity", (new StringBuilder("url is ")).append(s).toString());
        Intent intent;
        if (s.startsWith("mailto:") || s.startsWith("tel:"))
        {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
            activity.startActivity(intent);
        } else
        if (s.contains(".apk"))
        {
            Uri uri = Uri.parse(s);
            Intent apkIntent = new Intent("android.intent.action.VIEW", uri);
            activity.startActivity(apkIntent);
        } else
        {
            webview.loadUrl(s);
        }
        // Returning true tells the WebView that the link was handled here, including the loadUrl
        // case, so the WebView does no default navigation.
        return true;
    }
}
