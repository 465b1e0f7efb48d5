/*
 * Handles the reply to an order submission for the activity reached through a
 * PickOrderSubmitHandler. It counts the reply's traffic, then the result flag decides the outcome.
 * Success sets the isgotoshopcart preference to 0 and shows a success toast. Otherwise the flag
 * text and message are shown. Both paths set the dialog message and close the progress dialog. A
 * transport failure logs, closes the dialog and shows a failure toast.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.ResultFlag;

/**
 * 提交订单响应处理类
 */
final class SubmitOrderResponseHandler extends
		com.loopj.android.http.AsyncHttpResponseHandler {
	/**
	 * Holds no activity itself; every UI step goes through this handler's activity field.
	 */
	final PickOrderSubmitHandler handler;

	SubmitOrderResponseHandler(PickOrderSubmitHandler submitOrderListener) {
		handler = submitOrderListener;
	}

	/**
	 * Logs, dismisses the progress dialog and shows an error message.
	 */
	public final void onFailure(Throwable arg0) {
		Log.d("PickOrderActivity","响应错误");
		handler.activity.progressDialog.dismiss();
		Toast.makeText(handler.activity, "提交订单失败", Toast.LENGTH_SHORT).show();
	}

	// 成功时关闭进度框并重置购物车标记,失败时提示错误信息
	public final void onSuccess(String arg0) {
		// Any exception thrown in this block is caught and printed, and the steps after the
		// throwing one do not run.
		try {
			AppUtil.countTraffic(handler.activity, "", arg0);
			ResultFlag resultFlag = ResultFlag.parse(arg0);
			Log.d("PickOrderActivity","response is " + arg0 + "Flag is " + resultFlag.getFlag() + "msg is " + resultFlag.getMessage());
			if (resultFlag.isSuccess()) {
				Log.d("PickOrderActivity"," 提交订单成功");
				CustomProgressDialog
				.setMessage("提交订单成功");
				handler.activity.progressDialog.dismiss();
				handler.activity.progressDialog.cancel();
				PreferenceStore.getInstance();
				PreferenceStore.saveIntPref(handler.activity, "isgotoshopcart",
						0);
				Toast.makeText(handler.activity, "提交订单成功", Toast.LENGTH_SHORT).show();
			} else {
				Log.d("PickOrderActivity"," 提交订单失败");
				CustomProgressDialog.setMessage("提交订单失败");
				handler.activity.progressDialog.dismiss();
				handler.activity.progressDialog.cancel();
				Toast.makeText(
						handler.activity,
						resultFlag.getFlagText() + ": "
								+ resultFlag.getMessage(),
						Toast.LENGTH_SHORT).show();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
