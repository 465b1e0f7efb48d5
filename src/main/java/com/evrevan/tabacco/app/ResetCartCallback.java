/*
 * Handles the reply to a cart reset for FastOrderDetailActivity. On flag 1 it zeroes the
 * quantities of each selected article, saves each one through orderHelper, and then calls
 * commitOrder. Other flags show the numeric flag in a toast, and network errors show a fixed
 * toast; both paths dismiss the dialog.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class ResetCartCallback extends AsyncHttpResponseHandler {
	final FastOrderDetailActivity activity;
	
	ResetCartCallback(final FastOrderDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onFailure(final Throwable arg0) {
		Log.d("FastOrderActivity", "响应错误");
		Toast.makeText(activity, "响应错误", Toast.LENGTH_SHORT).show();
		activity.progressDialog.dismiss();
	}

	@Override
	public final void onSuccess(final String response) {
		try {
        	ResultFlag flagResponse = ResultFlag
					.parse(response);
			Log.d("FastOrderActivity", "response is " + response + "Flag is " + flagResponse.getFlag() + "msg is " + flagResponse.getMessage());
			if(flagResponse.getFlag()==1){
				// Local quantities change only after the server reports flag 1, so any other reply
				// leaves them untouched.
				for (int i = 0; i < activity.selectedItems.size(); ++i) {
					Article selectedArticle = (Article) activity.selectedItems.get(i);
	                selectedArticle.orderQuantity = 0;
	                selectedArticle.quantityDemanded = 0;
	                activity.orderHelper.updateArticle(selectedArticle);
	            }
	            // Runs after every selected article has been saved with zero quantities.
	            activity.commitOrder();
	        } else {
				Toast.makeText(activity, "状态码为："+flagResponse.getFlag(), Toast.LENGTH_SHORT).show();
				activity.progressDialog.dismiss();
				
		        
			}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
		
	}
}
