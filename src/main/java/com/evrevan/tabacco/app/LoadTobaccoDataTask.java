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
	 * Runs off the UI thread. Builds the form from six fields of the stored login result and posts
	 * it to server URL 44.
	 */
	protected final Object doInBackground(Object[] paramArrayOfObject) {
		ScRequests.getInstance();
		PreferenceStore.getInstance();
		// loadLoginResult is called once per field, so each value is read from storage separately.
		String str1 = PreferenceStore.loadLoginResult(activity).getSecurityCode();
		PreferenceStore.getInstance();
		String str2 = PreferenceStore.loadLoginResult(activity).getComId();
		PreferenceStore.getInstance();
		String str3 = PreferenceStore.loadLoginResult(activity).getOrgCode();
		PreferenceStore.getInstance();
		String str4 = PreferenceStore.loadLoginResult(activity).getCustCode();
		PreferenceStore.getInstance();
		String str5 = PreferenceStore.loadLoginResult(activity).getUserId();
		PreferenceStore.getInstance();
		String str6 = PreferenceStore.loadLoginResult(activity).getComName();
		Map<String,String> postForm = new HashMap<String,String>();
    	postForm.put("sc", str1);
    	postForm.put("comId", str2);
    	postForm.put("orgCode", str3);
    	postForm.put("custCode", str4);
    	postForm.put("userId", str5);
    	postForm.put("comName", str6);
		String str3_1 = MyHttpClientUtils.postForm(activity,ServerUrls.buildUrl(44),postForm);
		// A null body means the request produced nothing; a body whose flag is not success is also
		// turned into null.
		if (str3_1 != null) {
			ResultFlag resultFlag = ResultFlag.parse(str3_1);
			Log.d("PickOrderActivity","response is "+str3_1 +"Flag is " + resultFlag.getFlag() + "msg is " + resultFlag.getMessage());
			if (!resultFlag.isSuccess()) {
				str3_1 = null;
			}
		}
		return str3_1;
	}

	/**
	 * Runs on the UI thread. Non-null means a successful response and is passed to handleResponse;
	 * otherwise the dialog text is set to the failure message and the dialog is dismissed.
	 */
	protected final void onPostExecute(Object paramObject) {
		String str = (String) paramObject;
		if (str != null) {
			this.activity.handleResponse(str);
		} else {
			CustomProgressDialog.setMessage("获取烟品数据失败");
			this.activity.progressDialog.dismiss();
		}
	}
}
