/*
 * Sends asynchronous POST and GET requests through one shared client whose static initializer
 * gives it a single worker thread. Each call first installs a new persistent cookie store, built
 * from the caller's Context, on that shared client. It then copies the File and String entries of
 * the map into request parameters and hands the request to the client, which reports back through
 * the given response handler.
 */
package com.evrevan.tabacco.app.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

public final class HttpClientUtils {
    /**
     * Created once in the static initializer and shared by every call, so the cookie store one
     * call sets stays in place for later requests until the next call replaces it.
     */
    private static com.loopj.android.http.AsyncHttpClient asyncClient = null;

    static {
        asyncClient = new com.loopj.android.http.AsyncHttpClient();
        // Its requests share one HttpContext, so they run one at a time.
        asyncClient.setThreadPool((java.util.concurrent.ThreadPoolExecutor) java.util.concurrent.Executors.newFixedThreadPool(1));
    }
    public static void requestPost(String url, Map map, Context context, AsyncHttpResponseHandler responseHandler) {
        // Without a Context the request is never sent and the handler is never called; only an
        // error is logged.
        if(context == null) {
            Log.e("HttpClientUtils", "必须传入Context参数！");
            return;
        }

        PersistentCookieStore cookieStore = new PersistentCookieStore(
                context );
        asyncClient.setCookieStore(cookieStore);
        RequestParams params = new RequestParams();
        // A null map sends the request with no parameters. Entries whose value is neither File nor
        // String are dropped, and a key that is not a String fails the cast.
        if(map != null) {
            for(Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if(entry.getValue() instanceof File) {
                    try {
                        params.put((String) entry.getKey(), (File) entry.getValue());
                    } catch (FileNotFoundException e) {
                        Log.e("HttpClientUtils", e.toString());
                    }
                } else if(entry.getValue() instanceof String) {
                    params.put((String) entry.getKey(), (String) entry.getValue());
                }
            }
        }

        Log.d("HttpClientUtils", url + "?" + params);
        asyncClient.post(context, url, params, responseHandler);
    }

    public static void requestGet(String url, Map params, Context context, AsyncHttpResponseHandler responseHandler) {
        Log.d("HttpClientUtils", "000000000000000000000000000000");
        if(context == null) {
            Log.e("HttpClientUtils", "必须传入Context参数！");
            return;
        }

        PersistentCookieStore cookieStore = new PersistentCookieStore(
                context );
        asyncClient.setCookieStore(cookieStore);
        RequestParams httpParams = new RequestParams();
        // Unlike requestPost, a null params map is not accepted, because the loop reads it
        // directly; callers must pass a map, even an empty one.
        for(Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if(entry.getValue() instanceof File) {
                try {
                    httpParams.put((String) entry.getKey(), (File) entry.getValue());
                } catch (FileNotFoundException e) {
                    Log.e("HttpClientUtils", e.toString());
                }
            } else if(entry.getValue() instanceof String) {
                httpParams.put((String) entry.getKey(), (String) entry.getValue());
            }
        }

        Log.d("HttpClientUtils", url + "?" + httpParams);
        asyncClient.get(context, url, httpParams, responseHandler);
    }
}
