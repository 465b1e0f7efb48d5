/*
 * Handles the reply to the second order-submission request, which CommitOrderCallback starts. It
 * reaches the activity through the parent's activity field. Either flag outcome closes the
 * progress dialog and shows a toast: a fixed success text, or the server's flag text and message.
 * A network failure shows a fixed failure toast.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class CommitResultCallback extends AsyncHttpResponseHandler {
	/**
	 * Source of the activity reference for every UI call here.
	 */
	final CommitOrderCallback parent;
	
	CommitResultCallback(final CommitOrderCallback parent) {
		super();
		this.parent = parent;
	}
	
	@Override
	public final void onFailure(final Throwable arg0) {
		Log.d("FastOrderActivity", "响应错误");
		parent.activity.progressDialog.dismiss();
		Toast.makeText(parent.activity, "提交订单失败", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public final void onSuccess(final String response) {
		try {
        	ResultFlag flagResponse = ResultFlag
					.parse(response);
			Log.d("FastOrderActivity", "response is " + response + "Flag is " + flagResponse.getFlag() + "msg is " + flagResponse.getMessage());
            if (flagResponse.isSuccess()){
				Log.d("FastOrderActivity", " 提交订单成功");
				parent.activity.progressDialog.setMessage("提交订单成功");
				// dismiss closes the dialog, and cancel additionally triggers any cancel listener
				// set on it.
				parent.activity.progressDialog.dismiss();
				parent.activity.progressDialog.cancel();
				Toast.makeText(parent.activity, "提交订单成功", Toast.LENGTH_SHORT).show();
			} else {
				Log.d("FastOrderActivity", " 提交订单失败");
				parent.activity.progressDialog.setMessage("提交订单失败");
				parent.activity.progressDialog.dismiss();
				parent.activity.progressDialog.cancel();
				Toast.makeText(parent.activity, ""+flagResponse.getFlagText()+": "+flagResponse.getMessage(), Toast.LENGTH_SHORT).show();
	        } 
         }
        catch (Exception e) {
            e.printStackTrace();
        }
	}
}
