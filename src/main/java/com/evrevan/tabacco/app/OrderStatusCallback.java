/*
 * Checks the status of an existing order for FastOrderDetailActivity. On flag 1 it continues to
 * loadCartData with the dialog still open. Any other flag shows its flag text in a toast and
 * dismisses the dialog, and a network error only dismisses it.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class OrderStatusCallback extends AsyncHttpResponseHandler {
	final FastOrderDetailActivity activity;
	
	OrderStatusCallback(final FastOrderDetailActivity activity1) {
		super();
		activity = activity1;
	}
	
	@Override
	public final void onFailure(final Throwable arg0) {	
		Log.d("FastOrderActivity", "响应错误");
		activity.progressDialog.dismiss();
	}

	@Override
	public final void onSuccess(final String response) {
		try {
        	ResultFlag flagResponse = ResultFlag
					.parse(response);
			Log.d("FastOrderActivity", "response is " + response + "Flag is " + flagResponse.getFlag() + "msg is " + flagResponse.getMessage());
			if(flagResponse.getFlag()==1){
				activity.loadCartData();
	        } else {
				Toast.makeText(activity, "订单状态码为："+flagResponse.getFlagText(), Toast.LENGTH_SHORT).show();
				activity.progressDialog.dismiss();
				
		        
			}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
		
	}
}
