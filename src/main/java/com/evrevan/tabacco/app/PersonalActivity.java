/*
 * A personal menu that first posts the login security code to server URL 43 with a response
 * handler built around this activity. It builds its layout only later, in initLayout. initLayout
 * sets the content view and makes four rows clickable. onClick opens the sales, order-sign, store
 * and emergency-sales screens from those rows, and rebuilds the layout when the view with id
 * store_magame_item_imageview_button is clicked.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalActivity extends Activity implements View.OnClickListener{

	List tabItems;
	List menuItems;
	ViewPager viewPager;
	private final String tag = "PersonalActivity";

	private RelativeLayout saleDataLayout;
	private RelativeLayout orderSignLayout;
	private RelativeLayout storeLayout;
	private RelativeLayout yjxsLayout;
	
	TobaccoApplication app;
	LinearLayout rootLayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	  	/*********公共模块begin******/
		app = (TobaccoApplication)getApplication();
 		app.pushActivity(this);
		/*********公共模块end******/
		try{
		    // Any exception while building or sending the request is printed and swallowed, so
		    // onCreate always completes. onCreate sets no content view itself.
		    AccountRequests.getInstance();
		    PreferenceStore.getInstance();
		    String sc =  PreferenceStore.loadLoginResult(this).getSecurityCode();
		    WelcomeLoadHandler welcomeLoadHandler = new WelcomeLoadHandler(this);
			Map map = new HashMap();
			map.put("sc", sc);
			String url = ServerUrls.buildUrl(43);
	        HttpClientUtils.requestPost(url, map,this,welcomeLoadHandler);
		}catch(Exception e){
			e.printStackTrace();
		}
        
	}
	
	/**
	 * Must run before any row can be clicked: until then the four layout fields are null and no
	 * listener is attached. Calling it again sets the layout anew and rebinds the rows.
	 */
	final void initLayout(){
		setContentView(R.layout.activity_personal);
		saleDataLayout = (RelativeLayout)this.findViewById(R.id.personal_layoutSaleData);
		saleDataLayout.setOnClickListener(this);
		
		orderSignLayout = (RelativeLayout)this.findViewById(R.id.personal_layoutOrderSign);
		orderSignLayout.setOnClickListener(this);
		
		storeLayout = (RelativeLayout)this.findViewById(R.id.personal_layoutStore);
		storeLayout.setOnClickListener(this);
		
		yjxsLayout = (RelativeLayout)this.findViewById(R.id.personal_layoutYjxs);
		yjxsLayout.setOnClickListener(this);
		
	}
	@Override
	protected void onResume(){
		super.onResume();
	}
    
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.personal_layoutSaleData:
			Intent saleDataIntent = new Intent(this,SaleManageActivity.class);
			startActivity(saleDataIntent);
			break;
		case R.id.personal_layoutOrderSign:
			Intent orderSignIntent = new Intent(this,OrderSignActivity.class);
			startActivity(orderSignIntent);
			break;
		case R.id.personal_layoutStore:
			Intent storeIntent = new Intent(this,StoreManageActivity.class);
			// The extra value is passed exactly as spelled, "persnoal_store". A receiver comparing
			// against it must use this spelling.
			storeIntent.putExtra("intent_layout", "persnoal_store");
			startActivity(storeIntent);
			break;
		case R.id.personal_layoutYjxs:
			Intent emergencySalesIntent = new Intent(this,EmergencySalesActivity.class);
			startActivity(emergencySalesIntent);
			break;
		case R.id.store_magame_item_imageview_button:
			// Sets the content view again, replacing the current layout and rebinding the four
			// rows to this listener.
			initLayout() ;
			break;
		}
		
	}
	
}
