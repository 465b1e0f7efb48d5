/*
 * Confirm-button handler that submits a request for the activity's current order. It shows the
 * progress dialog with a fixed message and posts the stored security code and company id with
 * orderNumber to endpoint index 41. It then closes its own confirmation dialog. The reply goes to
 * a SignOrderResponseHandler that is given this listener.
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

final class SignClickListener implements android.view.View.OnClickListener{

	private final Dialog dialog;
	final OrderSignDetailActivity activity;

	SignClickListener(OrderSignDetailActivity ordersigndetailactivity, Dialog dialog1)
	{
		super();
		activity = ordersigndetailactivity;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View view)
	{
        final SignOrderResponseHandler signorderhandler;
        
        CustomProgressDialog.setMessage("\u6b63\u5728\u63d0\u4ea4\u7b7e\u6536\u8bf7\u6c42");
        activity.progressDialog.show();
        AccountRequests.getInstance();
        PreferenceStore.getInstance();
        // The login result is loaded again for each field; the getInstance() results before each
        // load are discarded.
        String sc = PreferenceStore.loadLoginResult(activity).getSecurityCode();
        PreferenceStore.getInstance();
        String comId = PreferenceStore.loadLoginResult(activity).getComId();
        String coNum = activity.orderNumber;
        
        // The handler receives this listener, which gives it access to the activity field.
        signorderhandler = new SignOrderResponseHandler(this);
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc",sc);
        params.put("comId", comId);
        params.put("coNum", coNum);
        
        // These are the same parameters as CloseSignClickListener sends, but to URL index 41
        // instead of 42.
        HttpClientUtils.requestPost(ServerUrls.buildUrl(41), params, activity, signorderhandler);
        
    
        
        
        // Only the confirmation dialog closes here; the progress dialog is not dismissed in this
        // method.
        dialog.dismiss();
	}
}
