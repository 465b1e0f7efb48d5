/*
 * Confirm-button handler that submits a request for the activity's current order. It shows the
 * activity's progress dialog with a fixed message and reads the security code and company id from
 * the stored login result. It then posts them with orderNumber to endpoint index 42 and hands the
 * reply to a CloseSignResponseHandler. That handler dismisses the progress dialog; this listener
 * only closes its own confirmation dialog.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;

import java.util.HashMap;
import java.util.Map;

final class CloseSignClickListener implements android.view.View.OnClickListener {
	final OrderSignDetailActivity activity;
	private final Dialog dialog;

	CloseSignClickListener(OrderSignDetailActivity ordersigndetailactivity, Dialog dialog1)
	{
		super();
		activity = ordersigndetailactivity;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View view)
	{
        CloseSignResponseHandler responseHandler;

        // The message is static and is set before show(), so the dialog opens with it.
        CustomProgressDialog.setMessage("\u6b63\u5728\u63d0\u4ea4\u5173\u95ed\u7b7e\u6536\u8bf7\u6c42");
        activity.progressDialog.show();
        AccountRequests.getInstance();
       
        PreferenceStore.getInstance();
        // The login result is loaded again for each field; the getInstance() calls before each
        // load discard their return values.
        String sc = PreferenceStore.loadLoginResult(activity).getSecurityCode();
        PreferenceStore.getInstance();
        String comId = PreferenceStore.loadLoginResult(activity).getComId();
        
        responseHandler = new CloseSignResponseHandler(this);
        
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc",sc);
        params.put("comId", comId);
        params.put("coNum", activity.orderNumber);
        
        // The reply goes to responseHandler, which reaches the activity through this listener's
        // activity field.
        HttpClientUtils.requestPost(ServerUrls.buildUrl(42), params, activity, responseHandler);
        
        
        
        // The progress dialog shown above is not dismissed here.
        dialog.dismiss();
	}
}
