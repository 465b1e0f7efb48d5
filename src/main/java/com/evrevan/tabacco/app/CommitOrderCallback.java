/*
 * Handles the reply to the first of two order-submission requests from FastOrderDetailActivity. On
 * a successful flag it keeps the progress dialog up and sends the stored cart JSON through
 * ScRequests.submitScWithLog with the saved security code. It passes a CommitResultCallback that
 * reaches the activity through this object. A failed flag or a network error dismisses the dialog
 * and shows a toast.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class CommitOrderCallback extends AsyncHttpResponseHandler {
	final FastOrderDetailActivity activity;
	/**
	 * Cart JSON given at construction; it is sent only in the second request, after the first
	 * succeeds.
	 */
	private final String cartJson;
	
	CommitOrderCallback(final FastOrderDetailActivity activity, final String json) {
		super();
		this.activity = activity;
		cartJson = json;
	}
	
	@Override
	public final void onFailure(final Throwable arg0) {
		Log.d("FastOrderActivity", "响应错误");
		activity.progressDialog.dismiss();
		Toast.makeText(activity, "提交订单失败", Toast.LENGTH_SHORT).show();
	}
	

	@Override
	public final void onSuccess(final String response) {
		Log.d("FastOrderActivity", "response is" + response);
         
        try {
        	Log.d("FastOrderActivity", "response is " + response);
            ResultFlag flagResponse = ResultFlag
					.parse(response);
			Log.d("FastOrderActivity", "response is " + response + "Flag is " + flagResponse.getFlag() + "msg is " + flagResponse.getMessage());
            if (flagResponse.isSuccess()) {
               	Log.d("FastOrderActivity", " 提交购物车成功");
               	activity.progressDialog.setMessage(activity.getString(R.string.commit_order));
               	activity.progressDialog.show();
               	// The getInstance results are discarded, and the calls below are made statically.
               	ScRequests.getInstance();
               	PreferenceStore.getInstance();
               	ScRequests.submitScWithLog(activity, 
               											 PreferenceStore.loadLoginResult(activity).getSecurityCode(), 
               											 cartJson,
               											 new CommitResultCallback(this));
            } else {  //订单提交失败这里有信息显示：flagResponse.getFlagText(), flagResponse.getMessage()
               	Log.d("FastOrderActivity", " 提交购物车失败");
               	activity.progressDialog.setMessage("提交订单失败");
				activity.progressDialog.dismiss();
				// The server's flag text and message are joined by a colon; the leading "" makes
				// null values print as "null".
				Toast.makeText(activity, "" + flagResponse.getFlagText() + ": "
						+ flagResponse.getMessage(), Toast.LENGTH_SHORT).show();
			}
         } catch (Exception exception) {
            // Exceptions from parsing or from starting the second request are only printed.
            exception.printStackTrace();
        }
	}
	

}
