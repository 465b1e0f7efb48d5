/*
 * Fetches the current order number and chooses the next loading step in FastOrderDetailActivity.
 * On flag 1 it stores data.co_num in the activity's orderNumber. It then calls loadCartData when
 * there is no number, or loadOrderStatus when there is one. Other flags and network errors close
 * the progress dialog without a toast.
 */
package com.evrevan.tabacco.app;

import android.util.Log;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

final class OrderNumberCallback extends AsyncHttpResponseHandler {
    final FastOrderDetailActivity activity;

    OrderNumberCallback(final FastOrderDetailActivity activity1) {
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
	            final JSONObject json = new JSONObject(response);
	            final JSONObject dataJson = json.optJSONObject("data");
	            activity.orderNumber = dataJson.optString("co_num");
	            System.out.println("current_co_num:"+activity.orderNumber);
				// An empty string, null or the literal text "null" all count as having no order
				// number. optString yields "" for a missing key.
				if ("".equals(activity.orderNumber) || activity.orderNumber == null || "null".equals(activity.orderNumber)) {
					activity.loadCartData();
				} else {
					// 存在订单号时先查询订单状态
					activity.loadOrderStatus();
				}
			} else {
				activity.progressDialog.setMessage("获取本期订单号失败");
				activity.progressDialog.dismiss();
				activity.progressDialog.cancel();
			}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
