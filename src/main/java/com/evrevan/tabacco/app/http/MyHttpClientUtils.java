/*
 * Posts a map of strings and files as a multipart form and returns the response body as a string,
 * blocking the calling thread until the response is read. Each postForm call builds its own client
 * with 100000 ms connect and read timeouts and, when given a Context, backs that client with a
 * persistent cookie store. The static cookieStore field is reassigned when a Context is given and
 * again after a 200 response. Any failure, including a status other than 200, comes back as null
 * rather than as an exception. The static initializer fills the public httpParams with protocol,
 * user-agent and pool limits and builds a thread-safe connection manager for http and https.
 */
package com.evrevan.tabacco.app.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.PersistentCookieStore;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class MyHttpClientUtils {
    private static ClientConnectionManager connectionManager;
    static CookieStore cookieStore;
    public static BasicHttpParams httpParams;

    static {
        httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUseExpectContinue(httpParams, true);
        HttpProtocolParams
                .setUserAgent(
                        httpParams,
                        "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

        ConnManagerParams.setMaxTotalConnections(httpParams, 100);
        // This is the wait for a pooled connection, 300000 ms, and is separate from the 1000000 ms
        // connect and socket timeouts set below.
        ConnManagerParams.setTimeout(httpParams, 300000);
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(50);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);
        HttpConnectionParams.setConnectionTimeout(httpParams, 1000000);
        HttpConnectionParams.setSoTimeout(httpParams, 1000000);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));
        connectionManager = new ThreadSafeClientConnManager(httpParams,
                schemeRegistry);
    }

    public static String postForm(String url, Map params) {
        // A null Context means no persistent cookie store is attached, so the request uses the new
        // client's default store.
        return MyHttpClientUtils.postForm(null, url, params);
    }

    public static String postForm(Context context, String url, Map params) {
        MultipartEntity paramEntity = null;
        try {
            // With null params, paramEntity stays null and the POST is sent with no body entity.
            if (params != null) {
                paramEntity = new MultipartEntity();

                for (Object o : params.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    if (entry.getValue() instanceof File) {
                        Log.d("MyHttpClientUtils", "filebody");
                        FileBody fileBody = new FileBody((File) entry.getValue());
                        paramEntity.addPart((String) entry.getKey(), fileBody);
                    } else if (entry.getValue() instanceof String) {

                        // StringBody's constructor can throw UnsupportedEncodingException. That
                        // ends the whole call with null rather than skipping only this field.
                        StringBody stringBody = new StringBody((String) entry.getValue());
                        paramEntity.addPart((String) entry.getKey(), stringBody);
                        Log.d("MyHttpClientUtils", (String) entry.getKey() + "=" + (String) entry.getValue());
                    }
                }
            }

            HttpPost request = new HttpPost(url);
            request.setEntity(paramEntity);
            Log.d("MyHttpClientUtils", "request.getRequestLine()=" + request.getRequestLine());
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 100000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                    100000);
            if (context != null) {
                // The static cookieStore is replaced with the Context's persistent store before
                // the request runs, so cookies that store already holds are sent with this
                // request.
                cookieStore = new PersistentCookieStore(
                        context);
                ((AbstractHttpClient) httpClient).setCookieStore(cookieStore);
            }


            HttpResponse response = httpClient.execute(request);
            // Only exactly 200 counts as success. Any other code, such as 201 or 204, returns null
            // without reading the body.
            if (response.getStatusLine().getStatusCode() != 200) {
                Log.e("MyHttpClientUtils", "请求失败  " + response.getStatusLine().getStatusCode());
                return null;
            }

            HttpEntity responseEntity = response.getEntity();

            // Reached only after a 200 response, so from here on cookieStore refers to the store
            // this client just used, holding any cookies the response set. With no Context, that
            // is the client's default store.
            cookieStore = ((AbstractHttpClient) httpClient).getCookieStore();

            String result = null;
            if (responseEntity != null) {
                // A response with no entity leaves result null, the same value the method returns
                // on failure.
                result = EntityUtils.toString(responseEntity);
            }

            return result;
        } catch (UnsupportedEncodingException e) {
            Log.w("MyHttpClientUtils",
                    e.getMessage());
            return null;
        } catch (ClientProtocolException e) {
            Log.w("MyHttpClientUtils",
                    e.getMessage());
            return null;
        } catch (ParseException e) {
            Log.w("MyHttpClientUtils",
                    e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
}
