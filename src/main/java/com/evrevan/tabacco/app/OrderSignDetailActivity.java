/*
 * Shows one delivered order's lines and lets the user either close sign-off or sign it into stock.
 * Header values, the store-lock flag, the confirm status and a validity flag come from intent
 * extras. These decide which buttons show and whether they are enabled, and the order number keys
 * a detail request to server URL 39. The left button leads to a close-sign confirmation, while the
 * right and big buttons both go through showSignConfirmDialog. Each dialog's buttons get listeners
 * built around this activity and that dialog.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.OrderSignDetailAdapter;
import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSignDetailActivity extends Activity implements View.OnClickListener{
	
	private SlidingDrawer panelDrawer;
	TextView panelHandleText;
	
	Button leftButton;
	Button rightButton;
	Button bigButton;
	
	TobaccoApplication app;
	OrderSignDetailAdapter detailAdapter;
    ListView detailList;
    List detailItems;
   
    //电子签收确认标记
    String confirmStatus;
    /**
     * Read from the "coNum" extra. It is shown in the header and sent as "coNum" with the detail
     * request.
     */
    String orderNumber;
    private TextView orderNumberText;
    private TextView orderDateText;
    private TextView typeCountText;
    private TextView totalCountText;
    private TextView totalMoneyText;
    private LinearLayout buttonLayout;// 分别签收和整单签收布局
    /**
     * 店面状态锁定为1的情况下，只显示大的整单确认按钮
     */
    private String storeLockFlag = "0";
 
    
    
	CustomProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_sign_detail);
		app = (TobaccoApplication)getApplication();
		app.pushActivity(this);
		progressDialog =  CustomProgressDialog.create(this);
		panelDrawer = (SlidingDrawer)findViewById(R.id.orderSignDetail_sd);
		panelHandleText = (TextView)findViewById(R.id.orderSignDetail_panelHandle_text);
		panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
		
		panelDrawer.setOnDrawerOpenListener(new OrderSignDrawerOpenListener(this));
		panelDrawer.setOnDrawerCloseListener(new OrderSignDrawerCloseListener(this));
		//上一页面传递过来的数据
		Intent passIntent = getIntent();
		// The "0" default is overwritten here, possibly with null. The "1".equals checks below
		// treat null like any value other than "1", so the left and right buttons stay.
		storeLockFlag = passIntent.getStringExtra("storeLock");
		// Values used below: "0" allows both actions, "1" (sign closed) and "2" (signed) disable
		// every button. Other values, including null, leave the buttons enabled but make the click
		// paths do nothing.
		confirmStatus = passIntent.getStringExtra("confirm");
		orderNumber = passIntent.getStringExtra("coNum");// 载入数据用
		
		orderNumberText = (TextView)findViewById(R.id.orderSignDetail_list_number);
		orderNumberText.setText(orderNumber);
		orderDateText = (TextView)findViewById(R.id.orderSignDetail_number_data);
		orderDateText.setText(passIntent.getStringExtra("orderDate"));
		typeCountText = (TextView)findViewById(R.id.orderSignDetail_number_zhong);
		// String.valueOf turns a missing extra into the text "null", so an absent "typeCount"
		// shows "null种". The same holds for totalCount and totalMoney.
		typeCountText.setText(new StringBuilder(String.valueOf(passIntent.getStringExtra("typeCount"))).append("种").toString());
		totalCountText = (TextView)findViewById(R.id.panel_orderSignDetail_text1);
		totalCountText.setText(new StringBuilder(String.valueOf(passIntent.getStringExtra("totalCount"))).append("条").toString());
		totalMoneyText = (TextView)findViewById(R.id.panel_orderSignDetail_text2);
		totalMoneyText.setText(new StringBuilder(String.valueOf(passIntent.getStringExtra("totalMoney"))).append("元").toString());
		
		leftButton = (Button)findViewById(R.id.panel_orderSignDetail_leftbtn);
		leftButton.setOnClickListener(this);
		rightButton = (Button)findViewById(R.id.panel_orderSignDetail_rightbtn);
		rightButton.setOnClickListener(this);
		bigButton = (Button)findViewById(R.id.panel_orderSignDetail_bigbtn);
		bigButton.setOnClickListener(this);
		buttonLayout = (LinearLayout)findViewById(R.id.panel_orderSignDetail_btnlayout);
		
		//如果店面状态被锁定，则隐藏左右按钮布局，只显示大按钮
		if("1".equals(storeLockFlag)){
			// With store lock "1", the left/right pair is removed from the layout and only the big
			// whole-order button shows. Otherwise the visibility from the layout file stays.
			buttonLayout.setVisibility(View.GONE);
			bigButton.setVisibility(View.VISIBLE);
		}
		
		detailList =(ListView)findViewById(R.id.orderSignDetail_listview);
		
		detailItems = new ArrayList();
		//a  不可进行任何签收操作
		if("0".equals(passIntent.getStringExtra("valid"))){
			// valid "0" disables all three buttons, whatever the confirm status.
			leftButton.setEnabled(false);
			rightButton.setEnabled(false);
			bigButton.setEnabled(false);
		}
		//b  已签收或不入库的不可进行重复签收操作
		if("2".equals(confirmStatus) || "1".equals(confirmStatus)){
			// This check is independent of the valid check: either one alone disables every
			// button. For example, valid "1" with confirm "2" still ends with all buttons
			// disabled.
			leftButton.setEnabled(false);
			rightButton.setEnabled(false);
			bigButton.setEnabled(false);
		}
		
	
		// Reuses the dialog created above and shows it before the request is posted. The response
		// handler receives this activity.
		progressDialog.setMessage("正在加载数据");
		progressDialog.show();
		
		AccountRequests.getInstance();
		PreferenceStore.getInstance();
		String sc =  PreferenceStore.loadLoginResult(this).getSecurityCode();
		OrderSignDetailResponseHandler detailResponse = new OrderSignDetailResponseHandler(this);
		Map map = new HashMap();
		map.put("sc", sc);
		map.put("coNum", orderNumber);
		String url = ServerUrls.buildUrl(39);
        HttpClientUtils.requestPost(url, map,this,detailResponse);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
	}
	
    private void showSignConfirmDialog(){
		
		// Confirm "2" only shows a toast, "0" and "1" open the sign dialog, and any other value,
		// null included, does nothing.
		if("2".equals(confirmStatus)){
			Toast.makeText(this, "该订单已签收", Toast.LENGTH_SHORT).show();
		}else if("0".equals(confirmStatus) || "1".equals(confirmStatus)){
			
			Dialog dialog = new Dialog(OrderSignDetailActivity.this,R.style.Dialog);
			LayoutInflater inflater = LayoutInflater.from(OrderSignDetailActivity.this);
			View view = inflater.inflate(R.layout.confirm_dialog, null);
			dialog.setContentView(view);
			
		    TextView dialogTitle = (TextView)view.findViewById(R.id.confirm_dialog_title);
		    dialogTitle.setText("订单签收");
		    
		    TextView desc = (TextView)view.findViewById(R.id.confirm_dialog_desc);
		    desc.setText("当您收到本订单的卷烟时，才应该执行签收操作。该操作将自动依据订单增加库存数量。是否继续?");
		    Button cancle = (Button)view.findViewById(R.id.confirm_dialog_cancle);
		    cancle.setOnClickListener(new CancelDialogListener(OrderSignDetailActivity.this,dialog));
		    Button ok = (Button)view.findViewById(R.id.confirm_dialog_sure);
		    ok.setOnClickListener(new SignClickListener(OrderSignDetailActivity.this,dialog));
		    dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.panel_orderSignDetail_leftbtn:
			// Close-sign path: "2" and "1" only show a toast, "0" asks for confirmation before
			// CloseSignClickListener acts, and any other value does nothing.
			if("2".equals(confirmStatus)){
				Toast.makeText(this, "该订单已签收", Toast.LENGTH_SHORT).show();
			}else if("1".equals(confirmStatus)){
				Toast.makeText(this, "该订单已关闭签收", Toast.LENGTH_SHORT).show();
			}else if("0".equals(confirmStatus)){
				Dialog dialog = new Dialog(OrderSignDetailActivity.this,R.style.Dialog);
				LayoutInflater inflater = LayoutInflater.from(OrderSignDetailActivity.this);
				View view = inflater.inflate(R.layout.confirm_dialog, null);
				dialog.setContentView(view);
				
			    TextView dialogTitle = (TextView)view.findViewById(R.id.confirm_dialog_title);
			    dialogTitle.setText("关闭签收");
			    
			    TextView desc = (TextView)view.findViewById(R.id.confirm_dialog_desc);
			    desc.setText("是否确认关闭签收？此操作不会入库！");
			    Button cancle = (Button)view.findViewById(R.id.confirm_dialog_cancle);
			    cancle.setOnClickListener(new DismissDialogListener(this,dialog));
			    Button ok = (Button)view.findViewById(R.id.confirm_dialog_sure);
			    ok.setOnClickListener(new CloseSignClickListener(OrderSignDetailActivity.this,dialog));
			    dialog.show();
			}
			
			break;
		//签收
		case R.id.panel_orderSignDetail_rightbtn:
			// The right and big buttons share one path, so they behave the same for every confirm
			// status.
			showSignConfirmDialog();
			break;
			//入库
		case R.id.panel_orderSignDetail_bigbtn:
			
			showSignConfirmDialog();
			break;
		}
	}
	
}
