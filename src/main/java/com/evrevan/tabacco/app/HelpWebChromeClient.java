/*
 * WebChromeClient for HelpCenterActivity whose progress callback only passes through to the base
 * class.
 */
package com.evrevan.tabacco.app;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HelpWebChromeClient extends WebChromeClient
{

    final HelpCenterActivity activity;

    HelpWebChromeClient(HelpCenterActivity helpcenteractivity)
    {
        super();
        activity = helpcenteractivity;
    }

    public final void onProgressChanged(WebView webview, int i)
    {
        super.onProgressChanged(webview, i);
    }
}
