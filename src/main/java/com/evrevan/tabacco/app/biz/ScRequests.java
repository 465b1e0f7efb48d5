/*
 * Groups the product-code server calls. Every method is static and stateless: it puts the code
 * under the key sc, plus one extra field where needed, into a map and posts it to
 * ServerUrls.buildUrl with a fixed endpoint index, leaving the response to the caller's
 * AsyncHttpResponseHandler. The methods differ only in endpoint index and in which extra field
 * they send: packBar, reqStr or coNum.
 */
package com.evrevan.tabacco.app.biz;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Title : ScRequests.java
 * @Package : com.evrevan.tabacco.app.biz
 * @Description : 产品码请求的一些请求
 */
public final class ScRequests {
	private static ScRequests instance = null;

	/**
	 * 获取共享实例
	 * 
	 * @return ScRequests *
	 */
	public static ScRequests getInstance() {
		// Lazily creates one shared instance; the request methods are static and do not need it.
		if (instance == null) {
			instance = new ScRequests();
		}
		return instance;
	}

	/**
	 * 查询产品码信息
	 * 
	 * @param context
	 * @param sc
	 * @param handler
	 *            *
	 */
	public static void queryScInfo(Context context, String sc, AsyncHttpResponseHandler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sc", sc);
		// Every call in this class POSTs; none uses the GET helper that AccountRequests uses for
		// its list and account lookups.
		HttpClientUtils.requestPost(ServerUrls.buildUrl(4), params, context, handler);
	}

	/**
	 * 条形码查询
	 * 
	 * @param context
	 * @param sc
	 * @param packBar
	 * @param handler
	 *            *
	 */
	public static void queryPackInfo(Context context, String sc, String packBar, AsyncHttpResponseHandler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sc", sc);
		// Same sc and packBar fields as AccountRequests.submitPackBar, sent to a different
		// endpoint index.
		params.put("packBar", packBar);
		HttpClientUtils.requestPost(ServerUrls.buildUrl(3), params, context, handler);
	}

	/**
	 * 产品码的详情
	 * 
	 * @param context
	 * @param sc
	 * @param handler
	 *            *
	 */
	public static void queryScDetail(Context context, String sc, AsyncHttpResponseHandler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sc", sc);
		HttpClientUtils.requestPost(ServerUrls.buildUrl(7), params, context, handler);
	}

	/**
	 * 提交码文
	 * 
	 * @param context
	 * @param sc
	 * @param reqStr
	 * @param handler
	 *            *
	 */
	public static void submitReqStr(Context context, String sc, String reqStr, AsyncHttpResponseHandler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sc", sc);
		// submitReqStr, submitScRequest, submitScWithLog and the code-14 and code-15 methods all
		// send identical sc and reqStr fields, so the endpoint index is the only difference
		// between them, and each caller must use the method for its intended endpoint.
		params.put("reqStr", reqStr);
		HttpClientUtils.requestPost(ServerUrls.buildUrl(5), params, context, handler);
	}

	/**
	 * 查询产品码状态
	 * 
	 * @param context
	 * @param sc
	 * @param handler
	 *            *
	 */
	public static void queryScStatus(Context context, String sc, AsyncHttpResponseHandler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sc", sc);
		// Same single-field shape as queryScInfo and queryScDetail; only the endpoint index
		// differs.
		HttpClientUtils.requestPost(ServerUrls.buildUrl(29), params, context, handler);
	}

	/**
	 * 产品码提交
	 * 
	 * @param context
	 * @param sc
	 * @param reqStr
	 * @param handler
	 *            *
	 */
	public static void submitScRequest(Context context, String sc, String reqStr, AsyncHttpResponseHandler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sc", sc);
		params.put("reqStr", reqStr);
		HttpClientUtils.requestPost(ServerUrls.buildUrl(6), params, context, handler);
	}

	/**
	 * 扫码提交
	 * 
	 * @param context
	 * @param sc
	 * @param reqStr
	 * @param handler
	 *            *
	 */
	public static void submitScWithLog(Context context, String sc, String reqStr, AsyncHttpResponseHandler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sc", sc);
		// The only method here that logs the product code before sending.
		Log.d("sc", "sc is" + sc);
		params.put("reqStr", reqStr);
		HttpClientUtils.requestPost(ServerUrls.buildUrl(8), params, context, handler);
	}
	
	/**
	 * 提交coNum
	 * 
	 * @param context
	 * @param sc
	 * @param coNum
	 * @param handler
	 *            *
	 */
	public static void submitCoNum(Context context, String sc, String coNum, AsyncHttpResponseHandler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sc", sc);
		// For this endpoint, coNum takes the place of reqStr as the second field.
		params.put("coNum", coNum);
		HttpClientUtils.requestPost(ServerUrls.buildUrl(10), params, context, handler);
	}

	
	/**
	 * "14"类型码/文提交方法
	 * 
	 * @param context
	 * @param sc
	 * @param reqStr
	 * @param handler
	 *            *
	 */
	public static void submitReqCode14(Context context, String sc, String reqStr, AsyncHttpResponseHandler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sc", sc);
		params.put("reqStr", reqStr);
		// The endpoint index equals the number in the method name: 14 here and 15 below.
		HttpClientUtils.requestPost(ServerUrls.buildUrl(14), params, context, handler);
	}

	/**
	 * "15"类型码/文提交方法
	 * 
	 * @param context
	 * @param sc
	 * @param reqStr
	 * @param handler
	 *            *
	 */
	public static void submitReqCode15(Context context, String sc, String reqStr, AsyncHttpResponseHandler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sc", sc);
		params.put("reqStr", reqStr);
		HttpClientUtils.requestPost(ServerUrls.buildUrl(15), params, context, handler);
	}

}
