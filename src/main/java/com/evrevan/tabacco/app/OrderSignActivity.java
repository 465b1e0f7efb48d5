/*
 * Lists orders for sign-off. onCreate binds the list, an item-click listener built around this
 * activity, and one progress dialog. onResume shows that dialog and posts the login security code
 * to server URL 38, with a response handler built around this activity. The request therefore
 * repeats each time the screen returns to the foreground.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.evrevan.tabacco.app.adapter.OrderSignAdapter;
import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSignActivity extends Activity{
	
    String orderStatus = "0"; 
	OrderSignAdapter signAdapter;
	ListView signList;
	CustomProgressDialog progressDialog;
    List signItems;
	
	TobaccoApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_sign);
		
		app = (TobaccoApplication)getApplication();
		app.pushActivity(this);
		// Created once here so that onResume can reuse the same dialog on every return.
		progressDialog =  CustomProgressDialog.create(this);
		signList = (ListView)findViewById(R.id.ordersign_listview);
		
	    signItems = new ArrayList();
	    signList.setOnItemClickListener(new OrderSignItemClickListener(this));
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		progressDialog.setMessage("正在加载数据");
		progressDialog.show();
		AccountRequests.getInstance();
		PreferenceStore.getInstance();
		// The code is reread on every resume rather than cached in a field.
		String sc =  PreferenceStore.loadLoginResult(this).getSecurityCode();
		OrderSignResponseHandler signResponse = new OrderSignResponseHandler(this);
		Map map = new HashMap();
		map.put("sc", sc);
		String url = ServerUrls.buildUrl(38);
        HttpClientUtils.requestPost(url, map,this,signResponse);
	}
}
