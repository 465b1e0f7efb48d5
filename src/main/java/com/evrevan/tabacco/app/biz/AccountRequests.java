/*
 * Builds the account-related server calls: each method puts its arguments into a parameter map
 * under fixed keys and passes the map, with an endpoint URL from ServerUrls.buildUrl, to an HTTP
 * helper. All request methods are static and keep no state, so callers can use them without
 * getInstance. Responses reach the caller through the supplied AsyncHttpResponseHandler, except in
 * buildLoginUrl, which returns the helper's String result directly.
 */
package com.evrevan.tabacco.app.biz;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.MyHttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description : 账户相关的网络请求方法
 * 
 */
public final class AccountRequests {
	private static AccountRequests instance = null;

	/**
	 * 获取共享实例
	 * 
	 * @return AccountRequests *
	 */
	public static AccountRequests getInstance() {
		// Lazily creates one shared instance on the first call; every later call returns that same
		// object.
		if (instance == null) {
			instance = new AccountRequests();
		}
		return instance;
	}

	/**
	 * Returns the String that MyHttpClientUtils.postForm produces for endpoint index 57 with the
	 * appId, loginId and password form fields, so the caller gets the outcome as a return value
	 * rather than through a handler.
	 */
	public static String buildLoginUrl(String appId, String loginId, String password) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", appId);
		paramMap.put("loginId", loginId);
		paramMap.put("password", password);
		return MyHttpClientUtils.postForm(ServerUrls.buildUrl(57), paramMap);
	}

	/**
	 * 用户的accounts列表 (get)
	 * 
	 * @param context
	 * @param handler
	 *            *
	 */
	public static void queryList(Context context, AsyncHttpResponseHandler handler) {
		// The map stays empty, so this GET carries no parameters of its own.
		HashMap<String, Object> params = new HashMap<String, Object>();
		HttpClientUtils.requestGet(ServerUrls.buildUrl(22), params, context, handler);
	}

	
	/**
	 * 用产品码查询账户信息 (get)
	 * 
	 * @param context
	 * @param scNum
	 * @param handler
	 *            *
	 */
	public static void queryScAccount(Context context, String scNum, AsyncHttpResponseHandler handler) {
		// Sends the product code under the key sc as a GET, unlike the detail and status queries
		// below, which POST.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sc", scNum);
		HttpClientUtils.requestGet(ServerUrls.buildUrl(17), params, context, handler);
	}

	
	/**
	 * 提交透明条码检测 (post)
	 * 
	 * @param context
	 * @param scNum
	 * @param packBar
	 * @param handler
	 *            *
	 */
	public static void submitPackBar(Context context, String scNum, String packBar, AsyncHttpResponseHandler handler) {
		// Both codes go into one POST as sc and packBar, the same field names
		// ScRequests.queryPackInfo uses with a different endpoint index.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sc", scNum);
		params.put("packBar", packBar);
		HttpClientUtils.requestPost(ServerUrls.buildUrl(48), params, context, handler);
	}

	/**
	 * 账户详情 (post)
	 * 
	 * @param context
	 * @param key
	 * @param handler
	 *            *
	 */
	public static void queryAccountDetail(Context context, String key, AsyncHttpResponseHandler handler) {
		// The key argument is sent under the name sc, the same field the product-code methods use;
		// in this method and the three below, only the endpoint index tells the queries apart.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sc", key);
		HttpClientUtils.requestPost(ServerUrls.buildUrl(32), params, context, handler);
	}

	/**
	 * 用户的激活状况
	 * 
	 * @param context
	 * @param key
	 * @param handler
	 *            *
	 */
	public static void queryAccountStatus(Context context, String key, AsyncHttpResponseHandler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sc", key);
		HttpClientUtils.requestPost(ServerUrls.buildUrl(55), params, context, handler);
	}

	/**
	 * 透明条形码的防转移状态
	 * 
	 * @param context
	 * @param key
	 * @param handler
	 *            *
	 */
	public static void queryAccountLegacy(Context context, String key, AsyncHttpResponseHandler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sc", key);
		HttpClientUtils.requestPost(ServerUrls.buildUrl(63), params, context, handler);
	}

	/**
	 * 透明条形码的返利状态
	 * 
	 * @param context
	 * @param key
	 * @param handler
	 *            *
	 */
	public static void queryAccountExtra(Context context, String key, AsyncHttpResponseHandler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sc", key);
		HttpClientUtils.requestPost(ServerUrls.buildUrl(67), params, context, handler);
	}

}
