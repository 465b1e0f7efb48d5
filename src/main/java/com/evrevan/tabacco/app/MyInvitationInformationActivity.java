/*
 * Shows the signed-in account's invitation details and the accounts it has invited. onCreate binds
 * the views and reads the login security code. It then posts a message with arg1 = 1 to the UI
 * handler and issues three requests that each send that code: the invitation list (server URL 70),
 * an account-extra query and an account-status query. Each request gets its own handler object
 * built around this activity. The invite button gets a share listener built the same way.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.widget.TopStatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInvitationInformationActivity extends Activity {
	CustomProgressDialog progressDialog;
	
	ListView invitationList;
	LayoutInflater layoutInflater;
	//被邀请过的用户list
	List records = new ArrayList();
	InvitationListAdapter adapter;
	/**
	 * 账户邀请相关信息
	 */
	TextView codeText;
	//无记录时的提示
	TextView noRecordText;
	private TopStatusBar topStatusBar;
	/**
	 * Built during construction, before onCreate runs, so any view field it reaches through the
	 * activity is still null until onCreate has assigned it.
	 */
	InvitationUiHandler refreshHandler = new InvitationUiHandler(this);
	private String shopCode = "";
	LinearLayout recordTitleLayout;
	String statusText = "";
	private Button invitationButton;// 邀请按钮
	private View.OnClickListener invitationClickListener = new ShareClickListener(this);
	Handler uiHandler = new InvitationNameHandler(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invitation_information);
		topStatusBar = (TopStatusBar) this.findViewById(R.id.topstatusbar);
		topStatusBar.setTitle("我的邀请信息");
		
		invitationList = (ListView)findViewById(R.id.list_invitation_shop);
		layoutInflater = getLayoutInflater();
		codeText = (TextView)findViewById(R.id.text_code);
		noRecordText = (TextView)findViewById(R.id.text_no_record);
		recordTitleLayout = (LinearLayout)findViewById(R.id.lay_record_title);
		
		invitationButton = (Button)findViewById(R.id.btn_invitation);
		
		PreferenceStore.getInstance();
		
		// Must run before the three requests below, which all send shopCode as "sc". The field's
		// "" default is replaced here.
		shopCode = PreferenceStore.loadLoginResult(this).getSecurityCode();
		Message msg = Message.obtain();
		msg.arg1 = 1;
		// Queued to the handler rather than acted on inline. What arg1 = 1 triggers is decided in
		// InvitationUiHandler.
		refreshHandler.sendMessage(msg);
		AccountRequests.getInstance();
		
		InvitationListResponseHandler listResponse = new InvitationListResponseHandler(this);
		Map map = new HashMap();
		map.put("sc", shopCode);
		String url = ServerUrls.buildUrl(70);
		HttpClientUtils.requestPost(url, map, this, listResponse);
		AccountRequests.getInstance();
		
		// Passes the same shopCode as the list request. Each query has its own handler, so the
		// list, the account extra and the account status each arrive through a separate object.
		AccountRequests.queryAccountExtra(this, shopCode,new InvitationMessageHandler(this));
		AccountRequests.getInstance();
		
		AccountRequests.queryAccountStatus(this, shopCode, new InvitationTextHandler(this));
		invitationButton.setOnClickListener(invitationClickListener );
	}
}
