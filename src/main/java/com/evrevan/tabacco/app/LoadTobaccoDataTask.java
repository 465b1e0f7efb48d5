/*
 * Loads product data for PickOrderActivity off the main thread. doInBackground posts the stored
 * login details as a form and returns the reply only when its result flag reports success.
 * onPostExecute then runs on the main thread. It passes a non-null reply to handleResponse. On
 * null it sets a failure message on CustomProgressDialog and dismisses the activity's progress
 * dialog.
 */
package com.evrevan.tabacco.app;

import android.os.AsyncTask;
import android.util.Log;

import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.MyHttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.ResultFlag;

import java.util.HashMap;
import java.util.Map;

public final class LoadTobaccoDataTask extends
		AsyncTask<Object, Object, Object> {
	final PickOrderActivity activity;
	

	public LoadTobaccoDataTask(PickOrderActivity towActivity) {
		activity = towActivity;
	}

	/**
	 * Each value calls loadLoginResult again, and the getInstance calls next to them discard their
	 * result. The form sends six keys, sc, comId, orgCode, custCode, userId and comName, to
	 * ServerUrls.buildUrl(44). A null reply and a reply whose flag is not success both end as
	 * null, so onPostExecute treats them alike.
	 */
	protected final Object doInBackground(Object[] paramArrayOfObject) {
		ScRequests.getInstance();
		PreferenceStore.getInstance();
		String sc = PreferenceStore.loadLoginResult(activity).getSecurityCode();
		PreferenceStore.getInstance();
		String comId = PreferenceStore.loadLoginResult(activity).getComId();
		PreferenceStore.getInstance();
		String orgCode = PreferenceStore.loadLoginResult(activity).getOrgCode();
		PreferenceStore.getInstance();
		String custCode = PreferenceStore.loadLoginResult(activity).getCustCode();
		PreferenceStore.getInstance();
		String userId = PreferenceStore.loadLoginResult(activity).getUserId();
		PreferenceStore.getInstance();
		String comName = PreferenceStore.loadLoginResult(activity).getComName();
		Map<String,String> postForm = new HashMap<String,String>();
    	postForm.put("sc", sc);
    	postForm.put("comId", comId);
    	postForm.put("orgCode", orgCode);
    	postForm.put("custCode", custCode);
    	postForm.put("userId", userId);
    	postForm.put("comName", comName);
		String response = MyHttpClientUtils.postForm(activity,ServerUrls.buildUrl(44),postForm);
		if (response != null) {
			ResultFlag resultFlag = ResultFlag.parse(response);
			Log.d("PickOrderActivity","response is "+response +"Flag is " + resultFlag.getFlag() + "msg is " + resultFlag.getMessage());
			if (!resultFlag.isSuccess()) {
				response = null;
			}
		}
		return response;
	}

	protected final void onPostExecute(Object paramObject) {
		String response = (String) paramObject;
		if (response != null) {
			this.activity.handleResponse(response);
		} else {
			CustomProgressDialog.setMessage("获取烟品数据失败");
			this.activity.progressDialog.dismiss();
		}
	}
}
